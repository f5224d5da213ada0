/*
 * Never returns null, so the result can go straight into setText.
 */
package com.dratetia.libraries.clwelfare.utils;

/**
 * 列表文字的整理：null 显示为空串，去掉首尾空白
 */
public class TextHelper {

    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }
}
