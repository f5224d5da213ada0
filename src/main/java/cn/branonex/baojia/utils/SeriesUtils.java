/*
 * Requests series information for the current city and hands the asynchronous result to the
 * caller's callback.
 */
package cn.branonex.baojia.utils;

import cn.branonex.baojia.BaojiaConstants;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.model.CarInfoResponse;

import com.dratetia.support.cldata.CLData;

import retrofit2.Callback;

/**
 * 取车系信息（当前城市），结果交给调用方的回调。
 */
public class SeriesUtils {

    public static void getSeriesInfo(String seriesId, Callback<CarInfoResponse> callback) {
        // The city code is read at call time, and the callback runs when the request completes or
        // fails.
        CLData.create(BaojiaApi.class).getCarInfoAndList(seriesId, BaojiaConstants.cityCode, "0").enqueue(callback);
    }
}
