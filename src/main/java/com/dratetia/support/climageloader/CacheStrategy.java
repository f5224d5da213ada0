package com.dratetia.support.climageloader;

/**
 * 磁盘缓存策略 (what is kept on disk): the original, the transformed result, both or nothing.
 */
public enum CacheStrategy {
    ALL,
    NONE,
    SOURCE,
    RESULT
}
