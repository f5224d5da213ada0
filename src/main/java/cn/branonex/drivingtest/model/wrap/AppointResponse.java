package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a booking request; data carries the id of the appointment made.
 */
public class AppointResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private AppointData data;

    public AppointData getData() {
        return data;
    }

    public static class AppointData {
        @Expose
        @SerializedName("appointment_id")
        private String appointmentId;

        public String getAppointmentId() {
            return appointmentId;
        }
    }
}
