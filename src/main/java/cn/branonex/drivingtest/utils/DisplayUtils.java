package cn.branonex.drivingtest.utils;

import android.content.res.Resources;

/**
 * DensityUtils under the name some adapters use, with the forms that take no context (the
 * system's display metrics).
 */
public class DisplayUtils extends DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
