/*
 * Queues file downloads on one background thread, tracks each task by integer id, and merges
 * per-task progress into one combined percentage for registered listeners. Each DownloadTask
 * reports state changes through a StateListener, which posts them as Messages to a main-looper
 * Handler. The handler updates the shared finished and error counts, blends progress across all
 * tracked tasks and notifies weakly held ProgressListeners. Once every tracked task has finished
 * or failed, it reports 100 and calls QuestionManager's importDownloadedSql. Only tasks in the
 * Wait state are executed on submission, and reset clears tasks, futures, counters and pending
 * messages before a new batch.
 */
package cn.branonex.drivingtest.download.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.download.FileDownloader;
import cn.branonex.drivingtest.question.QuestionManager;
import cn.branonex.drivingtest.utils.NetworkUtils3;
import cn.branonex.drivingtest.utils.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Used as a process-wide singleton obtained through getInstance; all counters and maps below are
 * shared by every caller.
 */
public class DownloadManager2 {

    private static DownloadManager2 instance;
    private static final Object lock = new Object();

    /** 完成计数 */
    private int finishedCount;
    /** 错误计数 */
    private int errorCount;

    /**
     * Runs on the executor thread, so notifyProgress calls arrive off the main thread and must not
     * touch UI directly.
     */
    public static class DownloadTask implements Callable {
        public Context context;
        public int id;
        public String url;
        public long freeSpace;
        public State state;
        public String filePath;
        public int progress;
        public String saveDir;

        /**
         * 进度上报间隔（百分比），进度每增加该值上报一次
         */
        public int priority = 2;

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getFilePath() {
            return filePath;
        }

        @Override
        public Object call() throws Exception {
            return doDownload();
        }

        public DownloadTask(Context context,
                            int id, String url,
                            long freeSpace, State state,
                            int progress,
                            String saveDir) {
            this.context = context;
            this.id = id;
            this.url = url;
            this.freeSpace = freeSpace;
            this.state = state;
            this.progress = progress;
            this.saveDir = saveDir;
        }

        /**
         * Leaves freeSpace and progress at 0 and state null, so callers must set a state before
         * submitTask, which reads its code.
         */
        public DownloadTask(Context context, int id, String url, String saveDir) {
            this.context = context;
            this.id = id;
            this.url = url;
            this.saveDir = saveDir;
        }

        /**
         * Returns the task id when FileDownloader.download returns without throwing; otherwise the
         * task ends in Error and the result is 0.
         */
        public Integer doDownload() throws Exception {
            boolean isWifiConnected = NetworkUtils3.isWifiConnected(context);

            if (isPaused() && !isWifiConnected) {
                state = State.Pause;
                notifyProgress();
                return 0;
            }

            // A failed space check is reported as Error, so it counts toward errorCount in the
            // handler like a network failure.
            if (!StorageUtils.hasEnoughSpace(freeSpace)) {
                state = State.Error;
                notifyProgress();
                return 0;
            }

            try {
                File dir = new File(saveDir);
                // The file name is the last path segment of the URL, e.g. a URL ending in
                // "/a/b.zip" saves as b.zip inside saveDir.
                File file = new File(dir, new File(url).getName());
                filePath = file.getAbsolutePath();
                state = State.Downloading;

                notifyProgress();
                FileDownloader.download(context, url, file, new FileDownloader.DownloadCallback() {

                    // With priority 2, progress 1 is skipped, 2 is reported, 3 is skipped and 4 is
                    // reported; reaching 100 always reports Finished regardless of the step.
                    int lastProgress = 0;

                    @Override
                    public void onProgress(String url, String filePath, int progress) {
                        DownloadTask.this.progress = progress;
                        if (progress >= 100) {
                            state = State.Finished;
                            notifyProgress();
                        } else if (progress - lastProgress >= getPriority()) {
                            lastProgress = progress;
                            notifyProgress();
                        }
                    }
                });
                return id;
            } catch (Exception e) {

            }

            // Reached only when the download threw; the exception is discarded and only the Error
            // state is reported.
            state = State.Error;
            notifyProgress();
            return 0;
        }

        public boolean isPaused() {
            return false;
        }

        public int getId() {
            return id;
        }

        public State getState() {
            return state;
        }

        public void setState(State state) {
            this.state = state;
        }

        /**
         * listener is null after reset, so a task still running after reset reports nothing.
         */
        public void notifyProgress() {
            if (listener != null) {
                listener.onStateChanged(getId(), progress, getState());
            }
        }

        private StateListener listener;

        public void setListener(StateListener listener) {
            this.listener = listener;
        }
    }

