/*
 * Holds one record parsed from JSON by Gson, moves it between Android components as a Parcelable,
 * and works out a map point and a distance for it. getLatLng uses the bd_lat/bd_lng pair when both
 * are nonzero and otherwise falls back to lat/lng, recording which pair it used in isNeedGDToBD.
 * getDistance passes that point and flag to LocationManager. writeToParcel and the Parcel
 * constructor must keep the same field order, because Parcel reads are positional.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.utils.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FieldInfo implements Parcelable {
    boolean isCheck;
    /**
     * Each getLatLng call overwrites this flag, so it only reflects the most recent call. It is
     * also parcelled, so a copy keeps whatever value that last call left.
     */
    public boolean isNeedGDToBD = false;

    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("school_id")
    String schoolId;
    @Expose
    @SerializedName("name")
    String name;
    /**
     * The server's "distance" key is kept here as a raw string. It is separate from getDistance,
     * which computes an int from the coordinates.
     */
    @Expose
    @SerializedName("distance")
    String distancefromserver;
    @Expose
    @SerializedName("district_id")
    String districtId;
    @Expose
    @SerializedName("lat")
    double lat;
    @Expose
    @SerializedName("lng")
    double lng;
    @Expose
    @SerializedName("bd_lat")
    double bd_lat;
    @Expose
    @SerializedName("bd_lng")
    double bd_lng;
    @Expose
    @SerializedName("address")
    String address;
    @Expose
    @SerializedName("pics")
    ArrayList<String> pics;
    @Expose
    @SerializedName("icon")
    String icon;
    @Expose
    @SerializedName("district")
    String district;
    public FieldInfo() {
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getBd_lat() {
        return bd_lat;
    }

    public void setBd_lat(double bd_lat) {
        this.bd_lat = bd_lat;
    }

    public double getBd_lng() {
        return bd_lng;
    }

    public void setBd_lng(double bd_lng) {
        this.bd_lng = bd_lng;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getDistancefromserver() {
        return distancefromserver;
    }

    public void setDistancefromserver(String distance) {
        this.distancefromserver = distance;
    }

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

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Falls back whenever either BD coordinate is exactly 0. For example, bd_lat 31.2 with bd_lng
     * 0 returns LatLng(lat, lng) and sets isNeedGDToBD to true. Code that reads the flag must call
     * this method first.
     */
    public LatLng getLatLng(){
        LatLng l;
        if(bd_lat != 0 && bd_lng != 0){
            isNeedGDToBD = false;
            l = new LatLng(bd_lat, bd_lng);
        }else{
            isNeedGDToBD = true;
            l = new LatLng(lat, lng);
        }
        return l;
    }
    public int getDistance(){
        // Java evaluates arguments left to right, so getLatLng runs and updates isNeedGDToBD
        // before the third argument reads it.
        return LocationManager.getDistanceFromCurrent(getLatLng(), CoordinateConverter.CoordType.COMMON, isNeedGDToBD);
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the flag first and isCheck last. The Parcel constructor reads in exactly this
        // sequence, so adding or moving a field here without the same change there shifts every
        // later value.
        dest.writeByte(isNeedGDToBD ? (byte) 1 : (byte) 0);
        dest.writeString(this.icon);
        dest.writeDouble(this.bd_lat);
        dest.writeDouble(this.bd_lng);
        dest.writeString(this.id);
        dest.writeString(this.schoolId);
        dest.writeString(this.name);
        dest.writeString(this.distancefromserver);
        dest.writeString(this.districtId);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeStringList(this.pics);
        dest.writeString(this.district);
        dest.writeString(this.address);
        dest.writeByte(isCheck ? (byte) 1 : (byte) 0);
    }

    protected FieldInfo(Parcel in) {
        this.isNeedGDToBD = in.readByte() != 0;
        this.icon = in.readString();
        this.bd_lat = in.readDouble();
        this.bd_lng = in.readDouble();
        this.id = in.readString();
        this.schoolId = in.readString();
        this.name = in.readString();
        this.distancefromserver = in.readString();
        this.districtId = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        // createStringArrayList pairs with writeStringList above, and a null pics list comes back
        // as null.
        this.pics = in.createStringArrayList();
        this.district = in.readString();
        this.address = in.readString();
        this.isCheck = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<FieldInfo> CREATOR = new Creator<FieldInfo>() {
        public FieldInfo createFromParcel(Parcel source) {
            return new FieldInfo(source);
        }

        public FieldInfo[] newArray(int size) {
            return new FieldInfo[size];
        }
    };
}
