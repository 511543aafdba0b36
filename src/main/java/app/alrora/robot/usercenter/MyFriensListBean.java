/*
 * Holds the friend list. Each friend has a name, a photo and a jpushtag, read through getters
 * only.
 */
package app.alrora.robot.usercenter;

import java.util.List;

/**
 * Reply of friend_list: one row per friend.
 */
public class MyFriensListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fusername;
        private String fphoto;
        private String jpushtag;

        public String getFusername() {
            return fusername;
        }

        public String getFphoto() {
            return fphoto;
        }

        public String getJpushtag() {
            return jpushtag;
        }
    }
}
