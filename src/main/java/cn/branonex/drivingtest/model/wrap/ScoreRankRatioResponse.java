package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer carrying the share of users that the user's exam score beats (percent).
 */
public class ScoreRankRatioResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}
