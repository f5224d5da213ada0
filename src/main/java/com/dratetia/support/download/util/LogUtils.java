/*
 * Wraps android.util.Log so that every download message goes out under one tag, at one of four
 * levels.
 */
package com.dratetia.support.download.util;

import android.util.Log;

/**
 * 下载日志 (download log)
 */
public class LogUtils {

    private static final String TAG = "Download";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
