package com.dratetia.libraries.clwelfare.api;

import b.b.f;
import b.b.t;

import com.dratetia.libraries.clwelfare.model.SharePage;
import com.dratetia.support.cldata.HOST;

/**
 * Host selection lives in the annotation: a dynamic host key plus pre, release and test base URLs.
 */
@HOST(
        dynamicHostKey = "dratetia",
        signMethod = 1,
        preUrl = "https://forum-pre.example",
        releaseUrl = "http://forum.example",
        testUrl = "http://forum-test.example")
public interface ShareOrderApi {

    /**
     * The timestamp argument is sent as the "start" query parameter; every value goes out as a
     * string.
     */
    @f(a = "/share_order/get_page")
    b.b_2<SharePage> getSharePage(@t(a = "pos") String pos, @t(a = "start") String time, @t(a = "limit") String limit);
}
