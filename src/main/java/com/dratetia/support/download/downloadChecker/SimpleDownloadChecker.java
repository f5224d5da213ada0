/*
 * Answers three yes-or-no questions for a download: whether the save directory exists or can be
 * created, whether a file on disk has the expected size, and whether the target file's directory
 * has more usable bytes than required.
 */
package com.dratetia.support.download.downloadChecker;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StatFs;

import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

public class SimpleDownloadChecker implements DownloadChecker {

    @Override
    public boolean checkPath(String savePath) {
        File file = new File(savePath);
        if (file.exists()) {
            return true;
        } else if (file.mkdirs()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean checkFileCompleteness(File file, DownloadInfo downloadInfo) {
        // A size of -1 stands for an unknown length, so any file then counts as complete.
        if (downloadInfo.getFileSize() != -1) {
            if (file.exists() && file.isFile() && file.length() == downloadInfo.getFileSize()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @TargetApi(9)
    @Override
    public boolean checkFreeSpace(File file, long fileSize) {
        boolean enoughSpace;
        // Takes everything before the last '/' as the directory to measure.
        File partDir = new File(file.getPath().substring(0, file.getPath().lastIndexOf('/')));
        // getUsableSpace needs API 9; older devices fall back to StatFs block counts, and space
        // equal to the size counts as not enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (partDir.getUsableSpace() <= fileSize) {
                enoughSpace = false;
            } else {
                enoughSpace = true;
            }
        } else {
            StatFs stat = new StatFs(partDir.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Example: 1000 available blocks of 4096 bytes give 4,096,000 bytes, enough only for a
            // size below that.
            if (availableBlocks * blockSize <= fileSize) {
                enoughSpace = false;
            } else {
                enoughSpace = true;
            }
        }
        return enoughSpace;
    }
}
