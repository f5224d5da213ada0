/*
 * Acts as the app-facing singleton for downloads. It validates each request and forwards it to
 * DownloadEngine, and it sends listener registrations as messages through MessageControl. init
 * must run first: it wires the configuration, data source, MessageControl and engine to each
 * other, and every checked call throws IllegalStateException before then. Start, pause and cancel
 * requests that arrive before the data source reports ready are held in waitForInitedQueue. A
 * helper thread replays them once the source is ready. File helpers locate downloads by applying
 * the configured filename generator to a URL under a save path.
 */
package com.dratetia.support.download;

import android.text.TextUtils;
import android.util.Pair;

import com.dratetia.support.download.assist.CommandType;
import com.dratetia.support.download.assist.MessageCode;
import com.dratetia.support.download.assist.TaskState;
import com.dratetia.support.download.dataSource.DataSource;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.DownloadingListener;
import com.dratetia.support.download.util.LogUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 提供給外界使用的接口，所有的下載請求都從該類出發
 */

public class DownloadManager {

    private static final String LOG_INIT_CONFIG = "initialized DownloadManager with configuration";
    private static final String WARNING_RE_INIT_CONFIG = "Try to initialized DownloadManager which has been initialized. To re-init DownloadManager with new configuration call DownloaderManager.destroy() at first.";
    private static final String ERROR_NO_INIT = "DownloadManager must be initialized with configuration before using it";
    private static final String ERROR_LISTENER_NULL = "downloadingListener is null";
    private static final String ERROR_SAVE_PATH_NULL_OR_EMPTY = "save path is null or empty";
    private static final String ERROR_INIT_CONFIG_WITH_NULL = "DownloadManager can not be initialized with null";
    private static final String ERROR_DOWNLOADINFO_NULL_OR_EMPTY = "url and savePath must not be null or empty";

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed object.
     */
    private static volatile DownloadManager instance;

    private DataSource dataSource;

    /**
     * 下載任務管理核心
     */
    private DownloadEngine engine;

    /**
     * 監聽器以及下載消息管理組件
     */
    private MessageControl messageControl;

    /**
     * DownloadManager配置
     */
    private DownloadManagerConfiguration configuration;

    /**
     * Commands received before the data source is ready are held here as (info, command) pairs
     * until the helper thread replays them.
     */
    private BlockingQueue<Pair<DownloadInfo, CommandType>> waitForInitedQueue;

    private Thread waitForInitedThread;

    /**
     * The constructor is protected so callers go through getInstance, and it only prepares the
     * pending-command queue.
     */
    protected DownloadManager() {
        waitForInitedQueue = new LinkedBlockingQueue<>();
        waitForInitedThread = null;
    }

    public static DownloadManager getInstance() {
        if (instance == null)
            synchronized (DownloadManager.class) {
                if (instance == null)
                    instance = new DownloadManager();
            }
        return instance;
    }

    /**
     * init is synchronized so two concurrent calls cannot both see a null configuration. Any later
     * call is ignored with a warning and does not replace the existing setup.
     */
    public synchronized void init(DownloadManagerConfiguration configuration) {
        if (configuration == null) throw new NullPointerException(ERROR_INIT_CONFIG_WITH_NULL);
        if (this.configuration == null) {
            LogUtils.d(LOG_INIT_CONFIG);
            this.configuration = configuration;
            this.dataSource = configuration.dataSource;
            this.messageControl = new MessageControl();
            // The engine and MessageControl each need a reference to the other, and both are set
            // before the data source is initialised with messageControl.
            engine = new DownloadEngine(configuration);
            messageControl.setEngine(engine);
            engine.setMessageControl(messageControl);
            dataSource.init(messageControl);
        } else LogUtils.w(WARNING_RE_INIT_CONFIG);
    }

    public boolean isInited() {
        return configuration != null;
    }

    /**
     * 開始一個下載任務
     */
    public void start(DownloadInfo info) {
        checkConfiguration();
        // A request is valid only when both its URL and its save path are non-empty; otherwise it
        // is logged and dropped.
        if (!checkDownloadInfo(info)) {
            LogUtils.e(ERROR_DOWNLOADINFO_NULL_OR_EMPTY);
            return;
        }
        // If the data source is not ready yet, the command is deferred rather than sent to the
        // engine.
        if (!dataSource.isInited()) {
            waitUntilInited(info, CommandType.START);
        } else {
            engine.submit(info);
        }
    }

    /**
     * 開始一個下載任務，並爲其註冊下載監聽器
     *
     * @param info     下載實體
     * @param listener 監聽器
     */
    public void start(DownloadInfo info, DownloadingListener listener) {
        // The listener is registered before the task starts, so it is in place for the ADD message
        // the engine sends.
        if (!registerListener(info, listener)) {
            LogUtils.e(ERROR_LISTENER_NULL);
            return;
        }
        start(info);
    }

    public void start(String url, DownloadingListener listener) {
        // URL-only overloads build a DownloadInfo with the configured default save path.
        DownloadInfo info = new DownloadInfo(url, configuration.savePath);
        if (!registerListener(info, listener)) {
            LogUtils.w(ERROR_LISTENER_NULL);
            return;
        }
        start(info);
    }

