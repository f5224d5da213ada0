/*
 * Small display-metric helpers that read from the given context's resources.
 */
package com.dratetia.module.feedback.photo;

import android.content.Context;

/**
 * 屏幕尺寸相关的换算
 */
public class ScreenUtils {

    /**
     * 把像素字号换算成 sp
     */
    public static int convertTextSize(Context context, float textSizePx) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to the nearest whole value, e.g. 44px at
        // scaledDensity 3.0 gives 14.67 + 0.5 = 15.17, which becomes 15.
        return (int) (textSizePx / scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
