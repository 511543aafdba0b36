/*
 * Holds one brand's series list, each entry giving a name, picture and sid. There are no setters,
 * so the fields are filled only when a reply is parsed.
 */
package app.alrora.robot.product.productclassify;

import java.util.List;

/**
 * Reply of brand.php series: the series of one brand.
 */
public class ProductClassifyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String picture;
        private String sid;

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getSid() {
            return sid;
        }
    }
}
