package app.alrora.robot.login.regist;

/**
 * Reply of register_getcode; no field is read, only the success callback matters.
 */
public class VCodeBean {
}
