/*
 * Fetches the welfare button list and the welfare list from the host declared in @HOST, which
 * gives pre, release and test URLs.
 */
package com.dratetia.libraries.clwelfare.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.libraries.clwelfare.model.MainResponse;
import com.dratetia.libraries.clwelfare.model.WelfareButtonList;
import com.dratetia.support.cldata.HOST;

@HOST(
        dynamicHostKey = "chaweizhang_new",
        signMethod = 1,
        preUrl = "https://violation-pre.example",
        releaseUrl = "https://violation.example",
        testUrl = "http://violation-test.example")
public interface WelfareApi {

    @GET("/welfare/btnlist")
    Call<WelfareButtonList> getButtonList();

    /**
     * timestamp goes out as the time parameter; a null value leaves it out of the URL.
     */
    @GET("/welfare/alllist")
    Call<MainResponse> getWelfareList(@Query("time") String timestamp);
}
