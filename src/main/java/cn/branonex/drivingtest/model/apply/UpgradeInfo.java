/*
 * Holds four Gson-mapped values (upgrade_id, pay_status, upgrade_fee, class_name) and passes them
 * between components as a Parcelable. writeToParcel and the Parcel constructor must agree on one
 * order: string, int, double, string.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpgradeInfo implements Parcelable {

    @SerializedName("upgrade_id")
    private String upgradeId;
    @SerializedName("pay_status")
    private int payStatus;
    /**
     * upgradeFee is parsed as a double and parcelled with writeDouble, so the value keeps full
     * double precision when it crosses a Parcel.
     */
    @SerializedName("upgrade_fee")
    private double upgradeFee;
    @SerializedName("class_name")
    private String className;

    public String getUpgradeId() {
        return upgradeId;
    }

    public void setUpgradeId(String upgradeId) {
        this.upgradeId = upgradeId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public double getUpgradeFee() {
        return upgradeFee;
    }

    public void setUpgradeFee(double upgradeFee) {
        this.upgradeFee = upgradeFee;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public UpgradeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this sequence requires the same change in the Parcel constructor below, because
        // reads are positional.
        dest.writeString(this.upgradeId);
        dest.writeInt(this.payStatus);
        dest.writeDouble(this.upgradeFee);
        dest.writeString(this.className);
    }

    protected UpgradeInfo(Parcel in) {
        this.upgradeId = in.readString();
        this.payStatus = in.readInt();
        this.upgradeFee = in.readDouble();
        this.className = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<UpgradeInfo> CREATOR = new Creator<UpgradeInfo>() {
        public UpgradeInfo createFromParcel(Parcel source) {
            return new UpgradeInfo(source);
        }

        public UpgradeInfo[] newArray(int size) {
            return new UpgradeInfo[size];
        }
    };
}
