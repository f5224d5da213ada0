package com.android.volley.extend;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Disk cache of the policy queue. CachePolicy measures an entry's age from its serverDate, so an
 * entry whose response had no Date header is stamped with the time it was stored.
 */
public class PolicyDiskCache extends DiskBasedCache {

    public PolicyDiskCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        if (entry != null && entry.serverDate <= 0) {
            entry.serverDate = System.currentTimeMillis();
        }
        super.put(key, entry);
    }
}
