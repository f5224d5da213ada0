/*
 * Wraps a response whose data key holds one UnpaidSummary, added to the fields BaseResponse
 * carries. getData returns null when the payload has no data key.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.UnpaidSummary;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    UnpaidSummary data;

    public UnpaidSummary getData() {
        return data;
    }

    public void setData(UnpaidSummary data) {
        this.data = data;
    }
}
