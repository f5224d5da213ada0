/*
 * Holds one invitation or application linking the user to a driving school, its coach and a
 * recruiting teacher, along with the school's location, ratings and contact details, and passes it
 * between Android components as a Parcel. The status field takes one of the STATUS_ values and
 * inquiry_type one of the INQUIRY_TYPE_ values; the class stores both as plain ints and does not
 * check them. writeToParcel and the Parcel constructor share one fixed field order, so a field
 * moved in one must be moved in the other.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的驾校教练模型
 */
public class CsMyCoachSchool implements Parcelable {

    /** 申请中 */
    public static final int STATUS_APPLYING = 0;
    /** 已通过 */
    public static final int STATUS_SUCCESS = 1;
    /** 失败 */
    public static final int STATUS_FAIL = 2;
    /** 已经与其他教练建立师徒关系 */
    public static final int STATUS_HAS = 3;
    /** 已取消 */
    public static final int STATUS_CANCLE = 4;

    /** 教练发来的 */
    public static final int INQUIRY_TYPE_COACH = 0;
    /** 招生老师发来的 */
    public static final int INQUIRY_TYPE_RECRUITER = 1;
    /** 邀请教练的招生老师的头像 */
    private String recruiter_avatar;
    /** 驾校地址 */
    private String school_address;
    /** 邀请你的教练头像 */
    private String coach_avatar;
    /** 纬度 */
    private double school_lat;
    /** 教练评分 */
    private float coach_stars;
    /** 驾校名字 */
    private String school_name;
    /**
     * 教练人数
     */
    private int school_coach_num;

    /**
     * Although it is declared among the fields, Android finds CREATOR by name alone, so its
     * position does not matter; it must stay public, static and named CREATOR.
     */
    public static final Creator<CsMyCoachSchool> CREATOR = new Creator<CsMyCoachSchool>() {
        @Override
        public CsMyCoachSchool createFromParcel(Parcel source) {
            return new CsMyCoachSchool(source);
        }

        @Override
        public CsMyCoachSchool[] newArray(int size) {
            return new CsMyCoachSchool[size];
        }
    };

    /** 教练评论数 */
    private int coach_comment_num;
    /** 驾校ID */
    private int school_id;
    /** 教练ID */
    private int coach_id;
    /** 招生老师的手机号码 */
    private String recruiter_tel;
    /** 驾校的图标 */
    private String school_icon;
    /** 教练的手机号码 */
    private String coach_tel;
    /** 经度 */
    private double school_lng;
    /** 招生老师的名字 */
    private String recruiter_name;
    /** 招生老师的ID */
    private int recruiter_id;
    /** 邀请教练的名字 */
    private String coach_name;
    /** 申请状态 */
    private int status = -1;
    /** 邀请来源 */
    private int inquiry_type;
    /** 申请被拒理由 */
    private String reason;

    /** 驾校的总评分 */
    private float stars;

    private int school_v;

    /**
     * Leaves status at -1, which matches none of the STATUS_ constants (0 to 4). It therefore
     * differs from STATUS_APPLYING, which is 0, until setStatus or the Parcel constructor sets it.
     */
    public CsMyCoachSchool() {
    }

    /**
     * Reads values in the order writeToParcel writes them. For example, inquiry_type and status
     * are adjacent ints, so swapping those two reads would put the status code into inquiry_type
     * with no error. In the same way, school_lat and school_lng are both doubles and depend on
     * their exact positions.
     */
    protected CsMyCoachSchool(Parcel in) {
        this.recruiter_avatar = in.readString();
        this.school_address = in.readString();
        this.coach_avatar = in.readString();
        this.school_lat = in.readDouble();
        this.coach_stars = in.readFloat();
        this.school_name = in.readString();
        this.school_coach_num = in.readInt();
        this.coach_comment_num = in.readInt();
        this.school_id = in.readInt();
        this.coach_id = in.readInt();
        this.recruiter_tel = in.readString();
        this.school_icon = in.readString();
        this.coach_tel = in.readString();
        this.school_lng = in.readDouble();
        this.recruiter_name = in.readString();
        this.recruiter_id = in.readInt();
        this.coach_name = in.readString();
        this.inquiry_type = in.readInt();
        // status is read right after inquiry_type and is followed by stars and reason, matching
        // the last four writes of writeToParcel.
        this.status = in.readInt();
        this.stars = in.readFloat();
        this.reason = in.readString();
    }

