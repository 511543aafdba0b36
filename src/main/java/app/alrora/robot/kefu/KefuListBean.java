package app.alrora.robot.kefu;

import java.util.List;

/**
 * Reply of sys_push_list: the customer service chat; an empty jpushtag marks the service's
 * messages.
 */
public class KefuListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String jpushtag;
        private String addtime;
        private String content;
        private String photo;

        public String getJpushtag() {
            return jpushtag;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
