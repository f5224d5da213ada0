package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps a single JiaYouStatusModel. data is null when absent.
 */
public class JiaYouStatusResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private JiaYouStatusModel data;

    public JiaYouStatusModel getData() {
        return data;
    }

    public void setData(JiaYouStatusModel data) {
        this.data = data;
    }
}
