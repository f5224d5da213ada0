/*
 * Holds a ranked list of schools and a total, filled from JSON by Gson under the keys total and
 * rows and passed between components as a Parcel. The JSON key rows maps to the field list, so
 * renaming the field leaves the JSON contract intact, but changing the annotation does not.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SchoolRankList  implements Parcelable {

    @Expose
    @SerializedName("total")
    private int total;

    @Expose
    @SerializedName("rows")
   private List<RankSchoolInfo> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RankSchoolInfo> getList() {
        return list;
    }

    public void setList(List<RankSchoolInfo> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        // Written after total, and the Parcel constructor reads total first, then rebuilds each
        // RankSchoolInfo through its CREATOR.
        dest.writeTypedList(this.list);
    }

    public SchoolRankList() {
    }

    protected SchoolRankList(Parcel in) {
        this.total = in.readInt();
        this.list = in.createTypedArrayList(RankSchoolInfo.CREATOR);
    }

    public static final Parcelable.Creator<SchoolRankList> CREATOR = new Parcelable.Creator<SchoolRankList>() {
        @Override
        public SchoolRankList createFromParcel(Parcel source) {
            return new SchoolRankList(source);
        }

        @Override
        public SchoolRankList[] newArray(int size) {
            return new SchoolRankList[size];
        }
    };
}
