/*
 * Carries a coach's school as Gson reads it from JSON and lets it be passed between Android
 * components as a Parcelable. There are no getters, so its fields are used only through Gson and
 * the parcel. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so a new field must go in at the same place in both.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The school of a coach: id, name, kind, icon, phone, place and whether it takes payment online.
 */
public class CoachInfoSchool implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("type_name")
    private String typeName;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("tel")
    private String tel;

    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lng")
    private double lng;

    @Expose
    @SerializedName("online_pay")
    private int online_pay;

    public CoachInfoSchool() {
    }

    protected CoachInfoSchool(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readInt();
        typeName = in.readString();
        icon = in.readString();
        tel = in.readString();
        // lat and lng are read with readDouble to match writeDouble; reading them as any other
        // type would shift every later value.
        lat = in.readDouble();
        lng = in.readDouble();
        online_pay = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null: Parcel.writeString records a null and readString returns it, so
        // absent JSON keys survive the round trip.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(typeName);
        dest.writeString(icon);
        dest.writeString(tel);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(online_pay);
    }

    public static final Creator<CoachInfoSchool> CREATOR = new Creator<CoachInfoSchool>() {
        @Override
        public CoachInfoSchool createFromParcel(Parcel source) {
            return new CoachInfoSchool(source);
        }

        @Override
        public CoachInfoSchool[] newArray(int size) {
            return new CoachInfoSchool[size];
        }
    };
}
