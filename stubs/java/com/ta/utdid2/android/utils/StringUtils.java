package com.ta.utdid2.android.utils;

/**
 * Stand-in for UTDID's StringUtils (the served UTDID lacks the class).
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
