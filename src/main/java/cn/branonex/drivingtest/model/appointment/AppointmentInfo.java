package cn.branonex.drivingtest.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * The user's appointment setup: teaching mode, city, the bound coach per subject and the flow links by key.
 */
public class AppointmentInfo {

    @Expose
    @SerializedName("teach_mode")
    private int teachMode;

    @Expose
    @SerializedName("city_name")
    private String cityName;

    @Expose
    @SerializedName("bind_coach")
    private AppointmentCourseStatus bindCoach;

    @Expose
    @SerializedName("flow_link")
    private Map<String,FlowLink> flowLinkMap;

    public int getTeachMode() {
        return teachMode;
    }

    public AppointmentCourseStatus getBindCoach() {
        return bindCoach;
    }

    public Map<String,FlowLink> getFlowLinkMap() {
        return flowLinkMap;
    }

    /** The order that pays for the learner's lessons. */
    @Expose
    @SerializedName("order_id")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
