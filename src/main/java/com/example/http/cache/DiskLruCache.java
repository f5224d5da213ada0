/*
 * Keeps a directory of cache files under a size limit by deleting the files with the oldest
 * recorded write time first. The constructor starts a background scan that records each existing
 * file's size and modification time. put then registers a newly written file, evicting the oldest
 * entries until the new size fits. Sizes come from the subclass's sizeOf, and the key-to-file
 * lookup comes from the base class.
 */
package com.example.http.cache;

import com.example.http.cache.key.KeyGenerator;
import com.example.http.cache.key.Md5KeyGenerator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 最近最少使用的磁盘缓存(自动移除未被使用的数据)
 *
 */
public abstract class DiskLruCache extends BaseDiskCache {

    private static final int NOT_FOUND = -1;

    /**
     * Running total of the sizes in fileSizes; put and clear adjust it, and the startup scan sets
     * it once when it finishes.
     */
    private final AtomicInteger currentSize;
    /**
     * Last recorded write time per file, and eviction picks the smallest value. Both maps are
     * synchronized wrappers because the startup thread and callers of put may write them from
     * different threads.
     */
    private final Map<File, Long> fileTimestamps = Collections.synchronizedMap(new HashMap<File, Long>());
    private final Map<File, Integer> fileSizes = Collections.synchronizedMap(new HashMap<File, Integer>());
    /**
     * Limit, in the units sizeOf returns, that put tries to keep the total at or below.
     */
    private final int maxSize;

    public DiskLruCache(File cacheDir, KeyGenerator keyGenerator, int maxSize) {
        super(cacheDir, keyGenerator);
        this.maxSize = maxSize;
        this.currentSize = new AtomicInteger();
        initSizeAsync();
    }

    public DiskLruCache(File cacheDir, int maxSize) {
        this(cacheDir, new Md5KeyGenerator(), maxSize);
    }

    protected abstract int sizeOf(File data);

    /**
     * 初始化缓存大小
     */
    private void initSizeAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int size = 0;
                // listFiles returns null for a missing or unreadable directory, which leaves the
                // total at zero.
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        int fileSize = sizeOf(file);
                        size += fileSize;
                        fileSizes.put(file, fileSize);
                        fileTimestamps.put(file, file.lastModified());
                    }

                    currentSize.set(size);
                }
            }
        }).start();
    }

    @Override
    public void put(String key, File file) {
        int size = sizeOf(file);
        // An earlier entry for this file is dropped so its old size is not counted twice and the
        // file cannot be chosen for eviction below.
        fileTimestamps.remove(file);
        Integer previous = fileSizes.remove(file);
        if (previous != null) {
            currentSize.addAndGet(-previous);
        }

        int curr = currentSize.get();

        // Evicts until the new file fits. Example: with maxSize 100, a total of 90 and a new size
        // of 30, evicting a 40-unit file gives 50, and 50 + 30 = 80 ends the loop.
        while ((curr + size) > maxSize) {
            int removed = evictOldest();
            // When nothing is left to evict, the file is stored anyway, so the total can exceed
            // maxSize.
            if (removed == NOT_FOUND) {
                break;
            }

            curr = currentSize.addAndGet(-removed);
        }

        currentSize.addAndGet(size);
        fileSizes.put(file, size);

        Long time = System.currentTimeMillis();
        file.setLastModified(time);
        fileTimestamps.put(file, time);
    }

    @Override
    public File getFile(String key) {
        return super.getFile(key);
    }

    @Override
    public void clear() {
        fileTimestamps.clear();
        fileSizes.clear();
        currentSize.set(0);
        super.clear();
    }

    private int evictOldest() {
        if (fileTimestamps.isEmpty()) {
            return NOT_FOUND;
        }

        // 最近最少没有使用的文件
        File oldest = null;
        Long oldestTime = null;
        Set<Map.Entry<File, Long>> times = fileTimestamps.entrySet();
        // Iterating the entry set of a synchronized map requires holding the map's own lock.
        synchronized (fileTimestamps) {
            for (Map.Entry<File, Long> entry : times) {
                if (oldest == null) {
                    oldest = entry.getKey();
                    oldestTime = entry.getValue();
                } else {
                    Long t = entry.getValue();
                    if (t < oldestTime) {
                        oldest = entry.getKey();
                        oldestTime = t;
                    }
                }
            }
        }
        int removed = 0;
        if (oldest != null) {
            // A file already gone from disk frees nothing, so its entries are dropped and 0 is
            // returned.
            if (oldest.exists()) {
                removed = sizeOf(oldest);
                if (oldest.delete()) {
                    fileTimestamps.remove(oldest);
                    fileSizes.remove(oldest);
                }
            } else {
                fileTimestamps.remove(oldest);
                fileSizes.remove(oldest);
            }
        }
        return removed;
    }
}
