/*
 * Holds four strings filled from the JSON keys name, avatar, tel and enroll, and carries them
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor walk the
 * fields in the same order, because a Parcel stores bare values with no field names.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The school's enrolment adviser: name, photo, phone and how many learners they helped.
 */
public class BDInfo implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("tel")
    private String tel;

    /**
     * Kept as the string the JSON gives, not parsed into a number.
     */
    @Expose
    @SerializedName("enroll")
    private String enroll;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTel() {
        return tel;
    }

    public String getEnroll() {
        return enroll;
    }

    public BDInfo() {
    }

    /**
     * Reads back in exactly the order writeToParcel writes; moving one line on only one side
     * shifts every later field into the wrong slot.
     */
    protected BDInfo(Parcel in) {
        name = in.readString();
        avatar = in.readString();
        tel = in.readString();
        enroll = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(tel);
        dest.writeString(enroll);
    }

    public static final Creator<BDInfo> CREATOR = new Creator<BDInfo>() {
        @Override
        public BDInfo createFromParcel(Parcel source) {
            return new BDInfo(source);
        }

        @Override
        public BDInfo[] newArray(int size) {
            return new BDInfo[size];
        }
    };
}
