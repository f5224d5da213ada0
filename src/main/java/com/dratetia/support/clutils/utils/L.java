/*
 * Logs under one fixed tag while enable is true. Each level builds its message only when logging
 * is on, so a disabled call costs just the check.
 */
package com.dratetia.support.clutils.utils;

import android.util.Log;

/**
 * @description 日志工具类 (log helper): messages may carry String.format arguments
 */
public class L {

    private static final String TAG = "CL";

    private static boolean enable = true;

    public static boolean isEnable() {
        return enable;
    }

    public static void v(String msg, Object... args) {
        if (enable) Log.v(TAG, format(msg, args));
    }

    public static void d(String msg, Object... args) {
        if (enable) Log.d(TAG, format(msg, args));
    }

    public static void i(String msg, Object... args) {
        if (enable) Log.i(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        if (enable) Log.w(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        if (enable) Log.e(TAG, format(msg, args));
    }

    public static void e(Throwable e) {
        if (enable) Log.e(TAG, String.valueOf(e), e);
    }

    /**
     * With no arguments the message is logged as it is, so a lone "%" is harmless; with arguments,
     * a malformed pattern throws from String.format. A null message logs "null".
     */
    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
