/*
 * Callbacks a chat screen implements for a loaded conversation and for a posted message's result.
 */
package app.alrora.robot.me.privateletter.privatechat;

import app.alrora.robot.base.IParentView;

public interface IPrivateLetterChatView extends IParentView {
    void getChatData(PrivateLetterChatBean bean);

    void getPostChatMsgResult(PostChatMsgResultBean bean);
}
