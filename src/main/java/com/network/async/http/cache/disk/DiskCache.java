package com.network.async.http.cache.disk;

import android.content.Context;

import com.example.http.cache.util.HttpCacheBase;

import java.io.File;

/**
 * Alias name over the app's own http stack: the async-http fork's disk cache under the name that
 * DrivingTestApi uses for it; the app's own com.example.http cache (HttpCacheBase) does the work.
 */
public class DiskCache implements com.example.http.cache.DiskCache {

    private final com.example.http.cache.DiskCache cache;

    private DiskCache(com.example.http.cache.DiskCache cache) {
        this.cache = cache;
    }

    /** The app's http cache, in its cache directory. */
    public static DiskCache open(Context context) {
        return new DiskCache(HttpCacheBase.create(context));
    }

    @Override
    public File getFile(String key) {
        return cache.getFile(key);
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public void put(String key, File file) {
        cache.put(key, file);
    }
}
