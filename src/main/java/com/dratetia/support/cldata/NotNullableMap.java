/*
 * A put with a null key or value is dropped: it returns null and leaves the map unchanged.
 */
package com.dratetia.support.cldata;

import java.util.HashMap;

public class NotNullableMap extends HashMap<String, String> {
    @Override
    public String put(String key, String value) {
        if (key == null || value == null) return null;
        return super.put(key, value);
    }
}
