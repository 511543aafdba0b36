/*
 * Carries the notice list for the home flipper parsed from the news reply. Each notice keeps a
 * title, a link url, an id and a sort value, all as text.
 */
package app.alrora.robot.news;

import java.util.List;

/**
 * Reply of news.php notice: the notices of the home flipper.
 */
public class NewsADBean {

    /**
     * The notices in reply order.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String url;
        private String id;
        private String sort;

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
