/*
 * Gson model carrying a single ClassInfo object under "data" beside the BaseResponse fields;
 * @Expose keeps it when Gson handles only annotated fields.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassInfoResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    ClassInfo data;

    public ClassInfo getData() {
        return data;
    }

    public void setData(ClassInfo data) {
        this.data = data;
    }
}
