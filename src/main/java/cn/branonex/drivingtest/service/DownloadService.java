/*
 * Downloads the file whose URL arrives in the "path" extra into the app's download directory on a
 * new thread, then opens the system package installer on the result. An ongoing notification shows
 * the progress and is updated only when progress moves by more than one point or reaches 100. At
 * 100 it becomes dismissible and tapping it opens the installer. Once the download call returns,
 * the service also starts the installer directly. Binding is not supported.
 */
package cn.branonex.drivingtest.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.download.FileDownloader;
import cn.branonex.drivingtest.utils.StorageUtils;

import java.io.File;

public class DownloadService extends Service {
	NotificationManager notificationManager;
	Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mContext = getApplicationContext();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String path = intent.getStringExtra("path");
			// Despite its name, the "path" extra is the URL handed to FileDownloader as the
			// source; a missing or empty value starts nothing.
			if (!TextUtils.isEmpty(path)) {
				final NotificationCompat.Builder builder = new NotificationCompat.Builder(
						this);
				builder.setOngoing(true).setContentText("下载中...")
						.setAutoCancel(false)
						.setSmallIcon(R.drawable.ic_launcher);
				try {
					final File downloadDir = StorageUtils
							.getDownloadDir(getApplicationContext());
					// Until completion, tapping targets an Intent with no action or component;
					// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0.
					// The target is swapped for the installer intent at 100 percent.
					PendingIntent cancelIntent = PendingIntent.getActivity(
							mContext, 0, new Intent(),
							PendingIntent.FLAG_CANCEL_CURRENT);
					builder.setContentIntent(cancelIntent);

					new Thread(new Runnable() {
						// Starting at -10 makes the first callback pass the throttle: progress 0
						// gives 0 - (-10) = 10, which is more than 1.
						int lastProgress = -10;

						@Override
						public void run() {
							try {
								String file = FileDownloader.download(mContext,
										path, downloadDir.getAbsolutePath(),
										new FileDownloader.DownloadCallback() {
                                            @Override
                                            public void onProgress(String url, String path,
                                                                   int progress) {
                                                File file = new File(path);
                                                builder.setContentTitle(file.getName());
                                                // Example: with lastProgress 4, progress 5 differs
                                                // by 1 and is skipped, while 6 differs by 2 and is
                                                // posted. Progress 100 is always posted.
                                                if (progress - lastProgress > 1
                                                        || progress >= 100) {
                                                    builder.setProgress(
                                                            100, progress, false);
                                                    if(progress >= 100){
                                                        // Opens the downloaded file with the APK MIME type;
                                                        // FLAG_ACTIVITY_NEW_TASK is needed because the
                                                        // activity is started from outside an activity.
                                                        final Intent intent = new Intent(
                                                                Intent.ACTION_VIEW);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.setDataAndType(
                                                                Uri.fromFile(file),
                                                                "application/vnd.android.package-archive");
                                                        PendingIntent pendingIntent = PendingIntent
                                                                .getActivity(
                                                                        mContext,
                                                                        0,
                                                                        intent,
                                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                                        builder.setProgress(
                                                                100, 100, false);
                                                        builder.setContentText("下载完成");
                                                        builder.setOngoing(false);
                                                        builder.setContentIntent(pendingIntent);
                                                    }
                                                    // A fixed id makes every update replace the same
                                                    // notification instead of adding new ones.
                                                    notificationManager.notify(8888,
                                                                               builder.build());
                                                    lastProgress = progress;
                                                }
                                            }
									});

								// FileDownloader returns the saved file path, and the installer is
								// launched here as well as from the finished notification.
								File appFile = new File(file);
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.setDataAndType(Uri.fromFile(appFile),
										"application/vnd.android.package-archive");
								startActivity(i);
                            } catch (Exception e) {
                                // If the download or startActivity throws, the error is only
                                // printed and the notification stays ongoing at its last posted
                                // progress.
                                e.printStackTrace();
                            }

                        }
                    }).start();
                } catch (Exception e) {
                }
            }
        }
		// Each start request begins its own download thread; nothing here tracks or stops earlier
		// ones.
		return super.onStartCommand(intent, flags, startId);
	}
}
