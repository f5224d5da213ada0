/*
 * Shows and updates a download progress notification for one package name, then switches it to a
 * "tap to install" or "install succeeded" state. One shared instance keeps, per package name, the
 * builder and the notification id in two maps. updateNotificationProgress creates both on its
 * first call, and the other notification methods act only once that entry exists. Tapping the
 * notification sends a broadcast that carries the file path. Installs are handed to
 * PackageUtils.installNormal.
 */
package com.dratetia.support.clupdate;

import cn.branonex.drivingtest.R;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义通知对象
 */

class NotificationUtil {

    /**
     * progressState is read against this maximum, so 50 draws a half-filled bar.
     */
    public static final int MAX_PROGRESS = 100;
    public static final String FILE_PATH = "filePath";
    public static final String NOTIFICATION_CLICK = "notificationClick";
    /**
     * The first Context passed to getInstance is the one kept; later arguments are ignored.
     */
    private static NotificationUtil util;
    private Context mCtx;
    private NotificationManager nM;
    /**
     * Next id to hand out: the first package gets 1 and the next gets 2, so no two entries share
     * an id.
     */
    private int id = 1;
    /**
     * Filled together with markMap, so any key present here also has an id there.
     */
    private Map<String, NotificationCompat.Builder> builderMap;
    private Map<String, Integer> markMap;

    private NotificationUtil(Context context) {
        mCtx = context;
        nM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builderMap = new HashMap<>();
        markMap = new HashMap<>();
    }

    public static NotificationUtil getInstance(Context context) {
        if (util == null) {
            util = new NotificationUtil(context);
        }
        return util;
    }

    public void updateNotificationProgress(String updateContentTitle, String updateContent, String filePath, int progressState) {
        String packName = mCtx.getPackageName();
        // Reusing the stored builder keeps the icons and click action from the first call. Posting
        // again under the same tag and id replaces the visible notification rather than adding a
        // second one.
        if (builderMap.containsKey(packName)) {
            NotificationCompat.Builder builder = builderMap.get(packName);
            builder.setProgress(MAX_PROGRESS, progressState, false).setContentText(updateContent).setContentTitle(updateContentTitle);
            nM.notify(packName, markMap.get(packName), builder.build());
        } else {
            try {
                // If the icon lookup fails, the catch below only logs the error and stores
                // nothing, so the next call tries to create the entry again.
                Drawable drawable = mCtx.getPackageManager().getApplicationIcon(mCtx.getPackageName());
                //创建通知构建器
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mCtx);
                //点击通知时发送广播给NotificationBroadcastReceiver，携带apk路径
                Intent resultIntent = new Intent(mCtx.getApplicationContext(), NotificationBroadcastReceiver.class);
                resultIntent.setAction(NOTIFICATION_CLICK);
                resultIntent.putExtra(FILE_PATH, filePath);

                PendingIntent resultPendingIntent = PendingIntent.getBroadcast(mCtx.getApplicationContext(), 0, resultIntent, 0);
                builder.setContentText(updateContent)
                        .setContentTitle(updateContentTitle)
                        .setSmallIcon(R.drawable.clupdate_translate)
                        .setLargeIcon(toBitmap(drawable))
                        .setContentIntent(resultPendingIntent)
                        .setProgress(MAX_PROGRESS, progressState, false);
                // The package name is the tag and id is the number; this pair is recorded below so
                // later calls address the same notification.
                nM.notify(packName, id, builder.build());
                builderMap.put(packName, builder);
                markMap.put(packName, id);
                id++;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bitmap drawables are returned as they are; any other drawable is painted onto a new ARGB
     * bitmap of its intrinsic size.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables without one. It is clamped to 1 so createBitmap gets
        // a valid size, giving a 1x1 bitmap in that case.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Marks the entry as finished and auto-cancelling on tap, then starts the installer whether or
     * not an entry for mPackName was found.
     */
    public void completeNotification(String mPackName, String mTitle, String mApkPath) {
        if (builderMap.containsKey(mPackName)) {
            NotificationCompat.Builder builder = builderMap.get(mPackName);
            builder.setContentTitle(mTitle + "下载完成");
            builder.setContentText("点击安装");
            builder.setAutoCancel(true);
            nM.notify(mPackName, markMap.get(mPackName), builder.build());
        }

        // The boolean result is ignored, and a missing or empty file simply starts nothing.
        PackageUtils.installNormal(mCtx, mApkPath);
    }

    public void cancelNotification(String mPackName) {
        if (builderMap.containsKey(mPackName)) {
            // Only the visible notification is removed; both maps keep the entry, so a later
            // progress update for the same name reuses the old builder and id.
            nM.cancel(mPackName, markMap.get(mPackName));
        }
    }

    public void completeInstall(String mPackName, String title) {
        if (builderMap.containsKey(mPackName)) {
            NotificationCompat.Builder builder = builderMap.get(mPackName);
            builder.setContentTitle(title);
            builder.setContentText("安装成功");
            builder.setAutoCancel(true);
            nM.notify(mPackName, markMap.get(mPackName), builder.build());
        }
    }

    public void performNotificationClick(String filePath) {
        // A partial or corrupt download fails the archive check and is not passed to the
        // installer.
        if (PackageUtils.isApkComplete(mCtx, filePath)) {
            PackageUtils.installNormal(mCtx, filePath);
        }
    }
}
