package com.a.a.a.a;

import com.example.http.cache.JsonResult;

/**
 * Alias name (the fork's obfuscated one) over the app's own http stack: the async-http fork's
 * cached result (com.a.a.a.a.c_2): the app's own com.example.http.cache.JsonResult under the fork's
 * name, with the fork's short accessors.
 */
public class c_2<T> extends JsonResult<T> {

    /** Whether data was loaded from the cache. */
    public boolean b() {
        return isLoaded();
    }

    /** The cached data. */
    public T c() {
        return getData();
    }
}
