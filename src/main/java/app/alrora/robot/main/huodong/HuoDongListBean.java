/*
 * Carries one page of activities parsed from the activity reply. Each entry keeps its picture url,
 * title, time, origin, link url, id and sort value as text.
 */
package app.alrora.robot.main.huodong;

import java.util.List;

/**
 * Reply of activity.php: one page of activities.
 */
public class HuoDongListBean {

    /**
     * The activities on this page, in reply order. Its size and contents depend only on what the
     * server sent.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String picture;
        private String title;
        private String addtime;
        private String origin;
        private String url;
        private String id;
        private String sort;

        public String getPicture() {
            return picture;
        }

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getOrigin() {
            return origin;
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
