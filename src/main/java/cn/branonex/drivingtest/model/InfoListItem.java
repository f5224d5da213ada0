/*
 * A single info entry made of a sort type and a title, which Gson fills from the sorttype and
 * title keys and which is carried as a Parcel. sorttype is kept as a String.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoListItem implements Parcelable {
    /**
     * sorttype : 40
     * title : 考试频道
     */

    @Expose
    @SerializedName("sorttype")
    private String sorttype;
    @Expose
    @SerializedName("title")
    private String title;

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes sorttype, then title. The Parcel constructor reads the two strings back by
        // position, so swapping them on one side would silently exchange the values.
        dest.writeString(this.sorttype);
        dest.writeString(this.title);
    }

    public InfoListItem() {
    }

    protected InfoListItem(Parcel in) {
        this.sorttype = in.readString();
        this.title = in.readString();
    }

    /**
     * Lets InfoList rebuild each entry with createTypedArrayList.
     */
    public static final Parcelable.Creator<InfoListItem> CREATOR = new Parcelable.Creator<InfoListItem>() {
        @Override
        public InfoListItem createFromParcel(Parcel source) {
            return new InfoListItem(source);
        }

        @Override
        public InfoListItem[] newArray(int size) {
            return new InfoListItem[size];
        }
    };
}
