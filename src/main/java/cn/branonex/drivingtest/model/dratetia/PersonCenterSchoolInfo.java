/*
 * Describes a school record read from JSON through @SerializedName keys and parcelled for passing
 * between Android components. The two int flags and two strings go through writeToParcel and the
 * protected Parcel constructor in one shared order, and CREATOR wraps that constructor.
 */
package cn.branonex.drivingtest.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 处理返回的学校信息
 *
 */
public class PersonCenterSchoolInfo implements Parcelable {

    /** 是否可删 */
    @Expose
    @SerializedName("can_del")
    private int canDel;
    /** 是否评论 */
    @Expose
    @SerializedName("has_comment")
    private int hasComment;
    /** 驾校的id */
    @Expose
    @SerializedName("id")
    private String schoolId;
    /** 驾校名 */
    @Expose
    @SerializedName("name")
    private String name;


    public int getCanDel() {
        return canDel;
    }

    public void setCanDel(int canDel) {
        this.canDel = canDel;
    }

    public int getHasComment() {
        return hasComment;
    }

    public void setHasComment(int hasComment) {
        this.hasComment = hasComment;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order canDel, hasComment, schoolId, name must match the Parcel constructor, since a
        // Parcel stores values without names.
        dest.writeInt(this.canDel);
        dest.writeInt(this.hasComment);
        dest.writeString(this.schoolId);
        dest.writeString(this.name);
    }

    /**
     * Needed because the Parcel constructor replaces the implicit default constructor.
     */
    public PersonCenterSchoolInfo() {
    }

    protected PersonCenterSchoolInfo(Parcel in) {
        this.canDel = in.readInt();
        this.hasComment = in.readInt();
        this.schoolId = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<PersonCenterSchoolInfo> CREATOR = new Parcelable.Creator<PersonCenterSchoolInfo>() {
        @Override
        public PersonCenterSchoolInfo createFromParcel(Parcel source) {
            return new PersonCenterSchoolInfo(source);
        }

        @Override
        public PersonCenterSchoolInfo[] newArray(int size) {
            return new PersonCenterSchoolInfo[size];
        }
    };
}
