/*
 * Starts a download of the release link through the shared download manager, setting the manager
 * up on first use. The listener drives one notification: progress while the download runs, a
 * completed notice carrying the file path on success, and a cancel on failure.
 */
package com.dratetia.support.clupdate;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.DownloadManagerConfiguration;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.SimpleDownloadingListener;

import java.io.File;

/**
 * 下载新版本 (downloads the release with the download manager, showing its progress in a
 * notification, then offers to install it).
 */
class DownloadUtils {

    static void updateApkDownload(Context context, UpdateResponse updateResponse) {
        // Returns quietly when there is nothing to download.
        if (context == null || updateResponse == null || TextUtils.isEmpty(updateResponse.releaseLink)) {
            return;
        }
        // The listener holds the application context, which lives as long as the app rather than
        // as long as the caller's context.
        final Context appContext = context.getApplicationContext();
        final NotificationUtil notificationUtil = NotificationUtil.getInstance(appContext);
        final String title = PackageUtils.getApplicationName(appContext);
        DownloadManager manager = DownloadManager.getInstance();
        if (!manager.isInited()) {
            manager.init(DownloadManagerConfiguration.createDefault(appContext));
        }
        manager.start(updateResponse.releaseLink, new SimpleDownloadingListener() {
            @Override
            public void onDownloadingProgressUpdate(DownloadInfo info, long current, long total) {
                // Multiplies before dividing, in long arithmetic, so small fractions aren't lost
                // to integer division; a total of 0 or less, an unknown size, shows 0.
                int progress = total > 0 ? (int) (current * NotificationUtil.MAX_PROGRESS / total) : 0;
                notificationUtil.updateNotificationProgress(title, progress + "%", null, progress);
            }

            @Override
            public void onDownloadingCompleted(DownloadInfo info, File file) {
                // Hands the finished file's path to the notification.
                notificationUtil.completeNotification(appContext.getPackageName(), title, file.getAbsolutePath());
            }

            @Override
            public void onDownloadingFailed(DownloadInfo info, DownloadException e) {
                notificationUtil.cancelNotification(appContext.getPackageName());
            }
        });
    }
}
