/*
 * Converts dp and sp to pixels with TypedValue and the context's display metrics, and reports the
 * screen's size and density. Every int dp conversion, under whichever name, goes through dip2px's
 * rounding. spToPx rounds the same way but also applies the user's font scale.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp/sp to pixel conversion and the screen's size, from the context's display metrics.
 */
public class DensityUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The density factor is the screen's dpi divided by 160, e.g. 2.0 on a 320 dpi screen.
     */
    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static float dipToPxFloat(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getDisplayMetrics(context));
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 → 15; 3
        // dp at 1.5 → 4.5 + 0.5 → 5.
        return (int) (dipToPxFloat(context, dip) + 0.5f);
    }

    public static int dipToPx(Context context, float dip) {
        return dip2px(context, dip);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int applyDensity(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // sp also multiplies by the font scale: 14 sp at density 2 and font scale 1.15 → 32.2,
        // then + 0.5 → 32.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics(context)) + 0.5f);
    }
}
