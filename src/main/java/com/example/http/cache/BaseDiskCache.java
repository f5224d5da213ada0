/*
 * Maps each key to one file in a single directory through the key generator, and clears by
 * deleting that directory's files.
 */
package com.example.http.cache;

import com.example.http.cache.key.KeyGenerator;

import java.io.File;

/**
 * 基本磁盘缓存: one file per key in cacheDir, named by the key generator.
 */
public abstract class BaseDiskCache implements DiskCache {

    protected final File cacheDir;
    private final KeyGenerator keyGenerator;

    public BaseDiskCache(File cacheDir, KeyGenerator keyGenerator) {
        this.cacheDir = cacheDir;
        this.keyGenerator = keyGenerator;
    }

    @Override
    public File getFile(String key) {
        // Only builds the path and creates no file; the same key gives the same file as long as
        // the generator is stable.
        return new File(cacheDir, keyGenerator.generate(key));
    }

    @Override
    public void clear() {
        // listFiles returns null for a missing or unreadable directory, so clear then does
        // nothing. Failed deletes are ignored, and a subdirectory that is not empty stays.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
