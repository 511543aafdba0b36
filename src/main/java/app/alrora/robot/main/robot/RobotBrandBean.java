/*
 * Holds the brand reply as two lists, foreign and Chinese, each of id, name and picture text. The
 * brand pages read the whole bean back from a Bundle, so the outer class, DataBean and both entry
 * classes are all Serializable. If a nested class lost that marker, putting the bean into a Bundle
 * would fail once the bundle is written out.
 */
package app.alrora.robot.main.robot;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of brand.php: the foreign and the Chinese brands. It travels in a Bundle, so every part
 * is Serializable.
 */
public class RobotBrandBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * The foreign list backs the foreign brand page and the Chinese list backs the Chinese
         * one; each page reads only its own list.
         */
        private List<ABROADBean> ABROAD;
        private List<CHINABean> CHINA;

        public List<ABROADBean> getABROAD() {
            return ABROAD;
        }

        public List<CHINABean> getCHINA() {
            return CHINA;
        }

        public static class ABROADBean implements Serializable {
            private String id;
            private String name;
            private String picture;

            /**
             * The brand pages pass this text to Integer.parseInt, so it has to hold a whole
             * number.
             */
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

        public static class CHINABean implements Serializable {
            private String id;
            private String name;
            private String picture;

            /**
             * Parsed with Integer.parseInt on tap, just like the foreign entries, so it has to be
             * a whole number.
             */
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
