/*
 * Groups an area selection with a list of InfoListItem entries, which Gson reads from the
 * area_select and infolist keys and which are passed between Android components as a Parcel.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.wrap.AreaSelectItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InfoList implements Parcelable {

    @Expose
    @SerializedName("area_select")
    AreaSelectItem area_select;
    @Expose
    @SerializedName("infolist")
    private List<InfoListItem> infolist;

    public List<InfoListItem> getInfolist() {
        return infolist;
    }

    public void setInfolist(List<InfoListItem> infolist) {
        this.infolist = infolist;
    }

    public AreaSelectItem getArea_select() {
        return area_select;
    }

    public void setArea_select(AreaSelectItem area_select) {
        this.area_select = area_select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // area_select goes first, written as a Parcelable with its class name, then infolist as a
        // typed list. The constructor reads them back in that order.
        dest.writeParcelable(this.area_select, flags);
        dest.writeTypedList(this.infolist);
    }

    public InfoList() {
    }

    protected InfoList(Parcel in) {
        // A null area_select or a null list is restored as null rather than as an empty object.
        this.area_select = in.readParcelable(AreaSelectItem.class.getClassLoader());
        this.infolist = in.createTypedArrayList(InfoListItem.CREATOR);
    }

    public static final Parcelable.Creator<InfoList> CREATOR = new Parcelable.Creator<InfoList>() {
        @Override
        public InfoList createFromParcel(Parcel source) {
            return new InfoList(source);
        }

        @Override
        public InfoList[] newArray(int size) {
            return new InfoList[size];
        }
    };
}
