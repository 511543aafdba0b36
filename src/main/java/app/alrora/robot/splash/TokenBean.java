/*
 * Holds the token.php reply: the token plus the app's agreement, status, name, memo, share and
 * logo fields, all strings with getters only. Only DataBean is Serializable, so what can be saved
 * is getData(), not the reply object itself.
 */
package app.alrora.robot.splash;

import java.io.Serializable;

/**
 * Reply of token.php. DataBean is saved with PreferencesUtil, so it is Serializable.
 */
public class TokenBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String token;
        private String appagreement;
        private String appstatus;
        private String appname;
        private String appmemo;
        private String appshare;
        private String applogo;

        public String getToken() {
            return token;
        }

        public String getAppagreement() {
            return appagreement;
        }

        public String getAppstatus() {
            return appstatus;
        }

        public String getAppname() {
            return appname;
        }

        public String getAppmemo() {
            return appmemo;
        }

        public String getAppshare() {
            return appshare;
        }

        public String getApplogo() {
            return applogo;
        }
    }
}
