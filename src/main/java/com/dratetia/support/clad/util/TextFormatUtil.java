package com.dratetia.support.clad.util;

/**
 * 文本处理
 */
public class TextFormatUtil {

    /** The number in the text, -1 when it isn't one. */
    public static int strToInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public static String strAvoidNull(String text) {
        return text == null ? "" : text;
    }

    /** Keeps letters, digits, '.', '_' and '-' only, so the text is safe in a header or url. */
    public static String filterDangerChar(String text) {
        return text == null ? "" : text.replaceAll("[^\\p{L}\\p{N}._\\-]", "");
    }
}
