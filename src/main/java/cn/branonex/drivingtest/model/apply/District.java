/*
 * Holds an id and a display name read from the JSON keys id and name, and moves them through a
 * Parcel for passing between screens. Both fields are strings and have setters, so an entry can
 * also be built in code rather than only parsed.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A district of a city, for filtering schools; id "0" stands for any district.
 */
public class District implements Parcelable {

    /**
     * A string, so a test for the any-district entry compares text with "0", not a number.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public District() {
    }

    /**
     * Must read id before name, the order writeToParcel writes them.
     */
    protected District(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<District> CREATOR = new Creator<District>() {
        @Override
        public District createFromParcel(Parcel source) {
            return new District(source);
        }

        @Override
        public District[] newArray(int size) {
            return new District[size];
        }
    };
}
