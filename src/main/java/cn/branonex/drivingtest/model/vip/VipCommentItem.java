package cn.branonex.drivingtest.model.vip;

import android.os.Parcel;
import android.os.Parcelable;
import cn.branonex.drivingtest.model.forum.ForumMarker;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A learner's comment on the VIP course: avatar, nickname and text.
 */
public class VipCommentItem implements ForumMarker, Parcelable {

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("nick")
    private String nick;

    @Expose
    @SerializedName("content")
    private String content;

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getContent() {
        return content;
    }

    public VipCommentItem() {
    }

    protected VipCommentItem(Parcel in) {
        avatar = in.readString();
        nick = in.readString();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(nick);
        dest.writeString(content);
    }

    public static final Creator<VipCommentItem> CREATOR = new Creator<VipCommentItem>() {
        @Override
        public VipCommentItem createFromParcel(Parcel source) {
            return new VipCommentItem(source);
        }

        @Override
        public VipCommentItem[] newArray(int size) {
            return new VipCommentItem[size];
        }
    };
}
