/*
 * Gson parses the BaseResponse head and the data object into a UserInfo.
 */
package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer carrying the user's profile.
 */
public class UserInfoResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private UserInfo data;

    /**
     * Returns null when data is absent from the JSON.
     */
    public UserInfo getData() {
        return data;
    }
}
