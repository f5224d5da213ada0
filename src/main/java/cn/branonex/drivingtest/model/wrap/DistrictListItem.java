/*
 * Holds one district's id and name, mapped from district_id and district_name in JSON. It is
 * Parcelable so it can travel inside AreaSelectItem's typed list through CREATOR.
 */
package cn.branonex.drivingtest.model.wrap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DistrictListItem implements Parcelable {
    @Expose
    @SerializedName("district_id")
    private String district_id;
    @Expose
    @SerializedName("district_name")
    private String district_name;

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in the order id then name to match the Parcel constructor. A new field
        // must be added at the same position in both places.
        dest.writeString(this.district_id);
        dest.writeString(this.district_name);
    }

    public DistrictListItem() {
    }

    protected DistrictListItem(Parcel in) {
        this.district_id = in.readString();
        this.district_name = in.readString();
    }

    public static final Parcelable.Creator<DistrictListItem> CREATOR = new Parcelable.Creator<DistrictListItem>() {
        @Override
        public DistrictListItem createFromParcel(Parcel source) {
            return new DistrictListItem(source);
        }

        @Override
        public DistrictListItem[] newArray(int size) {
            // newArray lets the Parcel framework allocate typed arrays; for example, size 3 yields
            // an array of three null slots.
            return new DistrictListItem[size];
        }
    };
}
