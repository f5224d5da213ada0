package com.network.async.http.cache.disk;

import com.example.http.cache.JsonResult;
import com.example.http.cache.util.JsonCache;
import com.network.async.http.cache.CachedResult;

import java.lang.reflect.Type;

/**
 * Alias name over the app's own http stack: the async-http fork's cache loader under the name that
 * DrivingTestApi uses for it; the app's own com.example.http JsonCache does the work.
 */
public class DiskCacheLoader {

    /** The key's cached JSON as a T, marked expired when older than ttl ms. */
    public static <T> CachedResult<T> load(DiskCache cache, Type type, String key, long ttl) {
        JsonResult<T> loaded = JsonCache.loadFromCache(cache, type, key, ttl);
        CachedResult<T> result = new CachedResult<T>();
        if (loaded != null) {
            result.setData(loaded.getData());
            result.setLoaded(loaded.isLoaded());
            result.setExpired(loaded.isExpired());
        }
        return result;
    }
}
