/*
 * Callback a screen implements to receive the parsed friends list.
 */
package app.alrora.robot.usercenter;

import app.alrora.robot.base.IParentView;

public interface IMyFriensListView extends IParentView {

    void getMyFrientsListData(MyFriensListBean myFriensListBean);
}
