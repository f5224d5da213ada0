/*
 * Holds an order's serial number and the list of channel strings returned with it, and is the
 * payload that JsonVipOrder carries. It is Parcelable with the layout string, then string list,
 * written and read in that order.
 */
package cn.branonex.drivingtest.model.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VipOrder implements Parcelable{
    @Expose
    @SerializedName("serial_number")
    private String serial_number;
    @Expose
    @SerializedName("channels")
    private ArrayList<String> channels;

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public ArrayList<String> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<String> channels) {
        this.channels = channels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serial_number);
        // writeStringList writes a length followed by each string and writes a null list as length
        // -1, so channels can be null on both sides.
        dest.writeStringList(this.channels);
    }

    public VipOrder() {
    }

    protected VipOrder(Parcel in) {
        this.serial_number = in.readString();
        // createStringArrayList returns a new ArrayList of the stored strings, or null for the -1
        // marker.
        this.channels = in.createStringArrayList();
    }

    public static final Parcelable.Creator<VipOrder> CREATOR = new Parcelable.Creator<VipOrder>() {
        @Override
        public VipOrder createFromParcel(Parcel source) {
            return new VipOrder(source);
        }

        @Override
        public VipOrder[] newArray(int size) {
            return new VipOrder[size];
        }
    };
}