    /**
     * 根據url開始一個下載任務，保存路徑爲默認路徑
     */
    public void start(String url) {
        start(new DownloadInfo(url, configuration.savePath));
    }

    /**
     * When isSync is true, the engine runs the download on the calling thread, so this call blocks
     * until it finishes.
     */
    public void start(String url, boolean isSync) {
        start(new DownloadInfo(url, configuration.savePath, isSync));
    }

    public void startSync(String url) {
        start(new DownloadInfo(url, configuration.savePath, true));
    }

    public void pause(DownloadInfo info) {
        checkConfiguration();
        if (!checkDownloadInfo(info)) {
            LogUtils.e(ERROR_DOWNLOADINFO_NULL_OR_EMPTY);
            return;
        }
        if (!dataSource.isInited()) {
            waitUntilInited(info, CommandType.PAUSE);
        } else {
            engine.pause(info);
        }

    }

    public void pause(String url) {
        pause(new DownloadInfo(url, configuration.getSavePath()));
    }

    /**
     * 取消某個下載任務
     */
    public void cancel(DownloadInfo info) {
        checkConfiguration();
        if (!checkDownloadInfo(info)) {
            LogUtils.e(ERROR_DOWNLOADINFO_NULL_OR_EMPTY);
            return;
        }
        if (!dataSource.isInited()) {
            waitUntilInited(info, CommandType.CANCEL);
        } else {
            engine.cancel(info);
        }
    }

    public void cancel(String url) {
        cancel(new DownloadInfo(url, configuration.getSavePath()));
    }


    /**
     * 取消所有下載任務
     */
    public void cancelAll() {
        checkConfiguration();
        engine.cancelAll();
    }

    /**
     * 設置最多允許多少個任務同時執行
     */
    public void setMaxDownloadCount(int maxDownloadCount) {
        checkConfiguration();
        engine.setThreadPoolSize(maxDownloadCount);
    }

    /**
     * 確認下載任務當前狀態
     */
    public TaskState checkTaskState(DownloadInfo info) {
        checkConfiguration();
        if (!checkDownloadInfo(info)) {
            LogUtils.w(ERROR_DOWNLOADINFO_NULL_OR_EMPTY);
            return TaskState.UNKNOWN;
        }
        return engine.checkTaskState(info);
    }

    public TaskState checkTaskState(String url) {
        return checkTaskState(new DownloadInfo(url, configuration.getSavePath()));
    }

    public List<DownloadInfo> getWaitingTasks() {
        return engine.getWaitingTasks();
    }

    public List<DownloadInfo> getRunningTasks() {
        return engine.getRunningTasks();
    }

    public List<DownloadInfo> getHistoricalTasks() {
        return engine.getHistoricalTasks();
    }

    public List<DownloadInfo> getPauseTasks() {
        return engine.getPauseTasks();
    }

    /**
     * Registration is asynchronous: it only sends REGISTER_GLOBAL through MessageControl, and true
     * means the message was sent, not that it was handled.
     */
    public boolean registerListener(DownloadingListener downloadingListener) {
        if (downloadingListener == null) {
            LogUtils.w(ERROR_LISTENER_NULL);
            return false;
        }
        messageControl.sendMessage(MessageCode.REGISTER_GLOBAL, downloadingListener);
        return true;
    }

    public boolean registerListener(DownloadInfo info, DownloadingListener downloadingListener) {
        if (!checkDownloadInfo(info)) {
            LogUtils.w(ERROR_DOWNLOADINFO_NULL_OR_EMPTY);
            return false;
        }
        if (downloadingListener == null) {
            LogUtils.w(ERROR_LISTENER_NULL);
            return false;
        }
        messageControl.sendMessage(MessageCode.REGISTER_SINGLE, info, downloadingListener);
        return true;
    }

    public boolean unregisterListener(DownloadingListener downloadingListener) {
        if (downloadingListener == null) {
            LogUtils.w(ERROR_LISTENER_NULL);
            return false;
        }
        messageControl.sendMessage(MessageCode.UNREGISTER_GLOBAL, downloadingListener);
        return true;
    }

    public boolean unregisterListener(DownloadInfo info) {
        if (!checkDownloadInfo(info)) {
            LogUtils.w(ERROR_DOWNLOADINFO_NULL_OR_EMPTY);
            return false;
        }
        messageControl.sendMessage(MessageCode.UNREGISTER_SINGLE, info);
        return true;
    }

    private void checkConfiguration() {
        if (configuration == null)
            throw new IllegalStateException(ERROR_NO_INIT);
    }

    private boolean checkDownloadInfo(DownloadInfo info) {
        return !(TextUtils.isEmpty(info.getUrl()) || TextUtils.isEmpty(info.getSavePath()));
    }

