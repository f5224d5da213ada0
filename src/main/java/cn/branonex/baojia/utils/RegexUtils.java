/*
 * Tests input strings against fixed patterns: six digits, 6–20 letters or digits, a Chinese name
 * of up to eight characters, or a phone number.
 */
package cn.branonex.baojia.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * 描述：正则侦测方法类
 */
public class RegexUtils {

    // 1-8位的中文名
    public static final Pattern CHINESE_NAME_PATTERN = Pattern
            .compile("^[\\u4e00-\\u9fa5]{1,8}$");

    /**
     * 6位数字
     */
    public static boolean isSixDigits(String str) {
        if (str == null) {
            return false;
        } else {
            // String.matches must cover the whole string, so "1234567" fails.
            return str.matches("[0-9]{6}");
        }
    }

    /**
     * 6-20位的数字和字母组合
     */
    public static boolean isAlphaNumeric6to20(String str) {
        if (str == null) {
            return false;
        } else {
            // Any mix passes, including all digits or all letters.
            return str.matches("[A-Za-z0-9]{6,20}");
        }
    }

    /**
     * 最多八位的中文名
     */
    public static boolean isChineseName(String userName) {
        // Null is not checked here and goes straight to matcher.
        return CHINESE_NAME_PATTERN.matcher(userName).matches();
    }

    public static boolean isPhone(String phone) {
        // Uses Android's built-in phone pattern as a whole-string match.
        return Patterns.PHONE.matcher(phone).matches();
    }
}
