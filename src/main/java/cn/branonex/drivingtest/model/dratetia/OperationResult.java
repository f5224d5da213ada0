package cn.branonex.drivingtest.model.dratetia;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of an operation (refund, consult request); data is "success" when it went through.
 */
public class OperationResult extends BaseResponse {

    @Expose
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}
