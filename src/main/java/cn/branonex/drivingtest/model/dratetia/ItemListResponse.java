package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data is a bare list of AvatarItem rather than a nested object.
 */
public class ItemListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<AvatarItem> data;

    public List<AvatarItem> getData() {
        return data;
    }

    public void setData(List<AvatarItem> data) {
        this.data = data;
    }
}
