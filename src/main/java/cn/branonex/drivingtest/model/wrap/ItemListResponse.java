/*
 * Inherits BaseResponse's envelope fields. @Expose on data matters only when Gson is built to
 * exclude unannotated fields; there, removing it would leave data null.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.recommend.ItemData;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response whose data key holds a JSON array of ItemData.
 */
public class ItemListResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    ArrayList<ItemData> data;

    public ArrayList<ItemData> getData() {
        return data;
    }

    public void setData(ArrayList<ItemData> data) {
        this.data = data;
    }
}
