/*
 * Wraps a JSON boolean under "data"; as a primitive it reads false both when the server sends
 * false and when the key is missing.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BooleanResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

}
