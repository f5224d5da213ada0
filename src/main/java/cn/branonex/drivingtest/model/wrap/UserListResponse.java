package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * Answer carrying users by id.
 */
public class UserListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private Map<String,UserInfo> data;

    public Map<String,UserInfo> getData() {
        return data;
    }
}
