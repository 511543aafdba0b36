/*
 * Callback that delivers the SendKefuMsgBean from a message send.
 */
package app.alrora.robot.kefu;

import app.alrora.robot.base.IParentView;

public interface IKefuView extends IParentView {

    /**
     * 发送信息成功
     */
    void getSendKefuMsgResult(SendKefuMsgBean sendKefuMsgBean);

}
