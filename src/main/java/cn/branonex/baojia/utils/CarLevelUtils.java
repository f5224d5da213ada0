/*
 * Parses a series level code into an int, with -1 for empty or non-numeric input.
 */
package cn.branonex.baojia.utils;

import android.text.TextUtils;

/**
 * 车系级别：接口给的级别是编号时转成数字，否则为 -1（不限级别）。
 */
public class CarLevelUtils {

    public static int levelName(String level) {
        if (TextUtils.isEmpty(level)) {
            return -1;
        }
        try {
            // Surrounding spaces are trimmed, so " 3 " gives 3, while "SUV" fails parsing and
            // gives -1.
            return Integer.parseInt(level.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
