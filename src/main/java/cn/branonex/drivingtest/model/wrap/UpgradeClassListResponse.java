/*
 * Wraps a response whose data key is a JSON array of UpgradeClassInfo entries. getData returns the
 * list as decoded, or null when the key is absent.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.UpgradeClassInfo;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpgradeClassListResponse extends BaseResponse {
    @SerializedName("data")
    ArrayList<UpgradeClassInfo> data;

    public ArrayList<UpgradeClassInfo> getData() {
        return data;
    }

    public void setData(ArrayList<UpgradeClassInfo> data) {
        this.data = data;
    }
}
