/*
 * Holds one page of school search results from the JSON keys total and rows and can be sent
 * through a Parcel. The only constructor declared takes a Parcel, and each School in rows is
 * rebuilt through School.CREATOR.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.apply.School;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSchoolVO implements Parcelable {

    @Expose
    @SerializedName("total")
    public int total;

    @Expose
    @SerializedName("rows")
    public List<School> rows;

    protected SearchSchoolVO(Parcel in) {
        total = in.readInt();
        // Reads in the order writeToParcel writes: total, then the list, which comes back null if
        // it was written null.
        rows = in.createTypedArrayList(School.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeTypedList(rows);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchSchoolVO> CREATOR = new Creator<SearchSchoolVO>() {
        @Override
        public SearchSchoolVO createFromParcel(Parcel in) {
            return new SearchSchoolVO(in);
        }

        @Override
        public SearchSchoolVO[] newArray(int size) {
            return new SearchSchoolVO[size];
        }
    };
}
