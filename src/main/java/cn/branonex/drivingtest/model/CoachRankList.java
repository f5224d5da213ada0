/*
 * One page of a coach ranking: a list of CoachInfo and a boolean read from JSON key "lastpage". It
 * is parcelled as one byte for the flag followed by a typed list, which the Parcel constructor
 * rebuilds with CoachInfo.CREATOR.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachRankList implements Parcelable {

    @Expose
    @SerializedName("lastpage")
    private boolean isLastPage;
    @Expose
    @SerializedName("list")
    private List<CoachInfo> list;

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public List<CoachInfo> getList() {
        return list;
    }

    public void setList(List<CoachInfo> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as byte 1 for true and 0 for false, and the reader counts any
        // non-zero byte as true.
        dest.writeByte(this.isLastPage ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.list);
    }

    public CoachRankList() {
    }

    protected CoachRankList(Parcel in) {
        this.isLastPage = in.readByte() != 0;
        // Each element is rebuilt through CoachInfo's Parcel constructor, so CoachInfo's own field
        // order also governs this list. A null list comes back as null.
        this.list = in.createTypedArrayList(CoachInfo.CREATOR);
    }

    public static final Parcelable.Creator<CoachRankList> CREATOR = new Parcelable.Creator<CoachRankList>() {
        @Override
        public CoachRankList createFromParcel(Parcel source) {
            return new CoachRankList(source);
        }

        @Override
        public CoachRankList[] newArray(int size) {
            return new CoachRankList[size];
        }
    };
}
