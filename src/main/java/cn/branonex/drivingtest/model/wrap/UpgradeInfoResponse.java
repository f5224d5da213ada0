/*
 * Wraps a response whose data key holds one UpgradeInfo object beside BaseResponse's envelope
 * fields. It is null when the key is absent.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.UpgradeInfo;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class UpgradeInfoResponse extends BaseResponse {
    @SerializedName("data")
    UpgradeInfo data;

    public UpgradeInfo getData() {
        return data;
    }

    public void setData(UpgradeInfo data) {
        this.data = data;
    }
}
