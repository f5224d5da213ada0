/*
 * Carries two int status values read from the JSON keys vip_insurance_card and insurance_status
 * and passes them through a Parcel. The fields are package-private, so code outside the package
 * goes through the getters and setters.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusVO implements Parcelable {

    /**
     * Gson leaves an int field at its default of 0 when the key is absent from the JSON, so 0
     * cannot be told apart from a missing value.
     */
    @Expose
    @SerializedName("vip_insurance_card")
    int vip_insurance_card;

    @Expose
    @SerializedName("insurance_status")
    int insurance_status;

    public int getVip_insurance_card() {
        return vip_insurance_card;
    }

    public void setVip_insurance_card(int vip_insurance_card) {
        this.vip_insurance_card = vip_insurance_card;
    }

    public int getInsurance_status() {
        return insurance_status;
    }

    public void setInsurance_status(int insurance_status) {
        this.insurance_status = insurance_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as two ints in declaration order, and the Parcel constructor reads them back in
        // that order.
        dest.writeInt(this.vip_insurance_card);
        dest.writeInt(this.insurance_status);
    }

    public StatusVO() {
    }

    protected StatusVO(Parcel in) {
        this.vip_insurance_card = in.readInt();
        this.insurance_status = in.readInt();
    }

    public static final Parcelable.Creator<StatusVO> CREATOR = new Parcelable.Creator<StatusVO>() {
        @Override
        public StatusVO createFromParcel(Parcel source) {
            return new StatusVO(source);
        }

        @Override
        public StatusVO[] newArray(int size) {
            return new StatusVO[size];
        }
    };
}
