package com.dratetia.libraries.clwelfare.api;

import b.b.f;
import b.b.t;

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
     * Both base URLs point to the same private-network address, so this endpoint is reachable only
     * from that network.
     */
    @f(a = "/interface/faker/interfaceid/233")
    b.b_2<GoodsList> getFakeGoodsList(@t(a = "pos") String pos, @t(a = "start") String time, @t(a = "limit") int limit);
}
