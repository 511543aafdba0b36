/*
 * Callback that hands a loaded KefuListBean back to the view.
 */
package app.alrora.robot.kefu;

import app.alrora.robot.base.IParentView;

public interface IKefuListView extends IParentView {

    /**
     * 获取得到数据
     */
    void getKefuListData(KefuListBean kefuListBean);

}
