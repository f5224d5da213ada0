package com.dratetia.support.cldata.cache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;

/**
 * Marks the urls whose responses RetrofitCacheInterceptor writes to the cache. Requests are
 * immutable and interceptors may copy them, so the mark is kept by url.
 */
class Utils {

    private static final Set<String> needCacheUrls = Collections.synchronizedSet(new HashSet<String>());

    static void setNeedCacheTag(Request request) {
        needCacheUrls.add(request.url().toString());
    }

    static boolean isNeedCacheByTag(Request request) {
        return needCacheUrls.contains(request.url().toString());
    }
}
