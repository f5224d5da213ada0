/*
 * Wraps the JSON "data" array of School objects so it can be parsed by Gson and parcelled.
 * writeTypedList stores no class names, so the Parcel constructor must rebuild the elements with
 * School.CREATOR.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.apply.School;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChangeSchoolVO implements Parcelable {

    @Expose
    @SerializedName("data")
    private ArrayList<School> data;

    public ArrayList<School> getData() {
        return data;
    }

    public void setData(ArrayList<School> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length of -1 and comes back from createTypedArrayList as
        // null, not as an empty list.
        dest.writeTypedList(this.data);
    }

    public ChangeSchoolVO() {
    }

    protected ChangeSchoolVO(Parcel in) {
        this.data = in.createTypedArrayList(School.CREATOR);
    }

    public static final Parcelable.Creator<ChangeSchoolVO> CREATOR = new Parcelable.Creator<ChangeSchoolVO>() {
        @Override
        public ChangeSchoolVO createFromParcel(Parcel source) {
            return new ChangeSchoolVO(source);
        }

        @Override
        public ChangeSchoolVO[] newArray(int size) {
            return new ChangeSchoolVO[size];
        }
    };
}
