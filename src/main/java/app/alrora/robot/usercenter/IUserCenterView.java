/*
 * Callback a screen implements to receive the parsed user info.
 */
package app.alrora.robot.usercenter;

import app.alrora.robot.base.IParentView;

public interface IUserCenterView extends IParentView {
    void getUserInfo(UserInfoBean userInfoBean);
}
