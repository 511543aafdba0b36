/*
 * Serializable holder for a user id and token. creat() returns an empty instance, and each setter
 * returns this so that calls chain, e.g. UserInfo.creat().setUserid(id).setUsertoken(token).
 */
package app.alrora.robot.constant;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private String userid;

    private String usertoken;

    @Override
    public String toString() {
        return "UserInfo{" +
                "userid='" + userid + '\'' +
                ", usertoken='" + usertoken + '\'' +
                '}';
    }

    public static UserInfo creat() {
        return new UserInfo();
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Returns this instead of void, so a second setter can follow in the same expression.
     */
    public UserInfo setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public UserInfo setUsertoken(String usertoken) {
        this.usertoken = usertoken;
        return this;
    }
}
