/*
 * Response wrapper that adds a Gson-mapped data list of ShuttleBooking to BaseResponse; when the
 * data key is absent the list stays null, not empty.
 */
package cn.branonex.drivingtest.model;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShuttleBookingList extends BaseResponse {

    @Expose
    @SerializedName("data")
    List<ShuttleBooking> data;

    public List<ShuttleBooking> getData() {
        return data;
    }

    public void setData(List<ShuttleBooking> data) {
        this.data = data;
    }

}
