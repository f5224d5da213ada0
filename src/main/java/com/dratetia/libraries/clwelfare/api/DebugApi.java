/*
 * Development-only endpoint that returns a goods list from a fixed local-network host. Its release
 * and test URLs are identical.
 */
package com.dratetia.libraries.clwelfare.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.libraries.clwelfare.model.GoodsList;
import com.dratetia.support.cldata.HOST;

/**
 * 开发调试时使用的接口
 */
@HOST(
        signMethod = 1,
        releaseUrl = "http://10.10.1.24:10000",
        testUrl = "http://10.10.1.24:10000")
public interface DebugApi {

    /**
     * The time argument goes out under the name start.
     */
    @GET("/interface/faker/interfaceid/233")
    Call<GoodsList> getFakeGoodsList(@Query("pos") String pos, @Query("start") String time, @Query("limit") int limit);
}
