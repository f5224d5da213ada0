/*
 * Holds a requirement record: three integer codes (city_id, adcode, city_code), a certificate type
 * and name, an address, a remark and a lng/lat pair. It passes this record between Android
 * components as a Parcelable. writeToParcel and the protected Parcel constructor must handle the
 * nine fields in the same order, and CREATOR is the entry point that rebuilds an instance from a
 * Parcel.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 需求信息
 */
public class CsNewRequirement implements Parcelable {

    private int city_id;
    private String remark;
    private String address;
    private int cert_type;
    private String cert_name;
    private int adcode;
    private double lng;
    private int city_code;
    private double lat;


    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCert_type(int cert_type) {
        this.cert_type = cert_type;
    }

    public void setCert_name(String cert_name) {
        this.cert_name = cert_name;
    }

    public void setAdcode(int adcode) {
        this.adcode = adcode;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setCity_code(int city_code) {
        this.city_code = city_code;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getRemark() {
        return remark;
    }

    public String getAddress() {
        return address;
    }

    public int getCert_type() {
        return cert_type;
    }

    public String getCert_name() {
        return cert_name;
    }

    public int getAdcode() {
        return adcode;
    }

    public double getLng() {
        return lng;
    }

    public int getCity_code() {
        return city_code;
    }

    public double getLat() {
        return lat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire layout: int, string, string, int, string, int, double, int, double. Note that
        // city_code sits between lng and lat, so the read side must keep that position too.
        dest.writeInt(this.city_id);
        dest.writeString(this.remark);
        dest.writeString(this.address);
        dest.writeInt(this.cert_type);
        dest.writeString(this.cert_name);
        dest.writeInt(this.adcode);
        dest.writeDouble(this.lng);
        dest.writeInt(this.city_code);
        dest.writeDouble(this.lat);
    }

    /**
     * Until the setters run, the numbers stay 0 or 0.0 and the strings stay null.
     */
    public CsNewRequirement() {
    }

    /**
     * Mirrors the write order field for field. Strings that were written as null are read back as
     * null.
     */
    protected CsNewRequirement(Parcel in) {
        this.city_id = in.readInt();
        this.remark = in.readString();
        this.address = in.readString();
        this.cert_type = in.readInt();
        this.cert_name = in.readString();
        this.adcode = in.readInt();
        this.lng = in.readDouble();
        this.city_code = in.readInt();
        this.lat = in.readDouble();
    }

    /**
     * createFromParcel delegates to readFromParcel, which calls the protected constructor.
     * newArray delegates to newArrayOf.
     */
    public static final Creator<CsNewRequirement> CREATOR = new Creator< CsNewRequirement>() {
        public CsNewRequirement readFromParcel(Parcel source) {
            return new CsNewRequirement(source);
        }

        public CsNewRequirement[] newArrayOf(int size) {
            return new  CsNewRequirement[size];
        }

        @Override
        public CsNewRequirement createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public CsNewRequirement[] newArray(int size) {
            return newArrayOf(size);
        }
    };
}
