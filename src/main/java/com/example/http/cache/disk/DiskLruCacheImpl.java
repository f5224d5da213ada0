/*
 * Concrete LRU disk cache that measures each file by its length on disk.
 */
package com.example.http.cache.disk;

import com.example.http.cache.DiskLruCache;
import com.example.http.cache.key.KeyGenerator;
import com.example.http.cache.key.Md5KeyGenerator;

import java.io.File;

/**
 * 最近最少使用的磁盘缓存
 *
 */
public class DiskLruCacheImpl extends DiskLruCache {

    private static final int VALUE_COUNT = 2;

    private final static int MAX_SIZE_BYTES = 2097152;

    public DiskLruCacheImpl(File cacheDir, int maxSize) {
        this(cacheDir, new Md5KeyGenerator(), maxSize);
    }

    public DiskLruCacheImpl(File cacheDir, KeyGenerator keyGenerator, int maxSize) {
        super(cacheDir, keyGenerator, maxSize);
    }

    @Override
    protected int sizeOf(File data) {
        // The length in bytes is narrowed to int, so maxSize is a byte count; for example, 10 *
        // 1024 * 1024 means 10,485,760 bytes.
        return (int) data.length();
    }

}
