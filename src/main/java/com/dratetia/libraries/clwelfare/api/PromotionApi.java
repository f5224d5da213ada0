package com.dratetia.libraries.clwelfare.api;

import b.b.f;
import b.b.t;

import com.dratetia.libraries.clwelfare.model.GoodsListResponse3;
import com.dratetia.support.cldata.HOST;

/**
 * The test base URL already ends in /index.php, and the method path adds /index.php again.
 */
@HOST(
        dynamicHostKey = "promotion",
        signMethod = 1,
        releaseUrl = "http://promotion.example",
        testUrl = "http://promotion-test.example/index.php")
public interface PromotionApi {

    /**
     * The area code is sent as "pos"; c and v hold a code and a version.
     */
    @f(a = "/index.php")
    b.b_2<GoodsListResponse3> getPromotion(@t(a = "pos") String areaCode,
                                           @t(a = "c") String code,
                                           @t(a = "v") String version);
}
