package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer carrying the ids of the forums a topic can be posted to.
 */
public class ForumIdsResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
