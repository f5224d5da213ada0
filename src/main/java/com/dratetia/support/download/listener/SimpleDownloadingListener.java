/*
 * Gives each DownloadingListener call an empty body, so a subclass overrides only the events it
 * needs and the rest are ignored.
 */
package com.dratetia.support.download.listener;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * A DownloadingListener that does nothing: override the calls you need.
 */
public class SimpleDownloadingListener implements DownloadingListener {

    @Override
    public void onDownloadingAdded(DownloadInfo info) {
    }

    /**
     * Throws nothing, so by default the task goes on past this step.
     */
    @Override
    public void beforeDownload(DownloadInfo info) throws DownloadException {
    }

    @Override
    public void onDownloadingStarted(DownloadInfo info) {
    }

    @Override
    public void onDownloadingProgressUpdate(DownloadInfo info, long current, long total) {
    }

    /**
     * Likewise accepts every downloaded file unless an override throws.
     */
    @Override
    public void afterDownload(DownloadInfo info, File file) throws DownloadException {
    }

    @Override
    public void onDownloadingCompleted(DownloadInfo info, File file) {
    }

    @Override
    public void onDownloadingPaused(DownloadInfo info) {
    }

    @Override
    public void onDownloadingResumed(DownloadInfo info) {
    }

    @Override
    public void onDownloadingCanceled(DownloadInfo info) {
    }

    @Override
    public void onDownloadingFailed(DownloadInfo info, DownloadException e) {
    }
}
