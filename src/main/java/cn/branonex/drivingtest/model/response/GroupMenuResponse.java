package cn.branonex.drivingtest.model.response;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Answer whose data is a list of menu entries.
 */
public class GroupMenuResponse<T> extends BaseResponse {

    @Expose
    @SerializedName("data")
    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }
}
