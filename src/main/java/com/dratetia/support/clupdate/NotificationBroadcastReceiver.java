/*
 * Handles broadcasts, but only the NotificationUtil click action: it passes the intent's file-path
 * extra to the NotificationUtil singleton and ignores every other action.
 */
package com.dratetia.support.clupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A click on the download notification installs the downloaded release.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NotificationUtil.NOTIFICATION_CLICK.equals(intent.getAction())) {
            NotificationUtil.getInstance(context).performNotificationClick(intent.getStringExtra(NotificationUtil.FILE_PATH));
        }
    }
}
