package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fuel result plus the experience and gold gained with it.
 */
public class FuelInfoResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    private FuelInfoData data;

    public FuelInfoData getData() {
        return data;
    }

    public void setData(FuelInfoData data) {
        this.data = data;
    }

    public static class FuelInfoData {
        /**
         * A float that stays 0 when the key is missing. Its range is set by the server.
         */
        @Expose
        @SerializedName("fuel_percent")
        private float fuel_percent;
        @Expose
        @SerializedName("ex_info")
        private ExpGoldUpInfo ex_info;

        public ExpGoldUpInfo getEx_info() {
            return ex_info;
        }

        public void setEx_info(ExpGoldUpInfo ex_info) {
            this.ex_info = ex_info;
        }

        public float getFuel_percent() {
            return fuel_percent;
        }

        public void setFuel_percent(float fuel_percent) {
            this.fuel_percent = fuel_percent;
        }
    }
}
