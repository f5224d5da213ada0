/*
 * Loads one page of share-order posts from the forum host, whose @HOST also declares a pre URL
 * besides release and test.
 */
package com.dratetia.libraries.clwelfare.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.libraries.clwelfare.model.SharePage;
import com.dratetia.support.cldata.HOST;

@HOST(
        dynamicHostKey = "dratetia",
        signMethod = 1,
        preUrl = "https://forum-pre.example",
        releaseUrl = "http://forum.example",
        testUrl = "http://forum-test.example")
public interface ShareOrderApi {

    /**
     * limit is a String here, and the time argument goes out as start.
     */
    @GET("/share_order/get_page")
    Call<SharePage> getSharePage(@Query("pos") String pos, @Query("start") String time, @Query("limit") String limit);
}
