/*
 * Declares the two calls that car comparison needs: the grouped list of parameter items, and the
 * parameter values for chosen car ids within a series. The HOST annotation gives its base
 * addresses, as with BaojiaApi.
 */
package cn.branonex.baojia.api;

import cn.branonex.baojia.model.config.CompareConfigResponse;
import cn.branonex.baojia.model.config.CompareParamsResponse;

import com.dratetia.support.cldata.HOST;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 车型参数对比接口：参数项分组，和若干车型的参数值。
 */
@HOST(releaseUrl = "http://car.example/",
        preUrl = "http://car-pre.example/",
        testUrl = "http://car-test.example/",
        signMethod = 1,
        dynamicHostKey = "car")
public interface CarApi {

    @GET("v1/parameter/list")
    Call<CompareConfigResponse> getParameterList();

    /**
     * carIds 为逗号分隔的车型编号。
     */
    @GET("v1/parameter/styles")
    Call<CompareParamsResponse> getStylesByIds(@Query("carIds") String carIds, @Query("serialId") String serialId);
}
