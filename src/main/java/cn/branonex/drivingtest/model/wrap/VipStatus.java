package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the VIP service state: 1 when the user has the service.
 */
public class VipStatus extends BaseResponse {

    @Expose
    @SerializedName("data")
    private int data;
}
