package app.alrora.robot.thridpartylogin;

/**
 * Reply of oauth.php. An empty userid means no phone is bound to the account yet.
 */
public class ThridOauthBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userid;
        private String usertoken;

        public String getUserid() {
            return userid;
        }

        public String getUsertoken() {
            return usertoken;
        }
    }
}
