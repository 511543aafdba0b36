/*
 * Holds the users found by a friend search, each with a name, a photo and fuserid, read-only.
 * Unlike the friend list, each row carries the user id rather than jpushtag.
 */
package app.alrora.robot.userpost;

import java.util.List;

/**
 * Reply of friend_search: the users found.
 */
public class SearchFriensResultBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fusername;
        private String fphoto;
        private String fuserid;

        public String getFusername() {
            return fusername;
        }

        public String getFphoto() {
            return fphoto;
        }

        public String getFuserid() {
            return fuserid;
        }
    }
}
