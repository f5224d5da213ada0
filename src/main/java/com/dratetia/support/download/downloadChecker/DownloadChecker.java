package com.dratetia.support.download.downloadChecker;

import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * Checks made by the downloader around a download.
 */
public interface DownloadChecker {

    /** Whether the save directory exists or could be made. */
    boolean checkPath(String savePath);

    boolean checkFileCompleteness(File file, DownloadInfo downloadInfo);

    boolean checkFreeSpace(File file, long fileSize);
}
