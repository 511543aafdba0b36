package app.alrora.robot.peixun;

import java.util.List;

/**
 * Reply of brand.php for the training brands, shaped as RobotBrandBean.
 */
public class PeiXunBrandBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ABROADBean> ABROAD;
        private List<CHINABean> CHINA;

        public List<ABROADBean> getABROAD() {
            return ABROAD;
        }

        public List<CHINABean> getCHINA() {
            return CHINA;
        }

        public static class ABROADBean {
            private String id;
            private String name;
            private String picture;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPicture() {
                return picture;
            }
        }

        public static class CHINABean {
            private String id;
            private String name;
            private String picture;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPicture() {
                return picture;
            }
        }
    }
}
