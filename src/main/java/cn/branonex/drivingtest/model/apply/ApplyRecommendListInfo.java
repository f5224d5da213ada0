/*
 * Holds the recommended schools and coaches parsed by Gson, and passes them between Android
 * components as a Parcelable. writeToParcel writes the two typed lists in order, and the Parcel
 * constructor reads them back in the same order using each element type's CREATOR.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApplyRecommendListInfo implements Parcelable{

    @Expose
    @SerializedName("schools")
    public List<School> schools;

    @Expose
    @SerializedName("coaches")
    public List<SuperJsonCoachInfo.InfolistEntity> coaches;

    public List<School> getSchools() {
        return schools;
    }

    public void setSchools(List<School> schools) {
        this.schools = schools;
    }

    public List<SuperJsonCoachInfo.InfolistEntity> getCoaches() {
        return coaches;
    }

    public void setCoaches(List<SuperJsonCoachInfo.InfolistEntity> coaches) {
        this.coaches = coaches;
    }

    public ApplyRecommendListInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, with schools first and coaches second;
        // changing only one side makes the stream be read wrongly.
        dest.writeTypedList(schools);
        dest.writeTypedList(coaches);
    }

    protected ApplyRecommendListInfo(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so either list can come
        // back null.
        this.schools = in.createTypedArrayList(School.CREATOR);
        this.coaches = in.createTypedArrayList(SuperJsonCoachInfo.InfolistEntity.CREATOR);
    }

    /**
     * Android calls this to rebuild instances; newArray only allocates the array.
     */
    public static final Parcelable.Creator<ApplyRecommendListInfo> CREATOR = new Parcelable.Creator<ApplyRecommendListInfo>() {
        public ApplyRecommendListInfo createFromParcel(Parcel source) {
            return new ApplyRecommendListInfo(source);
        }

        public ApplyRecommendListInfo[] newArray(int size) {
            return new ApplyRecommendListInfo[size];
        }
    };
}
