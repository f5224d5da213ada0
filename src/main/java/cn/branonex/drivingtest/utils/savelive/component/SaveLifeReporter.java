package cn.branonex.drivingtest.utils.savelive.component;

import android.content.Context;

import cn.branonex.drivingtest.utils.Analytics;

/**
 * Counts (in the app's analytics) the local notifications shown while the app was kept alive.
 */
public class SaveLifeReporter {

    public static void report(Context context) {
        Analytics.trackEvent(context, "687_save_live_tigger", "本地通知");
    }
}
