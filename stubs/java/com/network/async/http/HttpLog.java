package com.network.async.http;

import android.util.Log;

/**
 * Stand-in for the async-http fork's own logger: a debug switch and a log call that writes to
 * logcat while the switch is on.
 */
public class HttpLog {

    /** Debug switch; logging is off unless the app turns it on. */
    public static boolean enabled = false;

    private static final String TAG = "AsyncHttp";

    public static void log(Object message) {
        if (enabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
