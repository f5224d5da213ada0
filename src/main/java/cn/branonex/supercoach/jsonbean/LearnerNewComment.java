package cn.branonex.supercoach.jsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * The latest learner comments on a coach: average stars, how many there are, and the comments.
 */
public class LearnerNewComment implements Serializable {

    private float stars;
    private int total;
    private List<InfolistBean> infolist;

    public float getStars() {
        return stars;
    }

    public int getTotal() {
        return total;
    }

    public List<InfolistBean> getInfolist() {
        return infolist;
    }

    @Override
    public String toString() {
        return "LearnerNewComment{stars=" + stars + ", total=" + total + ", comments="
                + (infolist == null ? 0 : infolist.size()) + "}";
    }

    /**
     * A learner's comment: who (name, nickname, avatar, phone), stars, text, the coach's reply and
     * when (seconds).
     */
    public static class InfolistBean implements Serializable {
        private String name;
        private String nick;
        private String avatar;
        private String tel;
        private float stars;
        private String content;
        private String reply;
        private long ctime;

        public String getName() {
            return name;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTel() {
            return tel;
        }

        public float getStars() {
            return stars;
        }

        public String getContent() {
            return content;
        }

        public String getReply() {
            return reply;
        }

        public long getCtime() {
            return ctime;
        }
    }
}
