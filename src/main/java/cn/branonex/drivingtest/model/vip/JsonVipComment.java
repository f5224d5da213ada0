/*
 * Wraps a VipComent under the "data" key of a response extending BaseResponse and makes it
 * Parcelable. Only data crosses the parcel: writeToParcel writes it with writeParcelable and the
 * Parcel constructor reads it back, so any added field must be handled in both, in the same order.
 */
package cn.branonex.drivingtest.model.vip;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonVipComment extends BaseResponse implements Parcelable {
    @Expose
    @SerializedName("data")
    public VipComent data;

    public VipComent getData() {
        return data;
    }

    public void setData(VipComent data) {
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

    public JsonVipComment() {
    }

    protected JsonVipComment(Parcel in) {
        // VipComent's class loader lets the parcel resolve the class name stored by
        // writeParcelable; a null data comes back as null.
        this.data = in.readParcelable(VipComent.class.getClassLoader());
    }

    public static final Creator<JsonVipComment> CREATOR = new Creator<JsonVipComment>() {
        @Override
        public JsonVipComment createFromParcel(Parcel source) {
            return new JsonVipComment(source);
        }

        @Override
        public JsonVipComment[] newArray(int size) {
            return new JsonVipComment[size];
        }
    };
}
