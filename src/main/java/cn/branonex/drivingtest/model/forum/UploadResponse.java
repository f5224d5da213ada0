package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * Answer of a picture upload; data maps the kinds of URL ("temp") to the uploaded file's address.
 */
public class UploadResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private Map<String,String> data;

    public Map<String,String> getData() {
        return data;
    }
}
