package app.alrora.robot.login.login;

/**
 * Reply of login.php: the user's id and session token.
 */
public class LoginBean {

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
