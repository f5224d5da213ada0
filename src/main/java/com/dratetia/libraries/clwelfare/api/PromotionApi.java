/*
 * Fetches promotion goods from the promotion host in one call, passing the area code and the c and
 * v values as query parameters.
 */
package com.dratetia.libraries.clwelfare.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.libraries.clwelfare.model.GoodsListResponse3;
import com.dratetia.support.cldata.HOST;

@HOST(
        dynamicHostKey = "promotion",
        signMethod = 1,
        releaseUrl = "http://promotion.example",
        testUrl = "http://promotion-test.example/index.php")
public interface PromotionApi {

    /**
     * areaCode goes out as pos; a null argument is left out of the URL.
     */
    @GET("/index.php")
    Call<GoodsListResponse3> getPromotion(@Query("pos") String areaCode,
                                           @Query("c") String code,
                                           @Query("v") String version);
}
