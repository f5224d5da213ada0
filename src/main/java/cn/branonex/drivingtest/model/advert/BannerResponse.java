package cn.branonex.drivingtest.model.advert;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * Adverts by zone id, as the ad server answers.
 */
public class BannerResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private Map<String,AdvertModel> data;

    public Map<String,AdvertModel> getData() {
        return data;
    }
}
