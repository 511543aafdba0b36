/*
 * Holds one page of items, shared by the product, parts and software lists. Each item has id,
 * sort, title, picture, url, description and hit count as text, plus extra fields, all read
 * through getters only.
 */
package app.alrora.robot.product.productlist;

import java.util.List;

/**
 * Reply of product.php, parts.php and soft.php list: one page of items.
 */
public class ProductListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String sort;
        private String title;
        private String picture;
        private String url;
        private String description;
        private String hits;
        /**
         * Extra key/value rows beyond the fixed fields. They are kept as a list, not a map, so
         * their order is the reply's and the same key can appear more than once.
         */
        private List<ExtfieldBean> extfield;

        public String getId() {
            return id;
        }

        public String getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }

        public String getHits() {
            return hits;
        }

        public List<ExtfieldBean> getExtfield() {
            return extfield;
        }

        public static class ExtfieldBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
