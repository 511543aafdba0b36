/*
 * Carries the messages of one private chat as parsed from the reply, each with its push tag, time,
 * content and sender photo as text. Whether jpushtag is empty tells the two sides apart.
 */
package app.alrora.robot.me.privateletter.privatechat;

import java.util.List;

/**
 * Reply of friend_push_privatelist: the messages of one chat; a non-empty jpushtag marks the
 * friend's.
 */
public class PrivateLetterChatBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Used to pick the side of a message: non-empty means the friend sent it.
         */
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
