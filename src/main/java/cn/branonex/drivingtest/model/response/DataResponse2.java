package cn.branonex.drivingtest.model.response;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer whose data key holds one T.
 */
public class DataResponse2<T> extends BaseResponse {

    @Expose
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
