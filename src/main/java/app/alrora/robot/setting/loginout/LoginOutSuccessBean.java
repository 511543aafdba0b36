/*
 * Empty class with no fields or methods; it carries no data.
 */
package app.alrora.robot.setting.loginout;

public class LoginOutSuccessBean {

}
