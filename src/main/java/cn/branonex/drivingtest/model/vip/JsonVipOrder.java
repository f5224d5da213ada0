/*
 * Carries a VipOrder under the "data" key together with a message string and makes both
 * Parcelable. It does not extend BaseResponse. The parcel layout is data first, then message, and
 * writeToParcel and the Parcel constructor must keep that order.
 */
package cn.branonex.drivingtest.model.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonVipOrder implements Parcelable{
    @Expose
    @SerializedName("data")
    public VipOrder data;
    /**
     * Unlike data, message has no Gson annotations; it is public and also has a getter and setter.
     */
    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public VipOrder getData() {
        return data;
    }

    public void setData(VipOrder data) {
        this.data = data;
    }


    public JsonVipOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.message);
    }

    protected JsonVipOrder(Parcel in) {
        this.data = in.readParcelable(VipOrder.class.getClassLoader());
        // Read after data because writeToParcel writes it after data; reversing the order would
        // misread the stream.
        this.message = in.readString();
    }

    public static final Creator<JsonVipOrder> CREATOR = new Creator<JsonVipOrder>() {
        @Override
        public JsonVipOrder createFromParcel(Parcel source) {
            return new JsonVipOrder(source);
        }

        @Override
        public JsonVipOrder[] newArray(int size) {
            return new JsonVipOrder[size];
        }
    };
}
