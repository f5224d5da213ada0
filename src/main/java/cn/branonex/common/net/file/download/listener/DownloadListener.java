/*
 * Callback contract for a file download, with each event keyed by the download's URL. A failure
 * carries an image-loader FailReason, and completion carries the resulting File.
 */
package cn.branonex.common.net.file.download.listener;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;

/**
 * 文件下载回调: called on the download thread.
 */
public interface DownloadListener {

    void onLoadingStarted(String url);

    void onLoadingFailed(String url, FailReason failReason);

    void onLoadingComplete(String url, File file);

    void onLoadingCancelled(String url);
}
