/*
 * Carries the private letter overview parsed from the friend list reply: one entry per friend,
 * holding the friend's name and photo, the last message and the push tag, all as text.
 */
package app.alrora.robot.me.privateletter;

import java.util.List;

/**
 * Reply of friend_infolist: one conversation per friend with its last message.
 */
public class PrivateLetterBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fusername;
        private String content;
        private String fphoto;
        /**
         * Per-friend push tag from the reply.
         */
        private String jpushtag;

        public String getFusername() {
            return fusername;
        }

        public String getContent() {
            return content;
        }

        public String getFphoto() {
            return fphoto;
        }

        public String getJpushtag() {
            return jpushtag;
        }
    }
}
