/*
 * Holds the user's own cases, each with title, origin, mp4, picture, id and url as read-only
 * strings. To tell a video case from a picture case, test mp4 with TextUtils.isEmpty, which treats
 * null and the empty string alike.
 */
package app.alrora.robot.usercenter;

import java.util.List;

/**
 * Reply of case_list: the user's own cases; mp4 is empty for a picture case.
 */
public class MyCaseListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String origin;
        private String mp4;
        private String picture;
        private String id;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getOrigin() {
            return origin;
        }

        public String getMp4() {
            return mp4;
        }

        public String getPicture() {
            return picture;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
