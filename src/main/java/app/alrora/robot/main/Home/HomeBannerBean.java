/*
 * Carries the home banner list parsed from the picture reply. Each entry holds a picture url, a
 * title, a link url, an id and a sort value, all as text.
 */
package app.alrora.robot.main.Home;

import java.util.List;

/**
 * Reply of picture.php list: the banner pictures.
 */
public class HomeBannerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String picture;
        private String title;
        private String url;
        /**
         * The id and sort values are strings, so any numeric use has to parse them first.
         */
        private String id;
        private String sort;

        public String getPicture() {
            return picture;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }

        public String getSort() {
            return sort;
        }
    }
}
