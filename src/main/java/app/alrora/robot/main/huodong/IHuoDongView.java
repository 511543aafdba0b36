/*
 * Callbacks for a full activity page and for an appended page.
 */
package app.alrora.robot.main.huodong;

import app.alrora.robot.base.IParentView;

public interface IHuoDongView extends IParentView {

    void getHuoDongListResult(HuoDongListBean bean);

    void getLoadMoreData(HuoDongListBean bean);
}
