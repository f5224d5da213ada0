/*
 * Holds a record built from school_* keys (id, name, icon, tel, stars, comments, enrolls) and
 * comment_* keys (id, stars, content, anonymous), parsed by Gson and passed between components as
 * a Parcelable. It has no logic beyond accessors. The one rule is that writeToParcel and the
 * Parcel constructor use the same order, and that order differs from the order the fields are
 * declared in.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderComment implements Parcelable {
    @Expose
    @SerializedName("school_id")
    String schoolId;
    @Expose
    @SerializedName("school_name")
    String schoolName;
    @Expose
    @SerializedName("school_icon")
    String schoolIcon;
    /**
     * stars and commentStars are floats, so fractional values such as 4.5 survive both JSON
     * parsing and parcelling.
     */
    @Expose
    @SerializedName("stars")
    float stars;
    @Expose
    @SerializedName("comments")
    int comments;
    @Expose
    @SerializedName("enrolls")
    int enrolls;
    @Expose
    @SerializedName("comment_id")
    String commentId;
    @Expose
    @SerializedName("comment_stars")
    float commentStars;
    @Expose
    @SerializedName("comment_content")
    String commentContent;
    /**
     * commentAnonymous stays an int exactly as sent, not a boolean; callers decide what its values
     * mean.
     */
    @Expose
    @SerializedName("comment_anonymous")
    int commentAnonymous;
    @Expose
    @SerializedName("school_tel")
    String schoolTel;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolIcon() {
        return schoolIcon;
    }

    public void setSchoolIcon(String schoolIcon) {
        this.schoolIcon = schoolIcon;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getEnrolls() {
        return enrolls;
    }

    public void setEnrolls(int enrolls) {
        this.enrolls = enrolls;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public float getCommentStars() {
        return commentStars;
    }

    public void setCommentStars(float commentStars) {
        this.commentStars = commentStars;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getCommentAnonymous() {
        return commentAnonymous;
    }

    public void setCommentAnonymous(int commentAnonymous) {
        this.commentAnonymous = commentAnonymous;
    }

    public String getSchoolTel() {
        return schoolTel;
    }

    public void setSchoolTel(String schoolTel) {
        this.schoolTel = schoolTel;
    }

    public OrderComment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.schoolId);
        dest.writeString(this.schoolName);
        dest.writeString(this.schoolIcon);
        // schoolTel is written fourth, right after schoolIcon, although it is declared last. The
        // constructor also reads it fourth, and the two sequences must stay aligned or every later
        // value is read into the wrong field.
        dest.writeString(this.schoolTel);
        dest.writeFloat(this.stars);
        dest.writeInt(this.comments);
        dest.writeInt(this.enrolls);
        dest.writeString(this.commentId);
        dest.writeFloat(this.commentStars);
        dest.writeString(this.commentContent);
        dest.writeInt(this.commentAnonymous);
    }

    /**
     * Reads in the order writeToParcel wrote: four strings, float, two ints, string, float,
     * string, int.
     */
    protected OrderComment(Parcel in) {
        this.schoolId = in.readString();
        this.schoolName = in.readString();
        this.schoolIcon = in.readString();
        this.schoolTel = in.readString();
        this.stars = in.readFloat();
        this.comments = in.readInt();
        this.enrolls = in.readInt();
        this.commentId = in.readString();
        this.commentStars = in.readFloat();
        this.commentContent = in.readString();
        this.commentAnonymous = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<OrderComment> CREATOR = new Creator<OrderComment>() {
        public OrderComment createFromParcel(Parcel source) {
            return new OrderComment(source);
        }

        public OrderComment[] newArray(int size) {
            return new OrderComment[size];
        }
    };
}
