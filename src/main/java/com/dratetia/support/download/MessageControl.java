/*
 * Receives task lifecycle and listener-registration messages through sendMessage, updates the
 * task's state and fans each event out to listeners. For most events a task with per-task
 * listeners notifies only those, and a task without them notifies every global listener. Most
 * callbacks are posted to a Handler, but the BEFORE and AFTER hooks run synchronously on the
 * sender's thread so a DownloadException from the task's first listener becomes a failure.
 * Complete, cancel and fail hand active tasks to the engine, then drop buffered progress and the
 * task's listeners. Progress is buffered per task and flushed at most once per 1.5 s window.
 */
package com.dratetia.support.download;

import android.os.Handler;

import com.dratetia.support.download.assist.MessageCode;
import com.dratetia.support.download.assist.TaskState;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.DownloadingListener;
import com.dratetia.support.download.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载消息监察器
 */

public class MessageControl {

    /**
     * Minimum gap in milliseconds between progress flushes in onProgressUpdate; a gap exactly
     * equal to it still counts as too soon.
     */
    private static final int          DEFAULT_UPDATE_CYCLE = 1500;
    /**
     * 监察所需消息Handler
     */
    private              Handler      handler              = new Handler();
    /**
     * 全局监听
     */
    private              List<DownloadingListener> globalListeners      = new ArrayList<DownloadingListener>();
    /**
     * 单任务监听
     */
    private              Map<DownloadInfo, List<DownloadingListener>> singleListeners = new HashMap<DownloadInfo,
            List<DownloadingListener>>();
    /**
     * 下载进度
     */
    private              Map<DownloadInfo, long[]> progressInfo         = new ConcurrentHashMap<DownloadInfo,
            long[]>();
    /**
     * 引擎
     */
    private              DownloadEngine            engine;
    /**
     * 进度最后一次更新时间
     */
    private              long                      lastUpdateTime       = 0;
    /**
     * 进度当前更新时间
     */
    private              long                      currentTime          = 0;

    /**
     * 设置引擎
     *
     * @param engine
     */
    public void setEngine(DownloadEngine engine) {
        // Must be set before any COMPLETE, CANCEL, FAIL or PAUSE message, because those handlers
        // call the engine without a null check.
        this.engine = engine;
    }


