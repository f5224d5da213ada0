/*
 * Carries two customer-service URLs read from the JSON keys tmp_400_url and tmp_im_url. It can
 * also be passed between Android components as a Parcelable, writing and reading the two strings
 * in the same order.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KFConfig implements Parcelable {

    @Expose
    @SerializedName("tmp_400_url")
    private String tmTelUrl;

    @Expose
    @SerializedName("tmp_im_url")
    private String tmImUrl;

    public String getTmTelUrl() {
        return tmTelUrl;
    }

    public void setTmTelUrl(String tmTelUrl) {
        this.tmTelUrl = tmTelUrl;
    }

    public String getTmImUrl() {
        return tmImUrl;
    }

    public void setTmImUrl(String tmImUrl) {
        this.tmImUrl = tmImUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tmTelUrl);
        dest.writeString(this.tmImUrl);
    }

    public KFConfig() {
    }

    /**
     * Reads tmTelUrl then tmImUrl, the same order writeToParcel uses; swapping either side would
     * swap the two URLs.
     */
    protected KFConfig(Parcel in) {
        this.tmTelUrl = in.readString();
        this.tmImUrl = in.readString();
    }

    public static final Creator<KFConfig> CREATOR = new Creator<KFConfig>() {
        @Override
        public KFConfig createFromParcel(Parcel source) {
            return new KFConfig(source);
        }

        @Override
        public KFConfig[] newArray(int size) {
            return new KFConfig[size];
        }
    };
}
