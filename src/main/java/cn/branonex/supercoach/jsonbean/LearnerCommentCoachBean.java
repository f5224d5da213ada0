/*
 * Carries one learner comment between screens as a Parcelable. The private fields are filled only
 * from a parcel, or left at defaults by the no-argument constructor, and are read through getters.
 * writeToParcel and the parcel constructor must keep the same field order, because a Parcel holds
 * values by position, not by name.
 */
package cn.branonex.supercoach.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A learner's comment on a coach: who (nickname, avatar, phone), stars, text, the reply and when
 * (seconds).
 */
public class LearnerCommentCoachBean implements Parcelable {
    private String nick;
    private String avatar;
    private String tel;
    private float stars;
    private String content;
    private String reply;
    /**
     * Held as a string, unlike the long ctime of LearnerNewComment.InfolistBean, so readers parse
     * it themselves.
     */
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

    public LearnerCommentCoachBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same place in both, or every later value shifts into the wrong field.
     */
    protected LearnerCommentCoachBean(Parcel in) {
        nick = in.readString();
        avatar = in.readString();
        tel = in.readString();
        stars = in.readFloat();
        content = in.readString();
        reply = in.readString();
        ctime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(tel);
        dest.writeFloat(stars);
        dest.writeString(content);
        dest.writeString(reply);
        dest.writeString(ctime);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances; newArray only
     * allocates, and its slots stay null.
     */
    public static final Creator<LearnerCommentCoachBean> CREATOR = new Creator<LearnerCommentCoachBean>() {
        @Override
        public LearnerCommentCoachBean createFromParcel(Parcel source) {
            return new LearnerCommentCoachBean(source);
        }

        @Override
        public LearnerCommentCoachBean[] newArray(int size) {
            return new LearnerCommentCoachBean[size];
        }
    };
}
