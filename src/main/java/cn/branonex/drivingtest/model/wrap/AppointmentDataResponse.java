/*
 * Wraps a response whose data key holds a single AppointmentInfo, alongside the fields inherited
 * from BaseResponse. data stays null if the payload lacks that key.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.AppointmentInfo;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentDataResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    AppointmentInfo data;

    public AppointmentInfo getData() {
        return data;
    }

    public void setData(AppointmentInfo data) {
        this.data = data;
    }
}
