/*
 * Null counts as empty here, so isEmpty(null) is true and isNotEmpty(null) is false, for character
 * sequences and collections alike.
 */
package com.dratetia.support.clutils.utils;

import java.util.Collection;

/**
 * @description 空值检查 (null and empty checks)
 */
public class CheckUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * A string of spaces has a non-zero length and is therefore not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
