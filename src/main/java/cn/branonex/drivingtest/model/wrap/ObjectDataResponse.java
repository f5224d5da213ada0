/*
 * Holds one ResultData with no @SerializedName. JSON binds it only through the field name data, so
 * renaming the field changes which key it reads.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.ResultData;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

public class ObjectDataResponse extends BaseResponse {
    private ResultData data;

    public ResultData getData() {
        return data;
    }

    public void setData(ResultData data) {
        this.data = data;
    }
}
