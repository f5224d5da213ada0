/*
 * Converts dp to whole pixels with the system density, rounded to nearest.
 */
package com.dratetia.support.climageloader;

import android.content.res.Resources;

class Utils {

    static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
