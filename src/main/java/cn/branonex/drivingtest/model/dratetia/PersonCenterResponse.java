package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the user info shown in the person center. data is null when absent.
 */
public class PersonCenterResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    private PersonCenterUserInfo data;

    public PersonCenterUserInfo getData() {
        return data;
    }

    public void setData(PersonCenterUserInfo data) {
        this.data = data;
    }
}