    /**
     * 发送消息
     *
     * @param code 消息代号
     * @param args 参数
     */
    public void sendMessage(MessageCode code, Object... args) {
        // Each case checks argument count and types; a message whose arguments do not match is
        // dropped silently, with no error or log.
        switch (code) {
            case ADD:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    onAdded((DownloadInfo) args[0]);
                }
                break;
            case BEFORE:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    beforeDownload((DownloadInfo) args[0]);
                }
                break;
            case START:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    onStarted((DownloadInfo) args[0]);
                }
                break;
            case AFTER:
                // AFTER and COMPLETE need the resulting File as second argument, which
                // DownloadTask builds from the save path and generated filename.
                if (args.length == 2 && args[0] instanceof DownloadInfo
                        && args[1] instanceof File) {
                    afterDownload((DownloadInfo) args[0], (File) args[1]);
                }
                break;
            case COMPLETE:
                if (args.length == 2 && args[0] instanceof DownloadInfo
                        && args[1] instanceof File) {
                    onCompleted((DownloadInfo) args[0], (File) args[1]);
                }
                break;
            case CANCEL:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    onCanceled((DownloadInfo) args[0]);
                }
                break;
            case FAIL:
                if (args.length == 2 && args[0] instanceof DownloadInfo
                        && args[1] instanceof DownloadException) {
                    onFailed((DownloadInfo) args[0], (DownloadException) args[1]);
                }
                break;
            case PAUSE:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    onPaused((DownloadInfo) args[0]);
                }
                break;
            case RESUME:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    onResumed((DownloadInfo) args[0]);
                }
                break;
            case UPDATE:
                // Progress values must arrive as boxed Long; an Integer fails the instanceof test
                // and the update is dropped.
                if (args.length == 3 && args[0] instanceof DownloadInfo
                        && args[1] instanceof Long && args[2] instanceof Long) {
                    onProgressUpdate((DownloadInfo) args[0],(Long) args[1], (Long) args[2]);
                }
                break;
            case UPDATE_NOW:
                if (args.length == 3 && args[0] instanceof DownloadInfo
                        && args[1] instanceof Long && args[2] instanceof Long) {
                    onProgressUpdateNow((DownloadInfo) args[0],(Long) args[1], (Long) args[2]);
                }
                break;
            case REGISTER_GLOBAL:
                if (args.length == 1 && args[0] instanceof DownloadingListener) {
                    registerListener((DownloadingListener) args[0]);
                }
                break;
            case UNREGISTER_GLOBAL:
                if (args.length == 1 && args[0] instanceof DownloadingListener) {
                    unregisterListener((DownloadingListener) args[0]);
                }
                break;
            case REGISTER_SINGLE:
                if (args.length == 2 && args[0] instanceof DownloadInfo
                        && args[1] instanceof DownloadingListener) {
                    registerListener((DownloadInfo) args[0], (DownloadingListener) args[1]);
                }
                break;
            case UNREGISTER_SINGLE:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    unregisterListener((DownloadInfo) args[0]);
                }
                break;
            case DATA_SOURCE_INITIALIZED:
                // Takes no arguments; it only forwards to the DownloadManager singleton's
                // setTasks.
                DownloadManager.getInstance().setTasks();
                break;
            default:
                break;
        }
    }


    /**
     * 添加任务到队列回调
     *
     * @param downloadInfo 差异实例
     */
    private void onAdded(final DownloadInfo downloadInfo) {
        // State changes happen at once on the sending thread; only the listener callbacks are
        // deferred to the handler.
        downloadInfo.setState(TaskState.WAITING);
        if (!singleListeners.isEmpty()) {
            if (singleListeners.containsKey(downloadInfo)) {
                List<DownloadingListener> listeners = singleListeners.get(downloadInfo);
                for (final DownloadingListener listener : listeners) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadingAdded(downloadInfo);
                        }
                    });
                }
            }
        }
        // Global listeners hear about a task only when it has no per-task listeners; the same rule
        // recurs in every per-event handler except onProgressUpdate.
        if (!singleListeners.containsKey(downloadInfo) && !globalListeners.isEmpty()) {
            for (final DownloadingListener globalListener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        globalListener.onDownloadingAdded(downloadInfo);
                    }
                });
            }
        }
        LogUtils.i("onAdded -- url: " + downloadInfo.getUrl());
    }


    /**
     * 下载文件开始前回调
     *
     * @param downloadInfo 差异实例
     */
    private void beforeDownload(final DownloadInfo downloadInfo) {
        downloadInfo.setState(TaskState.BEFORE);
        if (!singleListeners.isEmpty()) {
            if (singleListeners.containsKey(downloadInfo)) {
                // Only the first registered listener gets this hook, called directly on the
                // sender's thread rather than posted, so its DownloadException can be caught here.
                final DownloadingListener listener = singleListeners.get(downloadInfo).get(0);
                try {
                    listener.beforeDownload(downloadInfo);
                } catch (DownloadException e) {
                    // The failure is reported here, and DownloadTask stops at the FAILED state
                    // instead of going on to START.
                    onFailed(downloadInfo, e);
                }
            }
        }
    }


    /**
     * 下载文件开始回调
     *
     * @param downloadInfo 差异实例
     */
    private void onStarted(final DownloadInfo downloadInfo) {
        downloadInfo.setState(TaskState.RUNNING);
        if (!singleListeners.isEmpty()) {
            if (singleListeners.containsKey(downloadInfo)) {
                final List<DownloadingListener> listeners = singleListeners.get(downloadInfo);
                for (final DownloadingListener listener : listeners) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadingStarted(downloadInfo);
                        }
                    });
                }
            }
        }
        if (!singleListeners.containsKey(downloadInfo) && !globalListeners.isEmpty()) {
            for (final DownloadingListener globalListener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        globalListener.onDownloadingStarted(downloadInfo);
                    }
                });
            }
        }
        LogUtils.i("onStarted -- url: " + downloadInfo.getUrl());
    }


    /**
     * 文件下载完成回调
     *
     * @param downloadInfo 差异实例
     */
    private void afterDownload(final DownloadInfo downloadInfo, final File file) {
        downloadInfo.setState(TaskState.AFTER);
        if (!singleListeners.isEmpty()) {
            if (singleListeners.containsKey(downloadInfo)) {
                // As in beforeDownload, only the first listener runs, synchronously, and its
                // DownloadException is reported through onFailed.
                final DownloadingListener listener = singleListeners.get(downloadInfo).get(0);
                try {
                    listener.afterDownload(downloadInfo, file);
                } catch (DownloadException e) {
                    onFailed(downloadInfo, e);
                }
            }
        }
    }


    /**
     * 下载完成回调
     *
     * @param downloadInfo 差异实例
     */
    private void onCompleted(final DownloadInfo downloadInfo, final File file) {
        // A task still in an active phase (BEFORE, RUNNING or AFTER) is marked SILENT and passed
        // to the engine's taskControl with the target state; the final state is set afterwards in
        // every case.
        TaskState state = engine.checkTaskState(downloadInfo);
        if (state == TaskState.BEFORE
                || state == TaskState.RUNNING || state == TaskState.AFTER) {
            downloadInfo.setState(TaskState.SILENT);
            engine.taskControl(TaskState.COMPLETED, downloadInfo);
        }
        downloadInfo.setState(TaskState.COMPLETED);
        // Flushes buffered progress as finished: a pending {700, 1000} is posted as 1000 of 1000,
        // ahead of the completion callbacks on the same handler.
        if (progressInfo.containsKey(downloadInfo)) {
            long[] bytes = progressInfo.get(downloadInfo);
            onProgressUpdateNow(downloadInfo, bytes[1], bytes[1]);
        }
        if (!singleListeners.isEmpty()) {
            if (singleListeners.containsKey(downloadInfo)) {
                List<DownloadingListener> listeners = singleListeners.get(downloadInfo);
                for (final DownloadingListener listener : listeners) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadingCompleted(downloadInfo, file);
                        }
                    });
                }
            }
        }
        if (!singleListeners.containsKey(downloadInfo) && !globalListeners.isEmpty()) {
            for (final DownloadingListener globalListener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        globalListener.onDownloadingCompleted(downloadInfo, file);
                    }
                });
            }
        }
        LogUtils.i("onCompleted -- url " + downloadInfo.getUrl());
        // After a terminal event the task's buffered progress and all its per-task listeners are
        // gone, so a later event for the same DownloadInfo reaches only global listeners.
        removeProgressInfo(downloadInfo);
        unregisterListener(downloadInfo);
    }


    /**
     * 取消下载回调
     *
     * @param downloadInfo 差异实例
     */
    private void onCanceled(final DownloadInfo downloadInfo) {
        // Same engine hand-off as onCompleted, with CANCELED as the target state.
        TaskState state = engine.checkTaskState(downloadInfo);
        if (state == TaskState.BEFORE
                || state == TaskState.RUNNING || state == TaskState.AFTER) {
            downloadInfo.setState(TaskState.SILENT);
            engine.taskControl(TaskState.CANCELED, downloadInfo);
        }
        downloadInfo.setState(TaskState.CANCELED);
        if (!singleListeners.isEmpty()) {
            if (singleListeners.containsKey(downloadInfo)) {
                List<DownloadingListener> listeners = singleListeners.get(downloadInfo);
                for (final DownloadingListener listener : listeners) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadingCanceled(downloadInfo);
                        }
                    });
                }
            }
        }
        if (!singleListeners.containsKey(downloadInfo) && !globalListeners.isEmpty()) {
            for (final DownloadingListener globalListener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        globalListener.onDownloadingCanceled(downloadInfo);
                    }
                });
            }
        }
        LogUtils.i("onCanceled -- url: " + downloadInfo.getUrl());
        removeProgressInfo(downloadInfo);
        unregisterListener(downloadInfo);
    }


    /**
     * 下载失败回调
     *
     * @param downloadInfo 差异实例
     * @param e            异常
     */
    private void onFailed(final DownloadInfo downloadInfo, final DownloadException e) {
        // Also reached from beforeDownload and afterDownload when a listener throws, so the state
        // checked here may be BEFORE or AFTER.
        TaskState state = engine.checkTaskState(downloadInfo);
        if (state == TaskState.BEFORE
                || state == TaskState.RUNNING || state == TaskState.AFTER) {
            downloadInfo.setState(TaskState.SILENT);
            engine.taskControl(TaskState.FAILED, downloadInfo);
        }
        downloadInfo.setState(TaskState.FAILED);
        if (!singleListeners.isEmpty()) {
            if (singleListeners.containsKey(downloadInfo)) {
                final List<DownloadingListener> listeners = singleListeners.get(downloadInfo);
                for (final DownloadingListener listener : listeners) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadingFailed(downloadInfo, e);
                        }
                    });
                }
            }
        }
        if (!singleListeners.containsKey(downloadInfo) && !globalListeners.isEmpty()) {
            for (final DownloadingListener globalListener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        globalListener.onDownloadingFailed(downloadInfo, e);
                    }
                });
            }
        }
        LogUtils.e("onFailed -- url: " + downloadInfo.getUrl() + " cause: " + e.getMessage());
        removeProgressInfo(downloadInfo);
        unregisterListener(downloadInfo);
    }


    /**
     * 下载暂停回调
     *
     * @param downloadInfo 差异实例
     */
    private void onPaused(final DownloadInfo downloadInfo) {
        TaskState state = engine.checkTaskState(downloadInfo);
        if (state == TaskState.BEFORE
                || state == TaskState.RUNNING || state == TaskState.AFTER) {
            downloadInfo.setState(TaskState.SILENT);
            engine.taskControl(TaskState.PAUSED, downloadInfo);
        }
        downloadInfo.setState(TaskState.PAUSED);
        if (progressInfo.containsKey(downloadInfo)) {
            long[] bytes = progressInfo.get(downloadInfo);
            // Unlike completion, the stored current value is kept: a pending {700, 1000} is posted
            // as 700 of 1000.
            onProgressUpdateNow(downloadInfo, bytes[0], bytes[1]);
        }
        if (!singleListeners.isEmpty()) {
            if (singleListeners.containsKey(downloadInfo)) {
                List<DownloadingListener> listeners = singleListeners.get(downloadInfo);
                for (final DownloadingListener listener : listeners) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadingPaused(downloadInfo);
                        }
                    });
                }
            }
        }
        // Buffered progress is dropped, and the log written, only when the task has no per-task
        // listeners; otherwise both its progress entry and its listeners remain registered through
        // the pause.
        if (!singleListeners.containsKey(downloadInfo)) {
            if (!globalListeners.isEmpty()) {
                for (final DownloadingListener globalListener : globalListeners) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            globalListener.onDownloadingPaused(downloadInfo);
                        }
                    });
                }
            }
            LogUtils.i("onPaused -- url: " + downloadInfo.getUrl());
            removeProgressInfo(downloadInfo);
        }
    }


    /**
     * 下载恢复复位
     *
     * @param downloadInfo 差异实例
     */
    private void onResumed(final DownloadInfo downloadInfo) {
        // Resuming puts the task back in WAITING, the same state onAdded sets, with no engine call
        // here.
        downloadInfo.setState(TaskState.WAITING);
        if (!singleListeners.isEmpty()) {
            if (singleListeners.containsKey(downloadInfo)) {
                List<DownloadingListener> listeners = singleListeners.get(downloadInfo);
                for (final DownloadingListener listener : listeners) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadingResumed(downloadInfo);
                        }
                    });
                }
            }
        }
        if (!singleListeners.containsKey(downloadInfo) && !globalListeners.isEmpty()) {
            for (final DownloadingListener globalListener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        globalListener.onDownloadingResumed(downloadInfo);
                    }
                });
            }
        }
        LogUtils.i("onResumed -- url: " + downloadInfo.getUrl());
    }


    /**
     * 更新下载进度
     * <p/>
     * 更新周期为 DEFAULT_UPDATE_CYCLE 毫秒,当前定义为1.5s
     *
     * @param downloadInfo 任务实例
     * @param current      当前下载进度
     * @param total        文件总大小
     */
    private void onProgressUpdate(DownloadInfo downloadInfo, long current, long total) {
        // Every update is stored before the throttle check, so a skipped one still supplies the
        // latest numbers to the next flush. Example: last flush at 10 000 ms, update at 11 400
        // gives a gap of 1 400, stored only; an update at 11 600 gives 1 600 and flushes.
        currentTime = System.currentTimeMillis();
        progressInfo.put(downloadInfo, new long[]{current, total});
        if (currentTime - lastUpdateTime <= DEFAULT_UPDATE_CYCLE) {
            return;
        }
        lastUpdateTime = currentTime;
        if (progressInfo.isEmpty()) {
            return;
        }
        // A flush sends every pending task's progress to every per-task listener of every task,
        // not only to the listeners registered for that task.
        if (!singleListeners.isEmpty() && !progressInfo.isEmpty()) {
            Iterator<List<DownloadingListener>> iterator = singleListeners.values().iterator();
            while (iterator.hasNext()) {
                List<DownloadingListener> list = iterator.next();
                for (final DownloadingListener listener : list) {
                    for (Map.Entry<DownloadInfo, long[]> entry : progressInfo.entrySet()) {
                        final DownloadInfo info = entry.getKey();
                        final long[] data = entry.getValue();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadingProgressUpdate(info, data[0], data[1]);
                            }
                        });
                        LogUtils.i("onUpdate -- url: " + entry.getKey().getUrl());
                    }
                }
            }
        }
        // Global listeners also receive every pending task here, including tasks with per-task
        // listeners, unlike the other events.
        if (!globalListeners.isEmpty() && !progressInfo.isEmpty()) {
            for (final DownloadingListener globalListener : globalListeners) {
                for (Map.Entry<DownloadInfo, long[]> entry : progressInfo.entrySet()) {
                    final DownloadInfo info = entry.getKey();
                    final long[] data = entry.getValue();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            globalListener.onDownloadingProgressUpdate(info, data[0], data[1]);
                        }
                    });
                    LogUtils.i("onUpdate -- url: " + entry.getKey().getUrl());
                }
            }
        }
        // Emptied after posting; each runnable already holds its own info and array, so clearing
        // does not change what it reports.
        progressInfo.clear();
    }


    /**
     * 实时更新下载进度
     *
     * @param downloadInfo 任务实例
     * @param current      当前下载进度
     * @param total        文件总大小
     */
    private void onProgressUpdateNow(final DownloadInfo downloadInfo, final long current, final long total) {
        // Sends immediately, bypassing the throttle and leaving progressInfo and lastUpdateTime
        // untouched.
        if (!singleListeners.isEmpty() && singleListeners.containsKey(downloadInfo)) {
            List<DownloadingListener> listeners = singleListeners.get(downloadInfo);
            for (final DownloadingListener listener : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadingProgressUpdate(downloadInfo, current, total);
                    }
                });
            }
        }
        if (!singleListeners.containsKey(downloadInfo) && !globalListeners.isEmpty()) {
            for (final DownloadingListener globalListener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        globalListener.onDownloadingProgressUpdate(downloadInfo, current, total);
                    }
                });
            }
        }
        LogUtils.i("onUpdateNow -- url: " + downloadInfo.getUrl());
    }


    /**
     * 注册下载全局监听器
     *
     * @param listener 下载监听器
     */
    private void registerListener(DownloadingListener listener) {
        // No duplicate check is made before adding.
        globalListeners.add(listener);
        LogUtils.i("global listener registered!");
    }

    /**
     * 取消注册下载全局监听器
     *
     * @param listener 下载监听器
     */
    private void unregisterListener(DownloadingListener listener) {
        // List.remove drops only the first occurrence, so a listener added twice needs two
        // unregister calls.
        if (globalListeners.contains(listener)) {
            globalListeners.remove(listener);
            LogUtils.i("global listener unregistered!");
        } else {
            LogUtils.w("global listener unregistered failed!");
        }
    }

    /**
     * 注册下载单任务监听器
     *
     * @param info     任务实例
     * @param listener 任务监听器
     */
    private void registerListener(DownloadInfo info, DownloadingListener listener) {
        // Appends to the task's list, creating the list with this listener on first registration.
        if (singleListeners.containsKey(info)) {
            singleListeners.get(info).add(listener);
        } else {
            List<DownloadingListener> list = new ArrayList<DownloadingListener>();
            list.add(listener);
            singleListeners.put(info, list);
        }
        LogUtils.i("single listener registered! -- url: " + info.getUrl());
    }

    /**
     * 取消注册下载单任务监听器
     *
     * @param info 任务实例
     */
    private void unregisterListener(DownloadInfo info) {
        // Removes every per-task listener of this task at once; the task's later events then go to
        // the global listeners.
        if (singleListeners.containsKey(info)) {
            singleListeners.remove(info);
            LogUtils.i("single listener unregistered! -- url: " + info.getUrl());
        } else {
            LogUtils.w("single listener unregistered failed! -- url: " + info.getUrl());
        }
    }


    /**
     * 删除任务进度信息
     *
     * @param downloadInfo 任务差异实例
     */
    private void removeProgressInfo(DownloadInfo downloadInfo) {
        // Called after complete, cancel, fail and some pauses, so a stale entry is never sent by
        // the next throttled flush.
        if (progressInfo.containsKey(downloadInfo)){
            progressInfo.remove(downloadInfo);
        }
    }

}
