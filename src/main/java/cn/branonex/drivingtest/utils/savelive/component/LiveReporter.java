package cn.branonex.drivingtest.utils.savelive.component;

import android.app.Activity;
import android.content.Context;

import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.savelive.LiveActivityTracker;

/**
 * Counts pushes received and opened (in the app's analytics), and closes the one-pixel screen
 * when the user opens the app.
 */
public class LiveReporter {

    public static void onNotificationReceived(Context context) {
        Analytics.trackEvent(context, "687_save_live_tigger", "收到推送");
    }

    public static void onNotificationClicked(Context context) {
        Analytics.trackEvent(context, "687_save_live_tigger", "点击推送");
    }

    public static void trigger(Activity activity) {
        LiveActivityTracker.getInstance(activity).finishActivity();
    }
}
