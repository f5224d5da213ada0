/*
 * Holds one school of the ranking list as Gson reads it from JSON, and lets it be passed between
 * Android components as a Parcelable. The fields are read-only from outside; only deserialization
 * and the parcel constructor set them. The parcel carries five strings, then two ints, then a
 * float, and the constructor must read them in that same order.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A school of the ranking list: name, icon, badges ("1" when certified) and its counts.
 */
public class RankSchoolInfo implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("icon")
    private String icon;

    /**
     * auth and normal_auth are strings, so a check against "1" must compare text, not numbers.
     */
    @Expose
    @SerializedName("auth")
    private String auth;

    @Expose
    @SerializedName("normal_auth")
    private String normal_auth;

    @Expose
    @SerializedName("enrolls")
    private int enrolls;

    @Expose
    @SerializedName("comments")
    private int comments;

    /**
     * stars is a float both for Gson and in the parcel, where writeFloat and readFloat keep it
     * paired.
     */
    @Expose
    @SerializedName("stars")
    private float stars;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getAuth() {
        return auth;
    }

    public String getNormal_auth() {
        return normal_auth;
    }

    public int getEnrolls() {
        return enrolls;
    }

    public int getComments() {
        return comments;
    }

    public float getStars() {
        return stars;
    }

    public RankSchoolInfo() {
    }

    protected RankSchoolInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        auth = in.readString();
        normal_auth = in.readString();
        // enrolls and comments are both ints, so swapping these two reads would silently exchange
        // the counts.
        enrolls = in.readInt();
        comments = in.readInt();
        stars = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(auth);
        dest.writeString(normal_auth);
        dest.writeInt(enrolls);
        dest.writeInt(comments);
        dest.writeFloat(stars);
    }

    public static final Creator<RankSchoolInfo> CREATOR = new Creator<RankSchoolInfo>() {
        @Override
        public RankSchoolInfo createFromParcel(Parcel source) {
            return new RankSchoolInfo(source);
        }

        @Override
        public RankSchoolInfo[] newArray(int size) {
            return new RankSchoolInfo[size];
        }
    };
}
