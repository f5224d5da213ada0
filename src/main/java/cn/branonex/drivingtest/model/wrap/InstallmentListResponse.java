/*
 * Wraps a response whose data key is a JSON array of InstallmentObj entries. An empty array yields
 * an empty list, and a missing key leaves getData returning null.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.InstallmentObj;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InstallmentListResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    ArrayList<InstallmentObj> data;

    public ArrayList<InstallmentObj> getData() {
        return data;
    }

    public void setData(ArrayList<InstallmentObj> data) {
        this.data = data;
    }
}
