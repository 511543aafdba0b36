package app.alrora.robot.setting.aboutus;

/**
 * Reply of sys_info: the intro page and the legal page.
 */
public class AboutUsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String abouturl;
        private String legalurl;

        public String getAbouturl() {
            return abouturl;
        }

        public String getLegalurl() {
            return legalurl;
        }
    }
}
