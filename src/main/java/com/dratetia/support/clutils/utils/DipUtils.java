package com.dratetia.support.clutils.utils;

import android.content.res.Resources;

/**
 * @description dip 与 px 换算 (dip to pixels)
 */
public class DipUtils {

    public static int dip2px(float dip) {
        return (int) (dip2pxF(dip) + 0.5f);
    }

    public static float dip2pxF(float dip) {
        return dip * Resources.getSystem().getDisplayMetrics().density;
    }
}
