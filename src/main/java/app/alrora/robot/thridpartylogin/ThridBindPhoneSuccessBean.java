package app.alrora.robot.thridpartylogin;

/**
 * Reply of the phone binding: the new user's id, session token and push alias.
 */
public class ThridBindPhoneSuccessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String jpushtag;
        private String userid;
        private String usertoken;

        public String getJpushtag() {
            return jpushtag;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsertoken() {
            return usertoken;
        }
    }
}
