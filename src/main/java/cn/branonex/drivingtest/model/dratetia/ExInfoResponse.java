/*
 * Response whose data object holds a single ex_info entry of type ExpGoldUpInfo, read as
 * getData().getEx_info().
 */
package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExInfoResponse extends BaseResponse{
    /**
     * SerializedName binds the JSON key "data". Expose only matters when Gson is set to skip
     * fields without it.
     */
    @Expose
    @SerializedName("data")
    public ExInfoData data;

    public ExInfoData getData() {
        return data;
    }

    public void setData(ExInfoData data) {
        this.data = data;
    }

    public static class ExInfoData{
        public @Expose
        @SerializedName("ex_info")
        ExpGoldUpInfo ex_info;

        public ExpGoldUpInfo getEx_info() {
            return ex_info;
        }

        public void setEx_info(ExpGoldUpInfo ex_info) {
            this.ex_info = ex_info;
        }
    }


}
