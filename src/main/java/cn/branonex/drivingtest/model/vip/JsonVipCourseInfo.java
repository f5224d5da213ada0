/*
 * Holds a VipCourseCourseInfo under the "data" key and passes it through a Parcel. Unlike the
 * wrappers here that extend BaseResponse, it carries only this one field. writeToParcel and the
 * Parcel constructor move data as a nested Parcelable, which writes and reads its own fields in
 * turn.
 */
package cn.branonex.drivingtest.model.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonVipCourseInfo implements Parcelable{
    @Expose
    @SerializedName("data")
    public VipCourseCourseInfo data;

    public VipCourseCourseInfo getData() {
        return data;
    }

    public void setData(VipCourseCourseInfo data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    public JsonVipCourseInfo() {
    }

    protected JsonVipCourseInfo(Parcel in) {
        // Reads back what writeParcelable wrote; a null data stays null.
        this.data = in.readParcelable(VipCourseCourseInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<JsonVipCourseInfo> CREATOR = new Parcelable.Creator<JsonVipCourseInfo>() {
        @Override
        public JsonVipCourseInfo createFromParcel(Parcel source) {
            return new JsonVipCourseInfo(source);
        }

        @Override
        public JsonVipCourseInfo[] newArray(int size) {
            return new JsonVipCourseInfo[size];
        }
    };
}
