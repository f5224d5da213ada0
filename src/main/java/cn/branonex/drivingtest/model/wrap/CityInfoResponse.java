/*
 * Gson model carrying a single CityInfo object under "data" beside the BaseResponse fields;
 * @Expose keeps it when Gson handles only annotated fields.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityInfoResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    CityInfo data;

    public CityInfo getData() {
        return data;
    }

    public void setData(CityInfo data) {
        this.data = data;
    }
}
