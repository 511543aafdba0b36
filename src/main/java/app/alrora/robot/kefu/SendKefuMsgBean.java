/*
 * Response type for the "sys_push" post; it has no fields.
 */
package app.alrora.robot.kefu;

public class SendKefuMsgBean {
}
