/*
 * Holds one page of cases parsed from the case reply. Each DataBean keeps its values as text,
 * including counts and times. Only hits, tags and iszan have setters, so a screen can change those
 * three on an object it already holds without a new reply, while every other field stays as
 * parsed.
 */
package app.alrora.robot.casedata;

import java.util.List;

/**
 * Reply of case.php: one page of cases. picture holds comma-separated urls, extfield[0] the user
 * name and extfield[1] the avatar url; tags is "yes" when this user liked the case.
 */
public class CaseListBean {

    /**
     * The list of cases on this page, in the order the reply gives them.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String mp4;
        private String picture;
        private List<ExtfieldBean> extfield;
        private String addtime;
        private String origin;
        private String description;
        private String hits;
        private String tags;
        private boolean iszan;
        private String url;
        private String sort;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMp4() {
            return mp4;
        }

        public String getPicture() {
            return picture;
        }

        public List<ExtfieldBean> getExtfield() {
            return extfield;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getOrigin() {
            return origin;
        }

        public String getDescription() {
            return description;
        }

        public String getHits() {
            return hits;
        }

        /**
         * The count stays text, so any arithmetic on it has to parse it first and store it back as
         * a string.
         */
        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getTags() {
            return tags;
        }

        /**
         * Lets the like mark change on this object, for example to "yes" after the user likes the
         * case, without reloading the page.
         */
        public void setTags(String tags) {
            this.tags = tags;
        }

        /**
         * There is a setter for this flag but no getter in this class.
         */
        public void setIszan(boolean iszan) {
            this.iszan = iszan;
        }

        public String getUrl() {
            return url;
        }

        public String getSort() {
            return sort;
        }

        /**
         * One entry of extfield; its position in the list, not a key, decides whether it is the
         * user name or the avatar url.
         */
        public static class ExtfieldBean {
            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
