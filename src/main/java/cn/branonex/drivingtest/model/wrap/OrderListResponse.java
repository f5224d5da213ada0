package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.Order;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer carrying the user's sign-up orders.
 */
public class OrderListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<Order> data;

    public List<Order> getData() {
        return data;
    }
}
