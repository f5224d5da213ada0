package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer carrying the remark choices of a quote request.
 */
public class RemarkList extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<String> data;
}
