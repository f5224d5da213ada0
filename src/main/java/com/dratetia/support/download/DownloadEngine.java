/*
 * Tracks every download task across a waiting queue, a running map, a paused list and a history
 * list, and moves tasks between them through a state machine in taskControl. The task's current
 * state comes from checkTaskState: first the state stored on the info, then membership in those
 * collections, then whether its target file already exists. A scheduler thread started by the
 * constructor takes tasks from the waiting queue while the running count is below the limit, wraps
 * each in a DownloadTask and hands it to the executor. Slots are released only in the SILENT
 * branch of taskControl. setMessageControl must be called before any task is submitted, because
 * both tasks and transitions use that reference.
 */
package com.dratetia.support.download;

import com.dratetia.support.download.assist.MessageCode;
import com.dratetia.support.download.assist.TaskState;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下載任務管理核心，負責管理所有的下載任務及其狀態變化
 */

public class DownloadEngine {

    private static final String ERROR_UNSUPPORTED_TASK_CONTROL = "unsupported task control: ";

    /**
     * This is the starting limit on concurrent downloads; setThreadPoolSize can change it later.
     */
    private static final int DEFAULT_MAX_THREAD_POOL_SIZE = 3;

    /**
     * 等待的下載任務對列
     */
    private volatile BlockingQueue<DownloadInfo> waitingTasks;

    /**
     * 執行中的下載任務
     */
    private volatile Map<DownloadInfo, DownloadTask> runningTasks;

    /**
     * 執行結束的下載任務
     */
    private volatile List<DownloadInfo> historicalTasks;

    /**
     * 暫停的下載任務
     */
    private volatile List<DownloadInfo> pauseTasks;

    private DownloadManagerConfiguration configuration;

    private ExecutorService executor;

    private int maxThreadCount;

    /**
     * This counts the DownloadTasks handed to the executor that have not yet passed through a
     * SILENT transition; the scheduler compares it with maxThreadCount.
     */
    private AtomicInteger runningTasksCount;

    private MessageControl messageControl;

