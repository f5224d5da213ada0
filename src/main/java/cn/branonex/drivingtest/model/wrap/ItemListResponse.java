package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.ItemModels.ListItem;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response whose data key holds a JSON array of ListItem.
 */
public class ItemListResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    ArrayList<ListItem> data;

    public ArrayList<ListItem> getData() {
        return data;
    }

    public void setData(ArrayList<ListItem> data) {
        this.data = data;
    }
}
