package cn.branonex.drivingtest.utils;

import android.util.Log;

/**
 * Short log calls (i, d, w, e) under one tag.
 */
public class LogUtils {

    public static final String TAG = "drivingtest";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void logError(String msg) {
        e(msg);
    }
}
