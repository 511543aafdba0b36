/*
 * Holds the list of case categories parsed from the sort reply; each entry pairs an id with a
 * display name, and both are kept as text.
 */
package app.alrora.robot.casedata;

import java.util.List;

/**
 * Reply of sort.php: the case categories.
 */
public class CaseSortBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
