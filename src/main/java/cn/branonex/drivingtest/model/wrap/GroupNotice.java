package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer carrying the lines of a group buy's notice ticker.
 */
public class GroupNotice extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
