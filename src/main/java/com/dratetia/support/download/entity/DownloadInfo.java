package com.dratetia.support.download.entity;

import com.dratetia.support.download.assist.TaskState;

/**
 * 下载实体 (a download): one task per url and save path, so two infos with the same url and save path
 * are equal.
 */
public class DownloadInfo {

    private final String url;
    private final String savePath;
    private final boolean sync;
    private volatile long fileSize = 0;
    private volatile TaskState state = TaskState.UNKNOWN;

    public DownloadInfo(String url, String savePath) {
        this(url, savePath, false);
    }

    /**
     * @param sync true: the download runs on the caller's thread
     */
    public DownloadInfo(String url, String savePath, boolean sync) {
        this.url = url;
        this.savePath = savePath;
        this.sync = sync;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isSync() {
        return sync;
    }

    /** The size of the file in bytes: 0 until the server is asked, -1 when it doesn't tell. */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public TaskState getState() {
        return state;
    }

    public void setState(TaskState state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadInfo)) return false;
        DownloadInfo other = (DownloadInfo) o;
        return (url == null ? other.url == null : url.equals(other.url))
                && (savePath == null ? other.savePath == null : savePath.equals(other.savePath));
    }

    @Override
    public int hashCode() {
        return 31 * (url == null ? 0 : url.hashCode()) + (savePath == null ? 0 : savePath.hashCode());
    }

    @Override
    public String toString() {
        return "DownloadInfo{url=" + url + ", savePath=" + savePath + ", state=" + state + "}";
    }
}
