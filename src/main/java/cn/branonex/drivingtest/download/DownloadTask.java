/*
 * Downloads one video file on the service's executor and reports its state. call runs download,
 * which checks the network and free space, marks the row Downloading, and saves the url's file
 * into the video directory through FileDownloader. It rebroadcasts progress in steps of at least
 * two points. At 100 it marks the row Finished, caches the thumbnail and asks the service to
 * remove the task; an early exit or an exception sets Pause or Error and asks the service to stop
 * it. broadcastProgress packs the progress, id and status into a local broadcast.
 */
package cn.branonex.drivingtest.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.StorageUtils;
import cn.branonex.drivingtest.utils.NetworkUtils3;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

public class DownloadTask implements Callable {

    int videoId;
    /**
     * Percent reported by FileDownloader's callback; it stays 0 until the first callback.
     */
    int progress;
    Context context;
    String url;
    long fileSize;
    /**
     * Written both by download on the executor thread and by the service through setStatus.
     */
    DownloadStatus status;
    LocalBroadcastManager broadcastManager;

    private DisplayImageOptions displayOptions;

    public DownloadTask(Context context,  int videoId, String url, long fileSize) {
        this(context, videoId, url, fileSize, DownloadStatus.Wait);
    }

    public DownloadTask(Context context, int videoId, String url, long fileSize, DownloadStatus status) {
        this.context  = context;
        this.videoId  = videoId;
        this.url      = url;
        this.fileSize = fileSize;
        this.status   = status;

        // Caches loaded images on disk and in memory, so the thumbnail fetched on completion stays
        // available afterwards.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .build();
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public boolean isNetworkBlocked() {
        return false;
    }

    @Override
    public Object call() throws Exception {
        return download();
    }

    /**
     * Returns the video id once FileDownloader.download returns without throwing, and 0 after an
     * early exit or a caught exception.
     */
    public Integer download() throws Exception {
        final CustomApplication app = CustomApplication.getInstance();
        boolean wifiConnected = NetworkUtils3.isWifiConnected(context);
        // Pauses only when isNetworkBlocked reports true and wifi is not connected.
        if (isNetworkBlocked() && !wifiConnected) {
            status = DownloadStatus.Pause;
            DownloadService.sendStopIntent(context, videoId);
            broadcastProgress();
            return 0;
        }

        // Lack of space is marked Error rather than Pause; the stop intent makes the service
        // cancel and forget this task's future.
        if (!StorageUtils.hasEnoughSpace(fileSize)) {
            status = DownloadStatus.Error;
            DownloadService.sendStopIntent(context, videoId);
            broadcastProgress();
            return 0;
        }

        try {
            File directory = StorageUtils.getVideoDir(context);
            // The file is named after the url's last path segment, so a url ending in /clip.mp4 is
            // saved as clip.mp4.
            File videoFile = new File(directory, new File(url).getName());
            status = DownloadStatus.Downloading;
            // The database is updated before the first broadcast, so a listener that queries the
            // row sees Downloading.
            app.getDataManager().updateVideoStatus(String.valueOf(videoId), status.getCode());

            broadcastProgress();
            LogUtils2.log("Download", videoFile.getAbsolutePath());
            FileDownloader.download(context, url, videoFile, new FileDownloader.DownloadCallback() {
                // Last progress value broadcast, used to throttle updates: starting from 0, a
                // report of 1 is skipped and 2 is sent, then 3 is skipped and 4 is sent.
                int lastProgress = 0;

                @Override
                public void onProgress(String url, String path, int progress) {
                    LogUtils2.log("Download", progress + ", " + url);

                    DownloadTask.this.progress = progress;
                    // At 100 the row becomes Finished, the thumbnail loads synchronously into the
                    // cache, and the download list is told to refresh. A remove intent then drops
                    // the task and its future from the service before a final broadcast.
                    if (progress >= 100) {
                        status = DownloadStatus.Finished;
                        app.getDataManager().updateVideoStatus(String.valueOf(videoId), status.getCode());
                        Video video = app.getDataManager().getVideo(
                                String.valueOf(videoId));

                        String imageUrl = video.getVideoPic();
                        ImageLoader.getInstance().loadImageSync(imageUrl, displayOptions);

                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                                new Intent("action_download_list"));
                        DownloadService.sendRemoveIntent(context, videoId);
                        broadcastProgress();
                    } else {
                        if (progress - lastProgress >= 2) {
                            LogUtils2.logMessage(String.format(Locale.getDefault(), "%s----progress: %d", toString(), progress));
                            lastProgress = progress;
                            broadcastProgress();
                        }
                    }
                }
            });

            return videoId;
        } catch (final Exception e) {
            // Any failure while saving or reporting marks both the row and the task Error before
            // the service is asked to stop the task.
            status = DownloadStatus.Error;
            app.getDataManager().updateVideoStatus(String.valueOf(videoId), status.getCode());
            DownloadService.sendStopIntent(context, videoId);
            broadcastProgress();
        }

        return 0;
    }

    public int getVideoId() {
        return videoId;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    // 发送广播
    public void broadcastProgress() {
        // Receivers read this Bundle from EXTRA_DATA; the status is sent as a Serializable enum,
        // not as its code.
        Bundle data = new Bundle();
        data.putInt("video.download_progress", progress);
        data.putInt("video.download_id", videoId);
        data.putSerializable("video.download_status", status);

        Intent resultIt = new Intent(DownloadService.ACTION_BROADCAST)
                .putExtra(DownloadService.EXTRA_DATA, data);

        broadcastManager.sendBroadcast(resultIt);
    }

    /** 下载状态 */
    public static enum DownloadStatus {
        /**
         * The database stores these codes, and DownloadService.download compares a row's status
         * with Finished.getCode().
         */
        None(0), Finished(200), Error(232), Downloading(225), Pause(226), Wait(227);
        int code;

        private static final int DEFAULT_CODE = 0;

        private DownloadStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Any code not listed here, 0 included, maps to None.
         */
        public static DownloadStatus fromCode( int code ) {
            switch (code) {
                case 200: return Finished;
                case 232: return Error;
                case 225: return Downloading;
                case 226: return Pause;
                case 227: return Wait;
                default:  return None;
            }
        }
    }
}
