/*
 * Holds one review entry decoded by Gson from the JSON keys in each @SerializedName. It covers the
 * reviewer's display data, a star score, a creation time, the text, an optional reply and an
 * optional nested Redpack. It is Parcelable so it can be passed between Android components:
 * writeToParcel and the Parcel constructor handle all eleven fields in the same order, and CREATOR
 * connects the two.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.appointment.Redpack;

import com.google.gson.annotations.SerializedName;

/**
 * 评论
 */
public class Comment implements Parcelable {
    @SerializedName(value = "id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @SerializedName(value = "avatar")
    private String avatar;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "tel")
    private String tel;

    /**
     * Kept as a float, so fractional scores such as 4.5 survive both JSON decoding and the parcel
     * round trip.
     */
    @SerializedName(value = "stars")
    private float stars;

    @SerializedName(value = "ctime")
    private long ctime;

    @SerializedName(value = "content")
    private String content;

    @SerializedName(value = "reply")
    private String reply;

    /**
     * Kept as the raw string from the JSON rather than a boolean, so callers must compare the text
     * themselves.
     */
    @SerializedName(value = "is_anonymous")
    private String isAnonymous;

    /**
     * An int kept beside redpack; nothing here ties the two together, so redpack may be null
     * whatever value this holds.
     */
    @SerializedName(value = "has_redpack")
    private int hasRedpack;

    @SerializedName(value = "redpack")
    private Redpack redpack;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * Leaves numbers at 0 and objects at null until Gson or the setters fill them.
     */
    public Comment() {

    }

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public int getHasRedpack() {
        return hasRedpack;
    }

    public void setHasRedpack(int hasRedpack) {
        this.hasRedpack = hasRedpack;
    }

    public Redpack getRedpack() {
        return redpack;
    }

    public void setRedpack(Redpack redpack) {
        this.redpack = redpack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly; changing one side without the
     * other misaligns every following read. The nested Redpack is written with flags 0 rather than
     * the flags passed in, and a null redpack comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.tel);
        dest.writeFloat(this.stars);
        dest.writeLong(this.ctime);
        dest.writeString(this.content);
        dest.writeString(this.reply);
        dest.writeString(this.isAnonymous);
        dest.writeInt(this.hasRedpack);
        dest.writeParcelable(this.redpack, 0);
    }

    protected Comment(Parcel in) {
        this.id = in.readInt();
        this.avatar = in.readString();
        this.name = in.readString();
        this.tel = in.readString();
        this.stars = in.readFloat();
        this.ctime = in.readLong();
        this.content = in.readString();
        this.reply = in.readString();
        this.isAnonymous = in.readString();
        this.hasRedpack = in.readInt();
        // Uses Redpack's class loader so the Parcel can create that type when reading it back.
        this.redpack = in.readParcelable(Redpack.class.getClassLoader());
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    /**
     * Debug text listing every field. String fields appear in single quotes and show as 'null'
     * when unset.
     */
    @Override
    public String toString() {
        return "Comment{" +
                "id=" + id +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", tel='" + tel + '\'' +
                ", stars=" + stars +
                ", ctime=" + ctime +
                ", content='" + content + '\'' +
                ", reply='" + reply + '\'' +
                ", isAnonymous='" + isAnonymous + '\'' +
                ", hasRedpack=" + hasRedpack +
                ", redpack=" + redpack +
                '}';
    }
}
