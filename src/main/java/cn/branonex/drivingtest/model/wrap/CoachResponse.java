/*
 * Gson model holding one Coach object from the "data" key alongside the BaseResponse fields; it is
 * null when the key is missing.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.appointment.Coach;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class CoachResponse extends BaseResponse {

    @SerializedName("data")
    Coach data;

    public Coach getData() {
        return data;
    }

    public void setData(Coach data) {
        this.data = data;
    }
}
