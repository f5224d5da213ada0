package cn.branonex.drivingtest.utils;

/**
 * Text for display: "" instead of null, surrounding blanks removed.
 */
public class StringUtils2 {

    public static String toDisplayText(String text) {
        return text == null ? "" : text.trim();
    }
}
