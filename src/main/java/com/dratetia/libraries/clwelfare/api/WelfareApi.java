package com.dratetia.libraries.clwelfare.api;

import b.b.f;
import b.b.t;

import com.dratetia.libraries.clwelfare.model.MainResponse;
import com.dratetia.libraries.clwelfare.model.WelfareButtonList;
import com.dratetia.support.cldata.HOST;

/**
 * Served from the "chaweizhang_new" dynamic host, with separate pre, release and test URLs.
 */
@HOST(
        dynamicHostKey = "chaweizhang_new",
        signMethod = 1,
        preUrl = "https://violation-pre.example",
        releaseUrl = "https://violation.example",
        testUrl = "http://violation-test.example")
public interface WelfareApi {

    @f(a = "/welfare/btnlist")
    b.b_2<WelfareButtonList> getButtonList();

    /**
     * A time parameter is sent with every welfare list request.
     */
    @f(a = "/welfare/alllist")
    b.b_2<MainResponse> getWelfareList(@t(a = "time") String timestamp);
}
