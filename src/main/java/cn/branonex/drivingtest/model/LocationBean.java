/*
 * Holds a training place as Gson reads it from JSON and lets it travel as a Parcelable. There are
 * no getters, so the values are used only through Gson and the parcel. writeToParcel writes name,
 * address, lat, lng, and the parcel constructor reads them back in that order.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A training place of a coach: name, address and coordinates.
 */
public class LocationBean implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lng")
    private double lng;

    public LocationBean() {
    }

    protected LocationBean(Parcel in) {
        name = in.readString();
        address = in.readString();
        // The coordinates are doubles on both sides; reading them as any other type would misalign
        // the parcel.
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel source) {
            return new LocationBean(source);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