    public DownloadEngine(DownloadManagerConfiguration configuration) {
        this.waitingTasks = new LinkedBlockingQueue<>();
        this.runningTasks = new ConcurrentHashMap<>();
        this.historicalTasks = new CopyOnWriteArrayList<>();
        this.pauseTasks = new CopyOnWriteArrayList<>();
        // The executor has a fixed 10 threads, but concurrency is actually limited by
        // maxThreadCount; tasks submitted beyond 10 wait in the executor's own queue.
        this.executor = Executors.newFixedThreadPool(10);
        this.maxThreadCount = DEFAULT_MAX_THREAD_POOL_SIZE;
        this.configuration = configuration;
        this.runningTasksCount = new AtomicInteger(0);
        // This scheduler loop runs for the engine's lifetime. Each task it takes is registered in
        // runningTasks and counted before being submitted, so checkTaskState reports it as running
        // even before its thread starts.
        Runnable schedule = new Runnable() {
            @Override
            public void run() {
                while (true){
                    DownloadInfo info = getInfoFromWaiting();
                    if (info == null) return;
                    // The DownloadTask captures messageControl at this moment, so the field must
                    // already be set by the time a task is taken.
                    DownloadTask downloadTask = new DownloadTask(info,configuration,messageControl);
                    runningTasks.put(info,downloadTask);
                    runningTasksCount.getAndIncrement();
                    executor.submit(downloadTask);
                }
            }
            DownloadInfo getInfoFromWaiting() {
                DownloadInfo info;
                while (true){
                    // While at capacity, the loop polls once a second instead of blocking. Raising
                    // the limit therefore takes effect within about a second, and freed slots are
                    // noticed the same way.
                    if (runningTasksCount.get() >= maxThreadCount){
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        // Below capacity the thread blocks on take until a task is offered. Any
                        // exception, including an interrupt, is swallowed and the loop simply
                        // tries again.
                        try {
                            info = waitingTasks.take();
                            if (info != null) {
                                LogUtils.d("get downloadInfo, url: " + info.getUrl());
                                return info;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };
        new Thread(schedule).start();
    }

    /**
     * 開始一個下載任務
     */
    public void submit(DownloadInfo info) {
        // A synchronous task runs on the caller's thread and blocks it. It bypasses the waiting
        // queue, the running map and the concurrency limit.
        if (info.isSync()) {
            DownloadTask downloadTask = new DownloadTask(info, configuration, messageControl);
            downloadTask.run();
        } else {
            taskControl(TaskState.WAITING, info);
        }
    }

    /**
     * 取消某個下載任務
     */
    public void cancel(DownloadInfo info) {
        taskControl(TaskState.CANCELED, info);
    }

    /**
     * 暫停某個下載任務
     */
    public void pause(DownloadInfo info) {
        taskControl(TaskState.PAUSED, info);
    }

    /**
     * 下載任務狀態控制
     *
     * @param newState 新狀態，指想要將下載任務設置為該狀態
     * @param info     下載任務實體
     */
    public void taskControl(TaskState newState, DownloadInfo info) {
        // The pair (current state, requested state) picks the action. Any pair not listed throws
        // DownloadException with code 1, which the catch below turns into a FAIL message; for
        // example, pausing an already paused task reports "PAUSED->PAUSED".
        try {
            //根據舊狀態判斷下一步要執行的操作
            switch (checkTaskState(info)) {
                case UNKNOWN:
                    switch (newState) {
                        case WAITING:
                            //通知其他組件，新增了一個等待下載的任務
                            messageControl.sendMessage(MessageCode.ADD, info);
                            // The unbounded LinkedBlockingQueue accepts every offer, and the
                            // scheduler thread picks the task up from here.
                            waitingTasks.offer(info);
                            break;
                        default:
                            throw new DownloadException(ERROR_UNSUPPORTED_TASK_CONTROL + "UNKNOWN->" + newState, 1);
                    }
                    break;
                case WAITING:
                    switch (newState) {
                        case CANCELED:
                            //其他組件刪除等待下載的任務
                            messageControl.sendMessage(MessageCode.CANCEL, info);
                            waitingTasks.remove(info);
                            break;
                        case PAUSED:
                            //其他組件暫停該任務、將其從等待隊列移至暫停隊列
                            messageControl.sendMessage(MessageCode.PAUSE, info);
                            pauseTasks.add(info);
                            waitingTasks.remove(info);
                            break;
                        default:
                            throw new DownloadException(ERROR_UNSUPPORTED_TASK_CONTROL + "WAITING->" + newState, 1);
                    }
                    break;
                // For BEFORE, RUNNING and AFTER the task is owned by its DownloadTask, so cancel
                // and pause are forwarded to it rather than changing the collections here.
                case BEFORE:
                    switch (newState) {
                        case RUNNING:
                            //不做任何處理
                            break;
                        case CANCELED:
                            //取消下載
                            runningTasks.get(info).cancel();
                            break;
                        case PAUSED:
                            //暫停下載
                            runningTasks.get(info).pause();
                            break;
                        case WAITING:
                            LogUtils.e("the task is running, ignore the new task!" + info.getUrl());
                            //已在執行狀態，不需要重複操作
                            break;
                        default:
                            throw new DownloadException(ERROR_UNSUPPORTED_TASK_CONTROL + "BEFORE->" + newState, 1);
                    }
                    break;
                case RUNNING:
                    switch (newState) {
                        case AFTER:
                            //不做任何處理
                            break;
                        case CANCELED:
                            //取消下載
                            runningTasks.get(info).cancel();
                            break;
                        case PAUSED:
                            //暫停下載
                            runningTasks.get(info).pause();
                            break;
                        case WAITING:
                            LogUtils.e("the task is running, ignore the new task!" + info.getUrl());
                            break;
                        default:
                            throw new DownloadException(ERROR_UNSUPPORTED_TASK_CONTROL + "RUNNING->" + newState, 1);
                    }
                    break;
                case AFTER:
                    switch (newState) {
                        case COMPLETED:
                            //不做任何處理
                            break;
                        case CANCELED:
                            //取消下載
                            runningTasks.get(info).cancel();
                            break;
                        case PAUSED:
                            //暫停下載
                            runningTasks.get(info).pause();
                            break;
                        case WAITING:
                            LogUtils.e("the task is running, ignore the new task!" + info.getUrl());
                            break;
                        default:
                            throw new DownloadException(ERROR_UNSUPPORTED_TASK_CONTROL + "AFTER->" + newState, 1);
                    }
                    break;
                case PAUSED:
                    switch (newState) {
                        case CANCELED:
                            //其他組件刪除暫停中的下載任務
                            messageControl.sendMessage(MessageCode.CANCEL, info);
                            pauseTasks.remove(info);
                            break;
                        case WAITING:
                            //繼續下載操作，從暫停列表移至等待列表
                            messageControl.sendMessage(MessageCode.RESUME, info);
                            // The task is offered to the waiting queue before it leaves the paused
                            // list. Since checkTaskState tests the waiting queue first, a
                            // concurrent check sees WAITING throughout the move.
                            waitingTasks.offer(info);
                            pauseTasks.remove(info);
                            break;
                        default:
                            throw new DownloadException(ERROR_UNSUPPORTED_TASK_CONTROL + "PAUSED->" + newState, 1);
                    }
                    break;
                case COMPLETED:
                    switch (newState) {
                        case WAITING:
                            //重新下載操作
                            messageControl.sendMessage(MessageCode.ADD, info);
                            // A completed task is downloaded again by re-queuing it. The same
                            // ordering means checkTaskState sees WAITING before the task leaves
                            // the history list.
                            waitingTasks.offer(info);
                            historicalTasks.remove(info);
                            break;
                        case CANCELED:
                            //刪除歷史下載任務
                            messageControl.sendMessage(MessageCode.CANCEL, info);
                            historicalTasks.remove(info);
                            break;
                        default:
                            throw new DownloadException(ERROR_UNSUPPORTED_TASK_CONTROL + "COMPLETED->" + newState, 1);
                    }
                    break;
                // SILENT is the only place a running entry is released. Each of its four accepted
                // transitions removes the task from runningTasks and decrements runningTasksCount,
                // which frees a slot for the scheduler.
                case SILENT:
                    switch (newState) {
                        case COMPLETED:
                            //下載完成，從執行中列表轉移至歷史列表
                            historicalTasks.add(info);
                            runningTasks.remove(info);
                            runningTasksCount.getAndDecrement();
                            break;
                        case CANCELED:
                            //取消下載，刪除執行中任務
                            runningTasks.remove(info);
                            runningTasksCount.getAndDecrement();
                            break;
                        case PAUSED:
                            //暫停任務，由執行中列表轉移至暫停列表
                            pauseTasks.add(info);
                            runningTasks.remove(info);
                            runningTasksCount.getAndDecrement();
                            break;
                        case FAILED:
                            //下載失敗的任務從執行中列表中刪除
                            runningTasks.remove(info);
                            runningTasksCount.getAndDecrement();
                            break;
                        default:
                            throw new DownloadException(ERROR_UNSUPPORTED_TASK_CONTROL + "SILENT->" + newState, 1);
                    }
                    break;
            }
        } catch (DownloadException e) {
            messageControl.sendMessage(MessageCode.FAIL, info, e);
        }
    }

    /**
     * 從所有列表中清除所有任務
     */
    public void cancelAll() {
        // The waiting queue is cleared first so the scheduler cannot start those tasks. Running
        // tasks are only asked to cancel; they leave runningTasks and the count only through a
        // later SILENT transition.
        waitingTasks.clear();
        // This copies the running tasks so the cancel calls do not iterate the live map while it
        // may be changing.
        List<DownloadTask> tasks = new ArrayList<>(runningTasks.values());
        if (!tasks.isEmpty())
            for (DownloadTask task : tasks)
                task.cancel();
        pauseTasks.clear();
        historicalTasks.clear();
        LogUtils.d("All tasks canceled");
    }

    /**
     * 根據狀態機，返回下載任務此時的狀態
     */
    public TaskState checkTaskState(DownloadInfo info) {
        // A state stored on the info wins over collection membership. The collection lookups rely
        // on DownloadInfo's equals and hashCode.
        if (info.getState() != TaskState.UNKNOWN) {
            return info.getState();
        } else if (waitingTasks.contains(info)) {
            return TaskState.WAITING;
        } else if (runningTasks.containsKey(info)) {
            return TaskState.RUNNING;
        } else if (historicalTasks.contains(info)) {
            return TaskState.COMPLETED;
        } else if (pauseTasks.contains(info)) {
            return TaskState.PAUSED;
        } else {
            // If a file already exists under the generated name, a task found in no collection
            // counts as COMPLETED. Submitting such an info then goes through the
            // COMPLETED->WAITING branch, which sends ADD and downloads it again.
            File file = new File(info.getSavePath(), configuration.getFilenameGenerator().generator(info.getUrl()));
            if (file.exists() && file.isFile()) {
                return TaskState.COMPLETED;
            } else {
                return TaskState.UNKNOWN;
            }
        }
    }

    public void setMessageControl(MessageControl messageControl) {
        this.messageControl = messageControl;
    }

    /**
     * 設置允許多少個下載任務同時執行
     */
    public void setThreadPoolSize(int maxThreadPoolSize) {
        // For example, lowering the limit from 3 to 1 with 3 running gives numberNeedToDelete = 2.
        // The first two tasks in the key set's iteration order (not start order) are then paused
        // through taskControl. The count is not decremented here; it drops when those tasks reach
        // SILENT.
        this.maxThreadCount = maxThreadPoolSize;
        if (runningTasksCount.get() > maxThreadCount) {
            List<DownloadInfo> runningTaskInfos = new ArrayList<>(runningTasks.keySet());
            int numberNeedToDelete = runningTasksCount.get() - maxThreadCount;
            while (numberNeedToDelete > 0){
                DownloadInfo info = runningTaskInfos.get(0);
                runningTaskInfos.remove(0);
                taskControl(TaskState.PAUSED,info);
                numberNeedToDelete--;
            }
        }
    }

    public List<DownloadInfo> getWaitingTasks() {
        // Each getter returns a snapshot copy, so changing the returned list does not affect the
        // engine.
        return new ArrayList<>(waitingTasks);
    }

    public List<DownloadInfo> getRunningTasks() {
        return new ArrayList<>(runningTasks.keySet());
    }

    public List<DownloadInfo> getHistoricalTasks() {
        return new ArrayList<>(historicalTasks);
    }

    public List<DownloadInfo> getPauseTasks() {
        return new ArrayList<>(pauseTasks);
    }

    public void setWaitingTasks(List<DownloadInfo> waitingTasks) {
        // Restored tasks get their state stamped on the info, so checkTaskState returns it
        // directly. Offering them also makes the scheduler start them as slots free.
        for (DownloadInfo info : waitingTasks) {
            info.setState(TaskState.WAITING);
            this.waitingTasks.offer(info);
        }
    }

    public void setHistoricalTasks(List<DownloadInfo> historicalTasks) {
        // Restored completed tasks are marked COMPLETED and appended without duplicate checks.
        for (DownloadInfo info : historicalTasks) {
            info.setState(TaskState.COMPLETED);
            this.historicalTasks.add(info);
        }
    }

    public void setPauseTasks(List<DownloadInfo> pauseTasks) {
        // Restored paused tasks are marked PAUSED, so a later request for WAITING on one of them
        // takes the resume branch.
        for (DownloadInfo info : pauseTasks) {
            info.setState(TaskState.PAUSED);
            this.pauseTasks.add(info);
        }
    }
}
