package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer carrying the information article id of a topic.
 */
public class InformationIdResult extends BaseResponse {

    @Expose
    @SerializedName("data")
    private String data;
}
