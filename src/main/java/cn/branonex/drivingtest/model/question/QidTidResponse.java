package cn.branonex.drivingtest.model.question;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.HashMap;

/**
 * Answer mapping each question id of a subject to its discussion topic id.
 */
public class QidTidResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private HashMap<String,String> data;

    public HashMap<String,String> getData() {
        return data;
    }
}
