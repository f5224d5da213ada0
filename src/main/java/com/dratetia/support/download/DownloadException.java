package com.dratetia.support.download;

/**
 * 下载异常 (a failed download) with its error code: 9 incomplete file, 10 too many redirects,
 * 11 not enough space, 12 bad response code, 13 data source not ready, 14 IO error, 15 other.
 */
public class DownloadException extends Exception {

    private int errorCode;

    public DownloadException(String message) {
        this(message, 0);
    }

    public DownloadException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
