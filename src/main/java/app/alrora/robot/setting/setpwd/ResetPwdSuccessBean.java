/*
 * Empty type; SetPwdPresenter uses its class to route password-reset replies.
 */
package app.alrora.robot.setting.setpwd;

public class ResetPwdSuccessBean {

}
