package com.a.a.a;

import android.util.Log;

/**
 * Stand-in for the async-http fork's own logger (com.a.a.a.b_2): a debug switch and a log call that
 * writes to logcat while the switch is on.
 */
public class b_2 {

    /** Debug switch; logging is off unless the app turns it on. */
    public static boolean a = false;

    private static final String TAG = "AsyncHttp";

    public static void b(Object message) {
        if (a) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
