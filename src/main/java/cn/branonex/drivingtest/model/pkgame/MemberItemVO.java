/*
 * Describes one game member (identity, profile, device and location strings plus score counters)
 * and can be sent through an Android Parcel or through Java serialization. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and that order differs from the
 * declaration order: the nine strings, then right and total, then the two longs, then score_index.
 */
package cn.branonex.drivingtest.model.pkgame;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MemberItemVO implements Parcelable, Serializable {

    public String id;
    public String name;
    public String avatar;
    public String tel;
    public String openudid;
    public String appversion;
    public String lng;
    public String lat;
    public String fd;
    public long last_submit_time;
    public long used_time;
    public int score_index;
    public int right;
    public int total;

    /**
     * Leaves every field null or 0, and the public fields are then set directly.
     */
    public MemberItemVO() {
    }

    /**
     * Any added field must be read here at the same position it is written in writeToParcel. A
     * mismatch shifts every later value, for example reading a long where an int was written.
     */
    protected MemberItemVO(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.tel = in.readString();
        this.openudid = in.readString();
        this.appversion = in.readString();
        this.lng = in.readString();
        this.lat = in.readString();
        this.fd = in.readString();
        this.right = in.readInt();
        this.total = in.readInt();
        this.last_submit_time = in.readLong();
        this.used_time = in.readLong();
        this.score_index = in.readInt();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.tel);
        dest.writeString(this.openudid);
        dest.writeString(this.appversion);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        dest.writeString(this.fd);
        dest.writeInt(this.right);
        dest.writeInt(this.total);
        dest.writeLong(this.last_submit_time);
        dest.writeLong(this.used_time);
        dest.writeInt(this.score_index);
    }

    public static final Parcelable.Creator<MemberItemVO> CREATOR = new Parcelable.Creator<MemberItemVO>() {
        @Override public MemberItemVO createFromParcel(Parcel source) {
            return new MemberItemVO(source);
        }

        @Override public MemberItemVO[] newArray(int size) {
            return new MemberItemVO[size];
        }
    };
}
