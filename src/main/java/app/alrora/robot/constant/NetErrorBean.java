package app.alrora.robot.constant;

/**
 * The status part of every reply: resCode 0 means success, any other code comes with resMsg.
 */
public class NetErrorBean {

    private int resCode;
    private String resMsg;

    public int getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }
}
