/*
 * Gson model whose "data" key carries a JSON array of FieldInfo objects, read into an ArrayList
 * next to the BaseResponse fields; an absent key leaves it null.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FieldInfoListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    ArrayList<FieldInfo> data;

    public ArrayList<FieldInfo> getData() {
        return data;
    }

    public void setData(ArrayList<FieldInfo> data) {
        this.data = data;
    }
}
