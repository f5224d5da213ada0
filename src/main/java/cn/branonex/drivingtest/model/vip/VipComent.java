/*
 * Holds a count from "open_total" and the VipCommentItem entries from "comments", and is the
 * payload that JsonVipComment wraps. It is Parcelable with the layout int, then typed list, and
 * writeToParcel and the Parcel constructor must keep that order.
 */
package cn.branonex.drivingtest.model.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VipComent implements Parcelable{
    @Expose
    @SerializedName("open_total")
    private int open_total;
    @Expose
    @SerializedName("comments")
    private ArrayList<VipCommentItem> comments;

    public int getOpen_total() {
        return open_total;
    }

    public void setOpen_total(int open_total) {
        this.open_total = open_total;
    }

    public ArrayList<VipCommentItem> getComments() {
        return comments;
    }

    public void setComments(ArrayList<VipCommentItem> comments) {
        this.comments = comments;
    }

    public VipComent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.open_total);
        // writeTypedList writes the size and then each item through its own writeToParcel without
        // class names, so the reader must use VipCommentItem.CREATOR; a null list is written as a
        // length of -1.
        dest.writeTypedList(this.comments);
    }

    protected VipComent(Parcel in) {
        this.open_total = in.readInt();
        // createTypedArrayList returns null for that -1 marker, so a null comments list stays null
        // after the round trip.
        this.comments = in.createTypedArrayList(VipCommentItem.CREATOR);
    }

    public static final Parcelable.Creator<VipComent> CREATOR = new Parcelable.Creator<VipComent>() {
        @Override
        public VipComent createFromParcel(Parcel source) {
            return new VipComent(source);
        }

        @Override
        public VipComent[] newArray(int size) {
            return new VipComent[size];
        }
    };
}
