/*
 * Records named events with the SessionTracker analytics agent and echoes them to logcat when
 * AppConstants.logLevel is exactly 2.
 */
package com.dratetia.module.feedback;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import cn.branonex.analytics.SessionTracker;

import java.util.HashMap;

class FeedbackLogger {

    public static void logEvent(Context context, String name) {
        if (AppConstants.logLevel == 2) {
            Log.i("事件", name);
        }
        logCustomEvent(context, name);
    }

    public static void logEventWithValue(Context context, String name, String value) {
        if (AppConstants.logLevel == 2) {
            Log.i("事件", name + " - " + value);
        }
        logCustomEventWithValue(context, name, value);
    }

    private static void logCustomEvent(Context context, String name) {
        SessionTracker.onEvent(context, name);
    }

    /**
     * The value becomes a map key counted as 1.0, so value "retry" sends {"retry": 1.0} under
     * name.
     */
    private static void logCustomEventWithValue(Context context, String name, String value) {
        HashMap map = new HashMap<>();
        map.put(value, 1.0);
        SessionTracker.onEventWithParams(context, name, map);
    }

    /**
     * These helpers skip the call when context is null. The tag variant joins valueName and tag
     * with a colon, so "photo" and "3" give "photo:3".
     */
    private static void logUmengEvent(Context context, String name) {
        if (context != null)
            MobclickAgent.onEvent(context, name);
    }

    private static void logUmengEventWithValue(Context context, String name, String valueName) {
        if (context != null)
            MobclickAgent.onEvent(context, name, valueName);
    }

    private static void logUmengEventWithTag(Context context, String name, String valueName, String tag) {
        if (context != null)
            MobclickAgent.onEvent(context, name, valueName + ":" + tag);
    }
}
