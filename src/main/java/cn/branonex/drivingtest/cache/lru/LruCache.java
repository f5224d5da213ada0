package cn.branonex.drivingtest.cache.lru;

/**
 * Android's LruCache, counting entries, with clear() for evicting them all.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }

    public void clear() {
        evictAll();
    }
}