    public void setRecruiter_avatar(String recruiter_avatar) {
        this.recruiter_avatar = recruiter_avatar;
    }

    public void setSchool_address(String school_address) {
        this.school_address = school_address;
    }

    public void setCoach_avatar(String coach_avatar) {
        this.coach_avatar = coach_avatar;
    }

    public void setSchool_lat(double school_lat) {
        this.school_lat = school_lat;
    }

    public void setCoach_stars(float coach_stars) {
        this.coach_stars = coach_stars;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setSchool_coach_num(int school_coach_num) {
        this.school_coach_num = school_coach_num;
    }

    public void setCoach_comment_num(int coach_comment_num) {
        this.coach_comment_num = coach_comment_num;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public void setCoach_id(int coach_id) {
        this.coach_id = coach_id;
    }

    public void setRecruiter_tel(String recruiter_tel) {
        this.recruiter_tel = recruiter_tel;
    }

    public void setSchool_icon(String school_icon) {
        this.school_icon = school_icon;
    }

    public void setCoach_tel(String coach_tel) {
        this.coach_tel = coach_tel;
    }

    public void setSchool_lng(double school_lng) {
        this.school_lng = school_lng;
    }

    public void setRecruiter_name(String recruiter_name) {
        this.recruiter_name = recruiter_name;
    }

    public void setRecruiter_id(int recruiter_id) {
        this.recruiter_id = recruiter_id;
    }

    public void setCoach_name(String coach_name) {
        this.coach_name = coach_name;
    }

    /**
     * Accepts any int; only INQUIRY_TYPE_COACH (0) and INQUIRY_TYPE_RECRUITER (1) are defined
     * here.
     */
    public void setInquiry_type(int inquiry_type) {
        this.inquiry_type = inquiry_type;
    }

    public String getRecruiter_avatar() {
        return recruiter_avatar;
    }

    public String getSchool_address() {
        return school_address;
    }

    public String getCoach_avatar() {
        return coach_avatar;
    }

    public double getSchool_lat() {
        return school_lat;
    }

    public float getCoach_stars() {
        return coach_stars;
    }

    public String getSchool_name() {
        return school_name;
    }

    public int getSchool_coach_num() {
        return school_coach_num;
    }

    public int getCoach_comment_num() {
        return coach_comment_num;
    }

    public int getSchool_id() {
        return school_id;
    }

    public int getCoach_id() {
        return coach_id;
    }

    public String getRecruiter_tel() {
        return recruiter_tel;
    }

    public String getSchool_icon() {
        return school_icon;
    }

    public String getCoach_tel() {
        return coach_tel;
    }

    public double getSchool_lng() {
        return school_lng;
    }

    public String getRecruiter_name() {
        return recruiter_name;
    }

    public int getRecruiter_id() {
        return recruiter_id;
    }

    public String getCoach_name() {
        return coach_name;
    }

    public int getInquiry_type() {
        return inquiry_type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores the value as given without checking it against the STATUS_ constants, so -1 or any
     * other code passes through unchanged.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public int getSchool_v() {
        return school_v;
    }

    public void setSchool_v(int school_v) {
        this.school_v = school_v;
    }

    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in one fixed sequence. Null strings come back as null, and doubles and
        // floats keep their exact bits, so the coordinates and ratings round-trip without loss.
        dest.writeString(this.recruiter_avatar);
        dest.writeString(this.school_address);
        dest.writeString(this.coach_avatar);
        dest.writeDouble(this.school_lat);
        dest.writeFloat(this.coach_stars);
        dest.writeString(this.school_name);
        dest.writeInt(this.school_coach_num);
        dest.writeInt(this.coach_comment_num);
        dest.writeInt(this.school_id);
        dest.writeInt(this.coach_id);
        dest.writeString(this.recruiter_tel);
        dest.writeString(this.school_icon);
        dest.writeString(this.coach_tel);
        dest.writeDouble(this.school_lng);
        dest.writeString(this.recruiter_name);
        dest.writeInt(this.recruiter_id);
        dest.writeString(this.coach_name);
        // inquiry_type is written before status even though status is declared first, and the
        // constructor follows this write order.
        dest.writeInt(this.inquiry_type);
        dest.writeInt(this.status);
        dest.writeFloat(this.stars);
        dest.writeString(this.reason);
    }
}
