/*
 * Null counts as empty, so isEmpty(null) is true, while a string of spaces is not empty.
 */
package com.dratetia.support.clutils.utils;

/**
 * @description 字符串工具 (string checks)
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
