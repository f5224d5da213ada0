/*
 * Wraps a response whose data key holds a single OrderComment next to BaseResponse's envelope
 * fields. getData returns null when the key is missing.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.OrderComment;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderCommentResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    OrderComment data;

    public OrderComment getData() {
        return data;
    }

    public void setData(OrderComment data) {
        this.data = data;
    }
}
