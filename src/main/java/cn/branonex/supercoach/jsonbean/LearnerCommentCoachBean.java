package cn.branonex.supercoach.jsonbean;

import java.io.Serializable;

/**
 * A learner's comment on a coach: who (nickname, avatar, phone), stars, text, the reply and when
 * (seconds).
 */
public class LearnerCommentCoachBean implements Serializable {
    private String nick;
    private String avatar;
    private String tel;
    private float stars;
    private String content;
    private String reply;
    private String ctime;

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

    public String getCtime() {
        return ctime;
    }
}
