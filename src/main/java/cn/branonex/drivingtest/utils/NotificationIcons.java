package cn.branonex.drivingtest.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;

/**
 * The app's notification icon, and its standing entry in the notification centre, shown while the
 * "show_notification_center" setting is on (the default).
 */
public class NotificationIcons {

    public static final int NOTIFICATION_ID = 7777;
    public static final String CHANNEL_ID = "drivingtest";

    public static int getSmallIcon() {
        return R.drawable.ic_launcher;
    }

    /**
     * Shows or removes the standing entry according to the setting.
     */
    public static void refresh(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (!PrefsProvider.getSettingsPrefs().getBoolean(SettingsPrefs.showNotificationCenterKey, true)) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(getSmallIcon())
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("点击进入")
                .setOngoing(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
