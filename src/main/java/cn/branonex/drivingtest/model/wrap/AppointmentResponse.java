/*
 * Holds a single Appointment under the data key and extends no base response, so it carries no
 * envelope fields.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.Appointment;

import com.google.gson.annotations.SerializedName;

public class AppointmentResponse {
    @SerializedName("data")
    Appointment data;

    public Appointment getData() {
        return data;
    }

    public void setData(Appointment data) {
        this.data = data;
    }
}
