/*
 * Describes one registration type, with its code, full and short name, price and market price.
 * Gson reads it from JSON through the serialized names, and Android passes it between components
 * as a Parcelable. The @Expose marks only take effect when the Gson instance is built to exclude
 * fields without them. writeToParcel and the Parcel constructor share one field order, and any new
 * field must follow that order on both sides.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 做市地图报名类型
 */

public class CsCertType implements Parcelable{

    @Expose
    @SerializedName("cert_type")
    int cerType; // 类型

    @Expose
    @SerializedName("cert_name")
    String certName; // 名称

    @Expose
    @SerializedName("fee")
    int fee; // 价格

    @Expose
    @SerializedName("market_fee")
    int marketFee; // 市场价

    @Expose
    @SerializedName("cert_short_name")
    String certShortName; // 简短名称

    public int getMarketFee() {
        return marketFee;
    }

    public void setMarketFee(int marketFee) {
        this.marketFee = marketFee;
    }

    public String getCertShortName() {
        return certShortName;
    }

    public void setCertShortName(String certShortName) {
        this.certShortName = certShortName;
    }

    public int getCerType() {
        return cerType;
    }

    public void setCerType(int cerType) {
        this.cerType = cerType;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public CsCertType() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes int, String, int, int, String; the Parcel constructor reads them back in exactly
        // this order, and any mismatch shifts every later value.
        dest.writeInt(this.cerType);
        dest.writeString(this.certName);
        dest.writeInt(this.fee);
        dest.writeInt(this.marketFee);
        dest.writeString(this.certShortName);
    }

    protected CsCertType(Parcel in) {
        this.cerType = in.readInt();
        this.certName = in.readString();
        this.fee = in.readInt();
        this.marketFee = in.readInt();
        this.certShortName = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when unparcelling, for example from an
     * Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<CsCertType> CREATOR = new Creator<CsCertType>() {
        @Override
        public CsCertType createFromParcel(Parcel source) {
            return new CsCertType(source);
        }

        @Override
        public CsCertType[] newArray(int size) {
            return new CsCertType[size];
        }
    };
}
