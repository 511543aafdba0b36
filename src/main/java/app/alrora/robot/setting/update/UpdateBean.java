package app.alrora.robot.setting.update;

/**
 * Reply of sys_version: appver is the server's version code as text, versionname its name.
 */
public class UpdateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appver;
        private String versionname;

        public String getAppver() {
            return appver;
        }

        public String getVersionname() {
            return versionname;
        }
    }
}
