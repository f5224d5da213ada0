package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the hour-booking rules: how many hours are booked and may still be booked.
 */
public class WrapResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private WrapData data;

    public static class WrapData {
        @Expose
        @SerializedName("has_hours")
        private int hasHours;

        @Expose
        @SerializedName("left_hours")
        private int leftHours;
    }
}
