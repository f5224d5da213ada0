/*
 * Describes a download strategy: a factory for fresh instances, a blocking download call that
 * reports through a message control, and cancel and pause requests.
 */
package com.dratetia.support.download.downloader;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManagerConfiguration;
import com.dratetia.support.download.MessageControl;
import com.dratetia.support.download.entity.DownloadInfo;

public interface Downloader {

    /**
     * The HTTP implementation returns a new instance on each call.
     */
    public Downloader getDownloader();

    public void doDownload(DownloadInfo mediaInfo, DownloadManagerConfiguration configuration, MessageControl messageControl)
            throws DownloadException;

    public void cancel();

    public void pause();

}