    /** 下载任务 */
    private SparseArray<Future<Integer>> futures = new SparseArray<>();
    /**
     * Keyed by task id; the handler's combined percentage divides by this map's size, so it
     * includes paused and waiting tasks too.
     */
    private SparseArray<DownloadTask> tasks = new SparseArray<>();

    public SparseArray<DownloadTask> getTasks() {
        return tasks;
    }

    /** 下载进度监听器 */
    public interface ProgressListener {
        void onProgress(int id, int progress, int state);
    }

    /**
     * Listeners are held weakly so registration does not keep them alive; cleared references are
     * pruned on each notification.
     */
    public HashSet<WeakReference<ProgressListener>> listeners = new HashSet<>();

    private Handler handler;

    private DownloadManager2() {
        // Bound to the main looper, so every counter update and listener callback happens on the
        // main thread in posting order.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Drops messages for ids no longer tracked, e.g. from a task removed while its
                // future was still running.
                if (tasks.indexOfKey(msg.arg1) < 0) {
                    return;
                }

                int percent = 0;
                boolean isMutiTask = tasks.size() > 1;   //下载任务数大于1，代表多个任务，当前进度要进行叠加
                // Example with 4 tasks, 1 already finished and a Downloading message at 50:
                // tmpPrecent = 0.01 * 50 / 4 = 0.125, percent = (0.25 + 0.125) * 100 = 37.
                int tasksSize = tasks.size();

                if (msg.what == State.Finished.getCode()) {
                    //如果完成
                    finishedCount++;
                    // Example with 4 tasks: the second Finished message gives 2 / 4 * 100 = 50,
                    // ignoring the message's own progress value.
                    if (isMutiTask) {
                        //如果多个任务，需要对百分比进行叠加
                        percent = (int) ((float) finishedCount / (float) tasksSize * 100);
                    } else {
                        //如果单个任务，直接为msg.arg2
                        percent = msg.arg2;
                    }
                } else if (msg.what == State.Error.getCode()) {
                    //下载错误
                    errorCount ++;
                    // An error resets the reported percentage to 0 until the next message, unless
                    // it completes the batch.
                    percent = 0;
                } else if (msg.what == State.Downloading.getCode()) {
                    //正在下载
                    if (isMutiTask){
                        //如果多个任务下载的时候，也要对进度进行叠加
                        double tmpPrecent = 0.00;
                        //先正在下载的任务的百分比的1%
                        tmpPrecent = ((double)1 / 100) * msg.arg2 / tasksSize;
                        //上面获得的结果，再叠加已完成的文件数
                        percent = (int) (((float)finishedCount/ (float) tasksSize + tmpPrecent) * 100);
                    } else {
                        //如果单个任务即为msg.arg2
                        percent = msg.arg2;
                    }

                }



                // Failed tasks count as done, so a batch with any error still ends here, reporting
                // 100 with the Error code instead of Finished.
                if (finishedCount + errorCount == tasks.size()) {
                    notifyListeners(msg.arg1, 100, errorCount > 0 ? State.Error.getCode() : State.Finished.getCode());
                    QuestionManager.getInstance().importDownloadedSql();
                } else {
                    // The value is capped at 100 here.
                    if (percent >= 100) {
                        percent = 100;
                    }
                    notifyListeners(msg.arg1, percent, msg.what);
                }
            }
        };
    }



    /**
     * Bridges worker-thread callbacks to the handler, packing the state code into what, the task
     * id into arg1 and progress into arg2.
     */
    private StateListener stateListener = new StateListener() {
        @Override
        public void onStateChanged(int id, int progress, State state) {
            Message msg = Message.obtain();
            msg.what = state.getCode();
            msg.arg1 = id;
            msg.arg2 = progress;
            handler.sendMessage(msg);
        }
    };

    /** 下载线程池 */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new DownloadManager2();
            }
        }
        return instance;
    }

    public void createTask(int id, String url) {
        // Setting Wait is what makes submitTask hand the task to the executor; it also replaces
        // the null state left by this constructor.
        DownloadTask task = new DownloadTask(CustomApplication.getInstance(), id, url, StorageUtils.getDownloadDir(CustomApplication.getInstance()).getAbsolutePath());
        task.setState(State.Wait);
        submitTask(task);
    }

    public void replaceTasks(List<DownloadTask> taskList) {
        // Clears counters and the old batch first, so the handler's percentages are computed only
        // over the new list.
        reset();
        for (DownloadTask task : taskList) {
            submitTask(task);
        }
    }

    /**
     * True when there are no tasks or when every task is in a state other than Wait or
     * Downloading.
     */
    public boolean isIdle() {
        if (tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                DownloadTask task = tasks.valueAt(i);
                if (task.getState() == State.Wait || task.getState() == State.Downloading) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getTaskState(int id) {
        DownloadTask task = tasks.get(id);
        // Returns -1 for an unknown id, which no State code uses.
        return task != null ? task.getState().getCode() : -1;
    }

    public boolean hasTask(int id) {
        return tasks.indexOfKey(id) >= 0;
    }

    public DownloadTask getTask(int id) {
        return tasks.get(id);
    }

    public void removeTask(int id) {
        // Cancels and marks the task paused only if it has a future; the task entry is removed
        // either way.
        pauseTask(id);
        tasks.remove(id);
    }

    public boolean pauseTask(int id) {
        if (futures.indexOfKey(id) >= 0) {
            Future<Integer> f = futures.get(id);
            if (!f.isCancelled()) {
                f.cancel(true);
            }
            futures.remove(id);
            tasks.get(id).setState(State.Pause);
        }
        return false;
    }

    public boolean resumeTask(int id) {
        // Requires no future or a finished one, so a task that is still queued or running is not
        // submitted twice.
        if (hasTask(id) && (futures.indexOfKey(id) < 0 || futures.get(id).isDone())) {
            DownloadTask task = tasks.get(id);
            // Undoes the earlier count so the task's next terminal message is not counted twice
            // toward completion.
            if (task.getState() == State.Error) {
                errorCount--;
            } else if (task.getState() == State.Finished) {
                finishedCount--;
            }
            task.setState(State.Wait);
            Future<Integer> f = executor.submit(task);
            futures.put(task.getId(), f);
        }
        return false;
    }

    void submitTask(DownloadTask task) {
        task.setListener(stateListener);
        if (task.getState().getCode() == State.Wait.getCode()) {
            // The pool has a single thread, so submitted tasks download one at a time in
            // submission order.
            Future<Integer> future = executor.submit(task);
            futures.put(task.getId(), future);
        }
        // Tasks in any other state are stored and counted in percentages but not started until
        // resumeTask.
        tasks.put(task.getId(), task);
    }

    public void reset() {

        // Counters are zeroed first so messages handled afterward start from a clean count.
        finishedCount = 0;
        errorCount = 0;

        // Futures are cancelled with interrupt before the maps are cleared, so running tasks lose
        // their future; their listeners are detached and queued callbacks are dropped.
        if (futures.size() > 0) {
            for (int i = 0; i < futures.size(); i++) {
                futures.valueAt(i).cancel(true);
            }
        }

        for (int i = 0; i < tasks.size(); i++) {
            // Marking tasks Pause and detaching listeners stops cancelled tasks from feeding
            // progress into the next batch.
            tasks.valueAt(i).setState(State.Pause);
            tasks.valueAt(i).setListener(null);
        }
        handler.removeCallbacksAndMessages(null);

        futures.clear();
        tasks.clear();
    }

    public void addListener(ProgressListener listener) {
        // Duplicates are detected by identity of the referenced listener, because WeakReference
        // itself does not compare referents.
        for (WeakReference<ProgressListener> ref : listeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void cleanListeners() {
        for (Iterator<WeakReference<ProgressListener>> it = listeners.iterator(); it.hasNext(); ) {
            ProgressListener listener = it.next().get();
            if (listener == null) {
                it.remove();
            }
        }
    }

    public void notifyListeners(int taskId, int percent, int state) {
        cleanListeners();
        // Iterating a copy lets a listener add listeners from inside onProgress without modifying
        // the set being iterated.
        HashSet<WeakReference<ProgressListener>> tmp = new HashSet<>(listeners);
        for (WeakReference<ProgressListener> ref : tmp) {
            ProgressListener listener = ref.get();
            if (listener != null) {
                listener.onProgress(taskId, percent, state);
            }
        }
    }

    public interface StateListener {
        void onStateChanged(int id, int progress, State state);
    }

    /**
     * The codes travel as Message.what and as the state argument of ProgressListener, so changing
     * them alters what listeners receive.
     */
    public enum State {

        None(0),
        Finished(200),
        Error(232),
        Downloading(225),
        Pause(226),
        Wait(227);

        private static final int ZERO = 0;

        int code;

        State(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Any code not listed, including 0, maps to None.
         */
        public static State fromCode(int code) {
            switch (code) {
                case 200:
                    return Finished;
                case 225:
                    return Downloading;
                case 226:
                    return Pause;
                case 227:
                    return Wait;
                case 232:
                    return Error;
                default:
                    return None;
            }
        }
    }
}
