/*
 * Wraps a response whose data key holds one Order object beside the inherited BaseResponse fields.
 * data is null until deserialized or set.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.Order;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    Order data;

    public Order getData() {
        return data;
    }

    public void setData(Order data) {
        this.data = data;
    }
}
