/*
 * Gson model pairing the BaseResponse fields with one AppointmentExtra object read from the "data"
 * key; the field stays null if that key is missing.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.AppointmentExtra;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class AppointmentExtraResponse extends BaseResponse {

    @SerializedName("data")
    AppointmentExtra data;

    public AppointmentExtra getData() {
        return data;
    }

    public void setData(AppointmentExtra data) {
        this.data = data;
    }
}
