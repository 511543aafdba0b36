// Stand-in for JPush's JPushMessage: the result of an alias operation, carried to the app's receiver in an Intent.
package cn.jpush.android.api;

import java.io.Serializable;

public class JPushMessage implements Serializable {
    private final String alias;
    private final int errorCode;

    JPushMessage(String alias, int errorCode) {
        this.alias = alias;
        this.errorCode = errorCode;
    }

    public String getAlias() {
        return alias;
    }

    /** 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }
}
