/*
 * Runs one download as a fixed series of phases, each reported to a MessageControl: BEFORE, START,
 * the downloader's own transfer, AFTER, then COMPLETE, or FAIL when the downloader throws
 * DownloadException. The cancel and pause flags are checked before the first phase and after each
 * later one, so a stopped task returns without sending further phase messages. cancel() and
 * pause() stop the shared downloader and send CANCEL or PAUSE from whatever thread calls them.
 */
package com.dratetia.support.download;

import com.dratetia.support.download.assist.MessageCode;
import com.dratetia.support.download.assist.TaskState;
import com.dratetia.support.download.downloader.Downloader;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * 单个下载任务
 */

public final class DownloadTask implements Runnable {

    /**
     * 实际下载实例
     */
    private final Downloader       downloader;
    /**
     * 下载任务实例
     */
    private final DownloadInfo     downloadInfo;
    /**
     * 下载配置信息
     */
    private final DownloadManagerConfiguration configuration;
    /**
     * 下载过程消息监听器
     */
    private MessageControl messageControl;
    /**
     * 取消标签位
     */
    private boolean                cancel = false;
    /**
     * 暂停标签位
     */
    private boolean pause = false;


    /**
     * 构造下载任务
     *
     * @param info          下载任务实例
     * @param configuration 下载配置信息
     * @param control       监察器
     */
    public DownloadTask(DownloadInfo info, DownloadManagerConfiguration configuration, MessageControl
                        control) {
        this.downloadInfo = info;
        this.configuration = configuration;
        this.messageControl = control;
        // Each task asks the configured provider for its downloader once, here; cancel() and
        // pause() act on this same instance.
        this.downloader = configuration.downloader.getDownloader();
    }


    @Override
    public void run() {
        // A task cancelled or paused before the executor reaches it ends here without sending any
        // message.
        if (cancel || pause) {
            return;
        }
        fireBeforeEvent();
        // A task listener that throws before the download has already reported the task failed.
        if (cancel || pause || downloadInfo.getState() == TaskState.FAILED) {
            return;
        }
        fireStartEvent();
        if (cancel || pause) {
            return;
        }
        try {
            // The transfer runs on the current thread, and messageControl is passed on to the
            // downloader.
            downloader.doDownload(downloadInfo, configuration, messageControl);
        } catch (DownloadException e) {
            fireFailEvent(e);
            return;
        }
        if (cancel || pause) {
            return;
        }
        fireAfterEvent();
        if (cancel || pause) {
            return;
        }
        fireCompleteEvent();
    }

    /**
     * 取消下载任务
     */
    public void cancel() {
        // The flag is set before the downloader is told, so run() stops at its next check rather
        // than sending AFTER or COMPLETE once doDownload returns.
        cancel = true;
        downloader.cancel();
        fireCancelEvent();
    }

    /**
     * 暂停下载任务
     */
    public void pause() {
        pause = true;
        downloader.pause();
        firePauseEvent();
    }

    /**
     * 通知任务暂停
     */
    private void firePauseEvent() {
        messageControl.sendMessage(MessageCode.PAUSE, downloadInfo);
    }

    /**
     * 通知任务取消
     */
    private void fireCancelEvent() {
        messageControl.sendMessage(MessageCode.CANCEL, downloadInfo);
    }


    /**
     * 通知任务失败
     *
     * @param cause 异常原因
     */
    private void fireFailEvent(DownloadException cause) {
        messageControl.sendMessage(MessageCode.FAIL, downloadInfo, cause);
    }


    /**
     * 通知任务完成
     */
    private void fireCompleteEvent() {
        // Rebuilds the same File as fireAfterEvent, the save path joined with the name the
        // filename generator makes from the URL, so both messages name one path.
        messageControl.sendMessage(MessageCode.COMPLETE, downloadInfo, new File(downloadInfo.getSavePath(),
                configuration.getFilenameGenerator().generator(downloadInfo.getUrl())));
    }


    /**
     * 通知任务开始下载
     */
    private void fireStartEvent() {
        messageControl.sendMessage(MessageCode.START, downloadInfo);
    }


    /**
     * 通知任务下载开始前
     */
    private void fireBeforeEvent() {
        messageControl.sendMessage(MessageCode.BEFORE, downloadInfo);
    }


    /**
     * 通知任务下载结束后
     */
    private void fireAfterEvent() {
        messageControl.sendMessage(MessageCode.AFTER, downloadInfo, new File(downloadInfo.getSavePath(),
                configuration.getFilenameGenerator().generator(downloadInfo.getUrl())));
    }

}
