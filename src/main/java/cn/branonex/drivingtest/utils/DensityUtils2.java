package cn.branonex.drivingtest.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Pixel sizes taken from dp values, and layout params whose height is a ratio of the screen's width.
 */
public class DensityUtils2 {

    public static int dip2px(Context context, double dip) {
        return DensityUtils.dip2px(context, (float) dip);
    }

    public static int dpToPx(Context context, double dp) {
        return dip2px(context, dp);
    }

    public static int toPx(Context context, double dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Activity activity) {
        return DensityUtils.getScreenWidth(activity);
    }

    /**
     * Full width less marginDp on each side; height is that width times ratio. Margin params, as the
     * linear and frame layouts that hold these images measure their children with margins.
     */
    public static ViewGroup.LayoutParams getRatioLayoutParams(Activity activity, float ratio, int marginDp) {
        int width = getScreenWidth(activity) - 2 * dip2px(activity, marginDp);
        return new LinearLayout.LayoutParams(width, (int) (width * ratio));
    }

    public static ViewGroup.LayoutParams getScaledLayoutParams(Activity activity, float ratio, int marginDp) {
        return getRatioLayoutParams(activity, ratio, marginDp);
    }

    public static ViewGroup.LayoutParams createRatioLayoutParams(Activity activity, float ratio, int marginDp) {
        return getRatioLayoutParams(activity, ratio, marginDp);
    }
}
