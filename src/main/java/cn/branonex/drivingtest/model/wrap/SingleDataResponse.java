/*
 * Wraps a response whose data key holds one DataBean alongside the inherited BaseResponse fields.
 * getData returns null when that key is absent.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.DataBean;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleDataResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
