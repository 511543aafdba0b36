/*
 * View contract adding one no-argument callback, loginoutSuccess, to IParentView.
 */
package app.alrora.robot.setting.loginout;

import app.alrora.robot.base.IParentView;

public interface ILoginoutView extends IParentView {
    void loginoutSuccess();
}
