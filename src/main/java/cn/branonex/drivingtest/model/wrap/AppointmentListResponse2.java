/*
 * Despite the list-like name, "data" holds a single AppointmentModel object, not an array; Gson
 * fills it beside the BaseResponse fields and leaves it null when absent.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.AppointmentModel;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class AppointmentListResponse2 extends BaseResponse {

    @SerializedName("data")
    AppointmentModel data;

    public AppointmentModel getData() {
        return data;
    }

    public void setData(AppointmentModel data) {
        this.data = data;
    }
}
