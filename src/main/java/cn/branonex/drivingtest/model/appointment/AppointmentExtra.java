package cn.branonex.drivingtest.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The state of the learner's exam booking for a subject (10 no booking possible, 1 booked) and the appointment made.
 */
public class AppointmentExtra {

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("appointment_id")
    private String appointmentId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }
}
