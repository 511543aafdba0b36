/*
 * Callback contract through which the login presenter hands a parsed login reply to its screen.
 */
package app.alrora.robot.login.login;

import app.alrora.robot.base.IParentView;

public interface ILoginView extends IParentView {
    void getLoginResult(LoginBean bean);
}
