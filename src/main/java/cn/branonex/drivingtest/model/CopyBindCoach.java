/*
 * Carries one coach's id, name, phone, jx value, city and avatar, which Gson fills through the
 * annotated keys and Android moves between components as a Parcel. For most fields the JSON key
 * differs from the Java field, so Gson keeps working after a field is renamed only while its
 * SerializedName stays the same. writeToParcel and the Parcel constructor must handle the six
 * strings in one shared order.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CopyBindCoach implements Parcelable {
    /**
     * Expose only matters to a Gson instance built to skip unannotated fields. SerializedName maps
     * the JSON key "id" onto cId.
     */
    @Expose
    @SerializedName("id")
    String cId;

    @Expose
    @SerializedName("name")
    String cNickName;

    @Expose
    @SerializedName("phone")
    String cPhone;

    @Expose
    @SerializedName("jx")
    String cSName;

    @Expose
    @SerializedName("city")
    String city;

    @Expose
    @SerializedName("avatar")
    String avatar;


    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcNickName() {
        return cNickName;
    }

    public void setcNickName(String cNickName) {
        this.cNickName = cNickName;
    }

    public String getcPhone() {
        return cPhone;
    }

    public void setcPhone(String cPhone) {
        this.cPhone = cPhone;
    }

    public String getcSName() {
        return cSName;
    }

    public void setcSName(String cSName) {
        this.cSName = cSName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cId);
        dest.writeString(this.cNickName);
        dest.writeString(this.cPhone);
        dest.writeString(this.cSName);
        dest.writeString(this.city);
        dest.writeString(this.avatar);
    }

    public CopyBindCoach() {
    }

    /**
     * Reads the six strings back in exactly the order writeToParcel wrote them. Inserting a field
     * in one method but not the other would shift every later value into the wrong field.
     */
    protected CopyBindCoach(Parcel in) {
        this.cId = in.readString();
        this.cNickName = in.readString();
        this.cPhone = in.readString();
        this.cSName = in.readString();
        this.city = in.readString();
        this.avatar = in.readString();
    }

    public static final Creator<CopyBindCoach> CREATOR = new Creator<CopyBindCoach>() {
        @Override
        public CopyBindCoach createFromParcel(Parcel source) {
            return new CopyBindCoach(source);
        }

        @Override
        public CopyBindCoach[] newArray(int size) {
            return new CopyBindCoach[size];
        }
    };
}
