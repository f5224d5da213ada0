/*
 * Represents one area group with a sort type, a title and its districts. It is read from JSON
 * through Gson names and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order. The district list relies on
 * DistrictListItem.CREATOR to rebuild each entry.
 */
package cn.branonex.drivingtest.model.wrap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaSelectItem implements Parcelable {
    @Expose
    @SerializedName("sorttype")
    private String sorttype;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("district_list")
    private List<DistrictListItem> district_list;

    public String getSorttype() {
        return sorttype;
    }

    public void setSorttype(String sorttype) {
        this.sorttype = sorttype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DistrictListItem> getDistrict_list() {
        return district_list;
    }

    public void setDistrict_list(List<DistrictListItem> district_list) {
        this.district_list = district_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order sorttype, title, district_list must match the reads in the Parcel constructor;
        // swapping the two string writes would silently exchange their values.
        dest.writeString(this.sorttype);
        dest.writeString(this.title);
        // writeTypedList records a null list as a -1 length, which createTypedArrayList turns back
        // into null, so a missing district list survives the round trip as null.
        dest.writeTypedList(this.district_list);
    }

    public AreaSelectItem() {
    }

    protected AreaSelectItem(Parcel in) {
        this.sorttype = in.readString();
        this.title = in.readString();
        // createTypedArrayList always builds an ArrayList here, even though the field is declared
        // as List.
        this.district_list = in.createTypedArrayList(DistrictListItem.CREATOR);
    }

    public static final Parcelable.Creator<AreaSelectItem> CREATOR = new Parcelable.Creator<AreaSelectItem>() {
        @Override
        public AreaSelectItem createFromParcel(Parcel source) {
            return new AreaSelectItem(source);
        }

        @Override
        public AreaSelectItem[] newArray(int size) {
            return new AreaSelectItem[size];
        }
    };
}
