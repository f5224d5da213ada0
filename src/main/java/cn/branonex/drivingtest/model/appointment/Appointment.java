/*
 * Holds one booked lesson or exam as Gson reads it from JSON, including the student and coach
 * details, three long timestamps, int flags, and two nested objects, a Comment and a Redpack. It
 * passes between components as a Parcelable; the Parcel constructor reads the fields in the order
 * writeToParcel writes them, nesting the Comment and Redpack with their own Parcel code and
 * storing the one boolean as a byte. equals and hashCode rest only on id, so lists and hash sets
 * treat two objects with the same id as one appointment even when their other fields differ.
 */
package cn.branonex.drivingtest.model.appointment;

import android.os.Parcel;
import android.os.Parcelable;
import cn.branonex.drivingtest.model.apply.Comment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A booked lesson or exam (times in seconds): coach, place, status and the comment and red packet that follow it.
 */
public class Appointment implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("course")
    private int course;

    @Expose
    @SerializedName("course_type")
    private int courseType;

    @Expose
    @SerializedName("course_type_string")
    private String courseTypeString;

    @Expose
    @SerializedName("coach_type")
    private int coachType;

    @Expose
    @SerializedName("teach_mode")
    private int teachMode;

    /**
     * A numeric status with statusName as its display text; the setters change them separately, so
     * update both together.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("status_name")
    private String statusName;

    /**
     * canSign, hasBus, pass, hasComment and hasRedpack are int flags from the JSON, while
     * showRedPacket is a real boolean.
     */
    @Expose
    @SerializedName("can_sign")
    private int canSign;

    @Expose
    @SerializedName("has_bus")
    private int hasBus;

    @Expose
    @SerializedName("bus_url")
    private String busUrl;

    @Expose
    @SerializedName("pass")
    private int pass;

    @Expose
    @SerializedName("score")
    private int score;

    @Expose
    @SerializedName("student_name")
    private String studentName;

    /**
     * The three times are long seconds and go through the Parcel with writeLong and readLong.
     */
    @Expose
    @SerializedName("start_time")
    private long startTime;

    @Expose
    @SerializedName("end_time")
    private long endTime;

    @Expose
    @SerializedName("cancel_time")
    private long cancelTime;

    @Expose
    @SerializedName("place_name")
    private String placeName;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("path")
    private String path;

    @Expose
    @SerializedName("quota")
    private int quota;

    @Expose
    @SerializedName("coach_name")
    private String coachName;

    @Expose
    @SerializedName("coach_avatar")
    private String coachAvatar;

    @Expose
    @SerializedName("coach_tel")
    private String coachTel;

    @Expose
    @SerializedName("car_number")
    private String carNumber;

    @Expose
    @SerializedName("has_comment")
    private int hasComment;

    /**
     * A nested Parcelable; when the Appointment is parcelled it is written inside the same Parcel
     * through writeParcelable.
     */
    @Expose
    @SerializedName("comment")
    private Comment comment;

    @Expose
    @SerializedName("has_redpack")
    private int hasRedpack;

    /**
     * Set separately from hasRedpack; nothing here keeps the flag and the object in step.
     */
    @Expose
    @SerializedName("redpack")
    private Redpack redpack;

    @Expose
    @SerializedName("show_red_packet")
    private boolean showRedPacket;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCourse() {
        return course;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getCourseTypeString() {
        return courseTypeString;
    }

    public int getCoachType() {
        return coachType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getCanSign() {
        return canSign;
    }

    public void setCanSign(int canSign) {
        this.canSign = canSign;
    }

    public int getHasBus() {
        return hasBus;
    }

    public String getBusUrl() {
        return busUrl;
    }

    public int getPass() {
        return pass;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public int getScore() {
        return score;
    }

    public String getStudentName() {
        return studentName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getAddress() {
        return address;
    }

    public String getPath() {
        return path;
    }

    public int getQuota() {
        return quota;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getCoachAvatar() {
        return coachAvatar;
    }

    public String getCoachTel() {
        return coachTel;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public int getHasComment() {
        return hasComment;
    }

    /**
     * Changes only the flag; comment is set through setComment, so a caller changing one should
     * set the other.
     */
    public void setHasComment(int hasComment) {
        this.hasComment = hasComment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setHasRedpack(int hasRedpack) {
        this.hasRedpack = hasRedpack;
    }

    public void setRedpack(Redpack redpack) {
        this.redpack = redpack;
    }

    public void setShowRedPacket(boolean showRedPacket) {
        this.showRedPacket = showRedPacket;
    }

    public Redpack getRedpack() {
        return redpack;
    }

    public boolean isShowRedPacket() {
        return showRedPacket;
    }

    public Appointment() {
    }

    protected Appointment(Parcel in) {
        id = in.readString();
        course = in.readInt();
        courseType = in.readInt();
        courseTypeString = in.readString();
        coachType = in.readInt();
        teachMode = in.readInt();
        status = in.readInt();
        statusName = in.readString();
        canSign = in.readInt();
        hasBus = in.readInt();
        busUrl = in.readString();
        pass = in.readInt();
        score = in.readInt();
        studentName = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        cancelTime = in.readLong();
        placeName = in.readString();
        address = in.readString();
        path = in.readString();
        quota = in.readInt();
        coachName = in.readString();
        coachAvatar = in.readString();
        coachTel = in.readString();
        carNumber = in.readString();
        hasComment = in.readInt();
        // The class loader tells the Parcel where to find the nested object's class; a null
        // comment written by writeParcelable reads back as null.
        comment = in.readParcelable(Comment.class.getClassLoader());
        hasRedpack = in.readInt();
        redpack = in.readParcelable(Redpack.class.getClassLoader());
        // The boolean was written as one byte, 1 or 0, so any non-zero byte reads back as true.
        showRedPacket = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(course);
        dest.writeInt(courseType);
        dest.writeString(courseTypeString);
        dest.writeInt(coachType);
        dest.writeInt(teachMode);
        dest.writeInt(status);
        dest.writeString(statusName);
        dest.writeInt(canSign);
        dest.writeInt(hasBus);
        dest.writeString(busUrl);
        dest.writeInt(pass);
        dest.writeInt(score);
        dest.writeString(studentName);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(cancelTime);
        dest.writeString(placeName);
        dest.writeString(address);
        dest.writeString(path);
        dest.writeInt(quota);
        dest.writeString(coachName);
        dest.writeString(coachAvatar);
        dest.writeString(coachTel);
        dest.writeString(carNumber);
        dest.writeInt(hasComment);
        // Passes flags down so the nested Comment writes itself under the same flags as this
        // object.
        dest.writeParcelable(comment, flags);
        dest.writeInt(hasRedpack);
        dest.writeParcelable(redpack, flags);
        // Parcel has no boolean writer used here, so the value is stored as the byte 1 for true
        // and 0 for false.
        dest.writeByte((byte) (showRedPacket ? 1 : 0));
    }

    public static final Creator<Appointment> CREATOR = new Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel source) {
            return new Appointment(source);
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };

    /**
     * The same appointment (same id), whichever answer it came from.
     */
    @Override
    public boolean equals(Object o) {
        // Only id is compared: two objects with id "42" are equal even if one has status 1 and the
        // other status 2, and objects with a null id never compare equal.
        return o instanceof Appointment && id != null && id.equals(((Appointment) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes only id, in step with equals, so equal ids give equal hashes; a null id hashes to
        // 0.
        return id == null ? 0 : id.hashCode();
    }
}
