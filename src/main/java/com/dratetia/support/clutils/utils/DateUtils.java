package com.dratetia.support.clutils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @description 日期工具 (date helpers)
 */
public class DateUtils {

    /**
     * Parses the text with the pattern; text that doesn't fit gives 0.
     */
    public static long getFormat(String text, String pattern) {
        if (text == null || pattern == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
