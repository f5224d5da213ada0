/*
 * Declares the Retrofit endpoints for three operations: fetching an ad by icon id, fetching the
 * bottom tab configuration, and reporting an icon display. The HOST annotation supplies the
 * release and test base addresses.
 */
package com.dratetia.support.cloperationview;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.support.cldata.HOST;

@HOST(releaseUrl = "http://api.example/",
        testUrl = "http://api-staging.example/")
interface ApiDratetiaAdCn {

    @GET("entranceIcon/geticon")
    Call<ClOperationAdModel> requestAd(@Query("iconId") String iconId);

    @GET("cwzConfig/bottomTab")
    Call<ClOperationBottomTabModel> requestTab();

    @GET("entranceIcon/report")
    Call<Void> sendReport(@Query("iconId") String iconId);
}
