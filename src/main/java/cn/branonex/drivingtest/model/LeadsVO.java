/*
 * Wraps a single leads_id string from a JSON reply and parcels it as one string, so it can be
 * handed between Android components.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeadsVO implements Parcelable {

    @Expose
    @SerializedName("leads_id")
    String leadsId;

    public String getLeadsId() {
        return leadsId;
    }

    public void setLeadsId(String leadsId) {
        this.leadsId = leadsId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.leadsId);
    }

    public LeadsVO() {
    }

    /**
     * Reads the one string that writeToParcel writes; a null leadsId is written as null and read
     * back as null.
     */
    protected LeadsVO(Parcel in) {
        this.leadsId = in.readString();
    }

    public static final Creator<LeadsVO> CREATOR = new Creator<LeadsVO>() {
        @Override
        public LeadsVO createFromParcel(Parcel source) {
            return new LeadsVO(source);
        }

        @Override
        public LeadsVO[] newArray(int size) {
            return new LeadsVO[size];
        }
    };
}