    /**
     * Duplicates are detected by object identity. The same DownloadInfo object with the same
     * command is queued once, but two distinct infos for the same URL are both queued.
     */
    private void waitUntilInited(DownloadInfo info, CommandType type) {
        boolean notContain = true;
        for (Pair pair : waitForInitedQueue) {
            if (pair.first == info && pair.second == type)
                notContain = false;
        }
        if (notContain)
            waitForInitedQueue.offer(new Pair(info, type));

        Runnable delegate = new Runnable() {
            @Override
            public void run() {
                int count = 0;
                // Waits up to 10 seconds, checking once a second; if still not ready, it logs an
                // error and ends, leaving the queued commands for the next helper thread.
                while (count < 10 && !dataSource.isInited()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    count++;
                }
                if (count >= 10) {
                    LogUtils.e(String.valueOf(
                            new DownloadException("\u7b49\u5f85\u6570\u636e\u6e90\u521d\u59cb\u5316\u8d85\u6642", 13)));
                    waitForInitedThread = null;
                    return;
                }
                // Replaying calls the public methods again. Now that the data source is ready they
                // go straight to the engine; a replayed CHECK runs checkTaskState and discards the
                // result.
                while (!waitForInitedQueue.isEmpty()) {
                    Pair<DownloadInfo, CommandType> pair = waitForInitedQueue.poll();
                    switch (pair.second) {
                        case START:
                            start(pair.first);
                            break;
                        case PAUSE:
                            pause(pair.first);
                            break;
                        case CANCEL:
                            cancel(pair.first);
                            break;
                        case CHECK:
                            checkTaskState(pair.first);
                            break;
                    }
                }
            }
        };

        // Only one helper thread runs at a time; the field is reset only when it times out, so a
        // later command then starts a new one that replays the queue.
        if (waitForInitedThread == null) {
            waitForInitedThread = new Thread(delegate);
            waitForInitedThread.start();
        }
    }

    private void setWaiting(List<DownloadInfo> waitingTasks) {
        if (waitingTasks != null)
            engine.setWaitingTasks(waitingTasks);
    }

    private void setPause(List<DownloadInfo> pauseTasks) {
        if (pauseTasks != null)
            engine.setPauseTasks(pauseTasks);
    }

    private void setHistorical(List<DownloadInfo> historicalTasks) {
        if (historicalTasks != null) {
            engine.setHistoricalTasks(historicalTasks);
        }
    }

    /**
     * This loads the data source's persisted lists into the engine in the order history, paused,
     * waiting. Waiting entries are then started by the engine's scheduler as slots allow.
     */
    public void setTasks() {
        setHistorical(dataSource.getHistoricalList());
        setPause(dataSource.getPauseList());
        setWaiting(dataSource.getWaitingList());
    }

    /**
     * 設置默認下載路徑
     */
    public void setDefaultSavePath(String savePath) {
        checkConfiguration();
        if (TextUtils.isEmpty(savePath)) throw new NullPointerException(ERROR_SAVE_PATH_NULL_OR_EMPTY);
        // Only DownloadInfos created from a URL after this call use the new path; existing infos
        // keep their own save path.
        configuration.savePath = savePath;
    }

    /**
     * 清空已下載文件
     */
    public void clearAllDownloadedFiles() {
        checkConfiguration();
        // Only direct entries of the save directory are deleted, and delete results are ignored.
        // Subdirectories that are not empty stay, because File.delete fails on them.
        File saveDir = new File(configuration.savePath);
        if (saveDir.isDirectory()) {
            File[] files = saveDir.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 讀取已下載文件
     *
     * @return 返回文件，若文件不存在則返回null
     */
    public File getDownloadedFile(DownloadInfo info) {
        checkConfiguration();
        if (!checkDownloadInfo(info)) {
            LogUtils.w(ERROR_DOWNLOADINFO_NULL_OR_EMPTY);
            return null;
        }
        // This looks under the info's own save path, whereas the URL overload below always uses
        // the default save path.
        File file = new File(info.getSavePath(), configuration.getFilenameGenerator().generator(info.getUrl()));
        return file.exists() && file.isFile() ? file : null;
    }

    public File getDownloadedFile(String url) {
        checkConfiguration();
        if (!TextUtils.isEmpty(url)) {
            File file = new File(configuration.savePath, configuration.filenameGenerator.generator(url));
            return file.exists() && file.isFile() ? file : null;
        }
        return null;
    }

    /**
     * 返回默認存儲路徑，若沒有該路徑，則創建路徑
     */
    public String getDefaultSavePath() {
        checkConfiguration();
        File saveDir = new File(configuration.savePath);
        // The mkdirs result is ignored, so the returned path may still not exist if creation
        // fails.
        if(!saveDir.exists()){
            saveDir.mkdirs();
        }
        return configuration.savePath;
    }

    /**
     * 刪除某個文件
     */
    public boolean deleteDownloadedFile(DownloadInfo info) {
        // This returns false both when the file is absent and when deleting it fails.
        File file = getDownloadedFile(info);
        return file != null && file.delete();
    }

    public boolean deleteDownloadedFile(String url) {
        File file = getDownloadedFile(url);
        return file != null && file.delete();
    }

}
