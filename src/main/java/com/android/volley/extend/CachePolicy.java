package com.android.volley.extend;

/**
 * 缓存策略 (cache policy) of a PolicyRequest. The requests compare policies by identity, so
 * withValidityTime sets the validity of the constant itself and returns it.
 */
public enum CachePolicy {
    /** Network only; nothing is read from the cache. */
    NETWORK_ONLY,
    /** Network first; a failed GET falls back to its cache entry. */
    NETWORK_ELSE_CACHE,
    /** Cache only; a miss or a stale entry is an error. */
    CACHE_ONLY,
    /** A fresh cache entry, else the network. */
    CACHE_ELSE_NETWORK,
    /** The fresh cache entry, then the network; the listener gets the first success only. */
    CACHE_THEN_NETWORK,
    /** The fresh cache entry, then the network; the listener gets both. */
    CACHE_THEN_NETWORK_2;

    /** Validity of a cache entry in milliseconds; 0 or less: the entry never goes stale. */
    private volatile long validityTime;

    public CachePolicy withValidityTime(long validityTime) {
        this.validityTime = validityTime;
        return this;
    }

    /**
     * @param serverDate the time the entry was served, in milliseconds
     */
    public boolean isExpired(long serverDate) {
        return validityTime > 0 && System.currentTimeMillis() - serverDate > validityTime;
    }
}
