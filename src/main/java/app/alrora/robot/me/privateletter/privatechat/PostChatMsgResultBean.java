/*
 * Empty result type for posting a chat message; it carries no fields.
 */
package app.alrora.robot.me.privateletter.privatechat;

public class PostChatMsgResultBean {

}
