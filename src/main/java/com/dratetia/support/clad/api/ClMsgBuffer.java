/*
 * Process-wide store of ads in memory, keyed by zone id. It is a static ConcurrentHashMap, so
 * tasks on other threads can read and write it at the same time.
 */
package com.dratetia.support.clad.api;

import com.dratetia.support.clad.model.ClMsg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告资源缓存 (the ads in memory, by zone id)
 */
class ClMsgBuffer {

    private static final Map<String, ClMsg> buffer = new ConcurrentHashMap<>();

    static ClMsg get(String aid) {
        // ConcurrentHashMap rejects null keys, so a null id returns null instead of throwing.
        return aid == null ? null : buffer.get(aid);
    }

    static void put(String aid, ClMsg msg) {
        // Null ids or ads are dropped because ConcurrentHashMap rejects null keys and values.
        if (aid != null && msg != null) {
            buffer.put(aid, msg);
        }
    }

    static void remove(String aid) {
        if (aid != null) {
            buffer.remove(aid);
        }
    }

    static void clear() {
        buffer.clear();
    }
}
