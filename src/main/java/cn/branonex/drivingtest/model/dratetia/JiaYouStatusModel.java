/*
 * Models a status record from JSON, with id, fid and uid strings, a lv string, ctime and add_date
 * as strings, a current_lv int, a fuel_percent float and a can_fuel int flag, and moves it across
 * Android components as a Parcelable. Gson fills the fields by their @SerializedName keys.
 * writeToParcel and CREATOR then copy all nine fields through the Parcel in one fixed order.
 */
package cn.branonex.drivingtest.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 加油状态
 */
public class JiaYouStatusModel implements Parcelable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("fid")
    private String fid;
    @Expose
    @SerializedName("uid")
    private String uid;
    /**
     * Kept as the raw String from the lv key, while current_lv is parsed separately as an int.
     */
    @Expose
    @SerializedName("lv")
    private String lv;
    @Expose
    @SerializedName("ctime")
    private String ctime;
    @Expose
    @SerializedName("add_date")
    private String add_date;
    /**
     * An absent current_lv key leaves the default 0.
     */
    @Expose
    @SerializedName("current_lv")
    private int current_lv;
    /**
     * Float copied as-is from fuel_percent; nothing here scales or clamps it, so its range is
     * whatever the server sends.
     */
    @Expose
    @SerializedName("fuel_percent")
    private float fuel_percent;
    @Expose
    @SerializedName("can_fuel")
    private int can_fuel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public int getCurrent_lv() {
        return current_lv;
    }

    public void setCurrent_lv(int current_lv) {
        this.current_lv = current_lv;
    }

    public float getFuel_percent() {
        return fuel_percent;
    }

    public void setFuel_percent(float fuel_percent) {
        this.fuel_percent = fuel_percent;
    }

    public int getCan_fuel() {
        return can_fuel;
    }

    public void setCan_fuel(int can_fuel) {
        this.can_fuel = can_fuel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: six strings, then current_lv, fuel_percent and can_fuel.
        // Parcel values carry no names, so adding or moving a field here needs the same change in
        // createFromParcel.
        dest.writeString(id);
        dest.writeString(fid);
        dest.writeString(uid);
        dest.writeString(lv);
        dest.writeString(ctime);
        dest.writeString(add_date);
        dest.writeInt(current_lv);
        dest.writeFloat(fuel_percent);
        dest.writeInt(can_fuel);
    }

    public static final Creator<JiaYouStatusModel> CREATOR = new Creator<JiaYouStatusModel>() {
        @Override
        public JiaYouStatusModel createFromParcel(Parcel parcel) {
            // Reads back in exactly the write order; swapping readInt and readFloat, for example,
            // would misread fuel_percent and can_fuel.
            JiaYouStatusModel jiaYouStatusModel = new JiaYouStatusModel();
            jiaYouStatusModel.id = parcel.readString();
            jiaYouStatusModel.fid = parcel.readString();
            jiaYouStatusModel.uid = parcel.readString();
            jiaYouStatusModel.lv = parcel.readString();
            jiaYouStatusModel.ctime = parcel.readString();
            jiaYouStatusModel.add_date = parcel.readString();
            jiaYouStatusModel.current_lv = parcel.readInt();
            jiaYouStatusModel.fuel_percent = parcel.readFloat();
            jiaYouStatusModel.can_fuel = parcel.readInt();
            return jiaYouStatusModel;
        }

        @Override
        public JiaYouStatusModel[] newArray(int i) {
            return new JiaYouStatusModel[i];
        }
    };
}
