package com.dratetia.support.download.listener;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * 下载监听器. beforeDownload and afterDownload run on the download thread, and a DownloadException
 * they throw fails the task; the other calls come on the main thread.
 */
public interface DownloadingListener {

    void onDownloadingAdded(DownloadInfo info);

    void beforeDownload(DownloadInfo info) throws DownloadException;

    void onDownloadingStarted(DownloadInfo info);

    void onDownloadingProgressUpdate(DownloadInfo info, long current, long total);

    void afterDownload(DownloadInfo info, File file) throws DownloadException;

    void onDownloadingCompleted(DownloadInfo info, File file);

    void onDownloadingPaused(DownloadInfo info);

    void onDownloadingResumed(DownloadInfo info);

    void onDownloadingCanceled(DownloadInfo info);

    void onDownloadingFailed(DownloadInfo info, DownloadException e);
}
