package com.baidu.wallet.core.utils;

import android.content.Context;

/**
 * Stand-in for the Baidu Wallet SDK's DisplayUtils (the SDK is not served): conversions from the
 * display metrics.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
