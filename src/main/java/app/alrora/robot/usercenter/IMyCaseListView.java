/*
 * Callback a screen implements to receive the parsed case list.
 */
package app.alrora.robot.usercenter;

import app.alrora.robot.base.IParentView;

public interface IMyCaseListView extends IParentView {
    void getMyCaseListData(MyCaseListBean caseListBean);
}
