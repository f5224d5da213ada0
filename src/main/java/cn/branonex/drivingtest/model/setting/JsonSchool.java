/*
 * Wraps a single School under the "data" key of a response extending BaseResponse and lets it
 * travel between Android components as a Parcelable. writeToParcel and the Parcel constructor form
 * a pair: only data is written and read back, so both sides must handle the same single field.
 */
package cn.branonex.drivingtest.model.setting;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonSchool extends BaseResponse implements Parcelable {
    @Expose
    @SerializedName("data")
    public School data;

    public School getData() {
        return data;
    }

    public void setData(School data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the class of data, so a null School is written as a null
        // marker and comes back as null.
        dest.writeParcelable(this.data, flags);
    }

    public JsonSchool() {
    }

    protected JsonSchool(Parcel in) {
        // The School class loader lets the parcel resolve the class recorded by writeParcelable
        // when data is rebuilt.
        this.data = in.readParcelable(School.class.getClassLoader());
    }

    public static final Creator<JsonSchool> CREATOR = new Creator<JsonSchool>() {
        @Override
        public JsonSchool createFromParcel(Parcel source) {
            return new JsonSchool(source);
        }

        @Override
        public JsonSchool[] newArray(int size) {
            return new JsonSchool[size];
        }
    };
}
