/*
 * Holds the user_info reply: nickname, account, company name, address, email, qq, photo, headpic
 * and jpushtag, all strings read through getters.
 */
package app.alrora.robot.usercenter;

import java.io.Serializable;

/**
 * Reply of user_info. It is cached with ACache, so it and its DataBean are Serializable.
 */
public class UserInfoBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Java serialization also writes this nested object. If it were not Serializable, ACache.put
     * would catch the NotSerializableException, and getAsObject would then fail to read the file
     * and return null.
     */
    public static class DataBean implements Serializable {
        private String nickname;
        private String account;
        private String corpname;
        private String address;
        private String email;
        private String qq;
        private String photo;
        private String headpic;
        private String jpushtag;

        public String getNickname() {
            return nickname;
        }

        public String getAccount() {
            return account;
        }

        public String getCorpname() {
            return corpname;
        }

        public String getAddress() {
            return address;
        }

        public String getEmail() {
            return email;
        }

        public String getQq() {
            return qq;
        }

        public String getPhoto() {
            return photo;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getJpushtag() {
            return jpushtag;
        }
    }
}
