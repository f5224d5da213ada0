/*
 * Models one school or coach listing as returned by a JSON service. Gson fills the fields through
 * their SerializedName keys, and the object can then be sent through an Android Parcel. The Parcel
 * layout is a fixed sequence of strings, numbers, one byte per boolean flag and a nested CsField,
 * shared by writeToParcel and the Parcel constructor, so any field added or moved must change in
 * both. Getters and setters only read and write the fields; no value is checked or derived.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CsFeedback implements Parcelable {

    /**
     * SerializedName ties each field to its JSON key, so a snake_case key such as is_top lands in
     * isTop. Expose only has an effect when Gson is built to exclude fields without it; in that
     * case a field lacking the annotation is left at its default.
     */
    @SerializedName("id")
    @Expose
    String id;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("avatar")
    @Expose
    String avatar;
    @SerializedName("school")
    @Expose
    String school;
    @SerializedName("stars")
    @Expose
    float stars;
    @SerializedName("comments")
    @Expose
    int comments;
    @SerializedName("promise")
    @Expose
    String promise;
    @SerializedName("fee")
    @Expose
    int fee;
    @SerializedName("onboard")
    @Expose
    int onboard;
    @SerializedName("ftime")
    @Expose
    long ftime;
    @SerializedName("tel")
    @Expose
    String tel;
    /**
     * The six boolean flags default to false, so a JSON object that omits a key such as is_fast
     * yields false rather than an error.
     */
    @SerializedName("is_top")
    @Expose
    boolean isTop;
    @SerializedName("is_cheapest")
    @Expose
    boolean isCheapest;
    @SerializedName("is_best")
    @Expose
    boolean isBest;
    @SerializedName("is_fast")
    @Expose
    boolean isFast;
    @SerializedName("is_nearest")
    @Expose
    boolean isNearest;
    @SerializedName("is_oldest")
    @Expose
    boolean isOldest;
    @SerializedName("remark")
    @Expose
    String remark;
    @SerializedName("coach_id")
    @Expose
    String coachId;
    /**
     * Gson deserializes this nested object into CsField. It stays null when the key is absent, and
     * the Parcel code below carries that null through.
     */
    @SerializedName("field")
    @Expose
    CsField field;
    @SerializedName("teach_age")
    @Expose
    int teachAge;

    public int getTeachAge() {
        return teachAge;
    }

    public void setTeachAge(int teachAge) {
        this.teachAge = teachAge;
    }

    public CsField getField() {
        return field;
    }

    public void setField(CsField field) {
        this.field = field;
    }

    /**
     *
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     *     The avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     *
     * @param avatar
     *     The avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     *
     * @return
     *     The school
     */
    public String getSchool() {
        return school;
    }

    /**
     *
     * @param school
     *     The school
     */
    public void setSchool(String school) {
        this.school = school;
    }

    /**
     *
     * @return
     *     The stars
     */
    public float getStars() {
        return stars;
    }

    /**
     *
     * @param stars
     *     The stars
     */
    public void setStars(float stars) {
        this.stars = stars;
    }

    /**
     *
     * @return
     *     The comments
     */
    public int getComments() {
        return comments;
    }

    /**
     *
     * @param comments
     *     The comments
     */
    public void setComments(int comments) {
        this.comments = comments;
    }

    /**
     *
     * @return
     *     The promise
     */
    public String getPromise() {
        return promise;
    }

    /**
     *
     * @param promise
     *     The promise
     */
    public void setPromise(String promise) {
        this.promise = promise;
    }

    /**
     *
     * @return
     *     The fee
     */
    public int getFee() {
        return fee;
    }

    /**
     *
     * @param fee
     *     The fee
     */
    public void setFee(int fee) {
        this.fee = fee;
    }

    /**
     *
     * @return
     *     The onboard
     */
    public int getOnboard() {
        return onboard;
    }

    /**
     *
     * @param onboard
     *     The onboard
     */
    public void setOnboard(int onboard) {
        this.onboard = onboard;
    }

    /**
     *
     * @return
     *     The ftime
     */
    public long getFtime() {
        return ftime;
    }

    /**
     *
     * @param ftime
     *     The ftime
     */
    public void setFtime(long ftime) {
        this.ftime = ftime;
    }

    /**
     *
     * @return
     *     The tel
     */
    public String getTel() {
        return tel;
    }

    /**
     *
     * @param tel
     *     The tel
     */
    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     *
     * @return
     *     The isTop
     */
    public boolean isTop() {
        return isTop;
    }

    /**
     *
     * @param isTop
     *     The is_top
     */
    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    /**
     *
     * @return
     *     The isCheapest
     */
    public boolean isCheapest() {
        return isCheapest;
    }

    /**
     *
     * @param isCheapest
     *     The is_cheapest
     */
    public void setIsCheapest(boolean isCheapest) {
        this.isCheapest = isCheapest;
    }

    /**
     *
     * @return
     *     The isNearest
     */
    public boolean isNearest() {
        return isNearest;
    }

    /**
     *
     * @param isNearest
     *     The is_nearest
     */
    public void setIsNearest(boolean isNearest) {
        this.isNearest = isNearest;
    }

    /**
     *
     * @return
     *     The isOldest
     */
    public boolean isOldest() {
        return isOldest;
    }

    /**
     *
     * @param isOldest
     *     The is_oldest
     */
    public void setIsOldest(boolean isOldest) {
        this.isOldest = isOldest;
    }

    /**
     *
     * @return
     *     The isBest
     */
    public boolean isBest() {
        return isBest;
    }

    /**
     *
     * @param isBest
     *     The is_best
     */
    public void setIsBest(boolean isBest) {
        this.isBest = isBest;
    }

    /**
     * @return The isFast
     */
    public boolean isFast() {
        return isFast;
    }

    /**
     * @param isFast The is_fast
     */
    public void setIsFast(boolean isFast) {
        this.isFast = isFast;
    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns 0 since nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the strings may be null; readString in the constructor gives back null for a null
        // written here.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.school);
        dest.writeFloat(this.stars);
        dest.writeInt(this.comments);
        dest.writeString(this.promise);
        dest.writeInt(this.fee);
        dest.writeInt(this.onboard);
        dest.writeLong(this.ftime);
        dest.writeString(this.tel);
        // Each boolean goes out as one byte: true becomes 1 and false 0. The six flags are written
        // in the order top, cheapest, best, fast, nearest, oldest. That differs from their
        // declaration order, so the constructor must follow this list and not the field list.
        dest.writeByte(isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(isCheapest ? (byte) 1 : (byte) 0);
        dest.writeByte(isBest ? (byte) 1 : (byte) 0);
        dest.writeByte(isFast ? (byte) 1 : (byte) 0);
        dest.writeByte(isNearest ? (byte) 1 : (byte) 0);
        dest.writeByte(isOldest ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark);
        dest.writeString(this.coachId);
        // writeParcelable stores CsField's class name and then its contents, or a null marker when
        // field is null.
        dest.writeParcelable(this.field, 0);
        dest.writeInt(this.teachAge);
    }

    public CsFeedback() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. For example, if the read of fee (an int)
     * were moved before comments (also an int), each would receive the other's value with no
     * error, because the Parcel only sees a run of ints.
     */
    protected CsFeedback(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.school = in.readString();
        this.stars = in.readFloat();
        this.comments = in.readInt();
        this.promise = in.readString();
        this.fee = in.readInt();
        this.onboard = in.readInt();
        this.ftime = in.readLong();
        this.tel = in.readString();
        // readByte() != 0 maps the 1 written for true back to true and the 0 written for false
        // back to false.
        this.isTop = in.readByte() != 0;
        this.isCheapest = in.readByte() != 0;
        this.isBest = in.readByte() != 0;
        this.isFast = in.readByte() != 0;
        this.isNearest = in.readByte() != 0;
        this.isOldest = in.readByte() != 0;
        this.remark = in.readString();
        this.coachId = in.readString();
        // CsField's class loader lets readParcelable find the class named in the stream and its
        // CREATOR.
        this.field = in.readParcelable(CsField.class.getClassLoader());
        this.teachAge = in.readInt();
    }

    /**
     * Android finds this field by its exact name when rebuilding CsFeedback objects or arrays from
     * a Parcel.
     */
    public static final Creator<CsFeedback> CREATOR = new Creator<CsFeedback>() {
        @Override
        public CsFeedback createFromParcel(Parcel source) {
            return new CsFeedback(source);
        }

        @Override
        public CsFeedback[] newArray(int size) {
            return new CsFeedback[size];
        }
    };
}
