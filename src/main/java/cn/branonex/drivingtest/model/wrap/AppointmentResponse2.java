/*
 * Gson model whose "data" key maps to one AppointmentHours object next to the BaseResponse fields;
 * @Expose keeps the field when Gson is set to skip unannotated fields.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.AppointmentHours;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentResponse2 extends BaseResponse {

    @Expose
    @SerializedName("data")
    AppointmentHours data;

    public AppointmentHours getData() {
        return data;
    }

    public void setData(AppointmentHours data) {
        this.data = data;
    }
}
