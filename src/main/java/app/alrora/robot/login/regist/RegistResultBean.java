package app.alrora.robot.login.regist;

/**
 * Reply of register_post; no field is read, only the success callback matters.
 */
public class RegistResultBean {
}
