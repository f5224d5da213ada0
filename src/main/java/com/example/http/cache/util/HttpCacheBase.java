/*
 * Factory that builds the LRU disk cache inside a named subdirectory of the app cache directory.
 */
package com.example.http.cache.util;

import android.content.Context;

import com.example.http.cache.DiskCache;
import com.example.http.cache.disk.DiskLruCacheImpl;

import java.io.File;

/**
 * 基本缓存(类似http)
 *
 */
public class HttpCacheBase {

    private HttpCacheBase() {
    }

    /**
     * 创建缓存
     */
    public static DiskCache create(Context context) {
        return create(context, "http-cache");
    }

    /**
     * 创建缓存
     */
    public static DiskCache create(Context context, String path) {
        File baseDir = CacheDirUtils.getCacheDirectory(context, false);
        File cacheDir = new File(baseDir, path);
        if (!cacheDir.exists()) {
            // If the subdirectory cannot be created, the base cache directory itself is used.
            if (!cacheDir.mkdir()) {
                cacheDir = baseDir;
            }
        }
        // The limit is 10,485,760 bytes, since this implementation counts file lengths.
        return new DiskLruCacheImpl(cacheDir, 10 * 1024 * 1024);
    }

}
