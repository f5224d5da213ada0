/*
 * A lazily created singleton that keeps download tasks and futures keyed by video id next to a
 * single-thread executor. hasTask and removeTask consult only the tasks array. setResultReceiver
 * sends a null receiver to unregistration and any other receiver to registration, then stores it.
 */
package cn.branonex.drivingtest.download;

import android.os.ResultReceiver;
import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager2 {

    private static final Object LOCK = new Object();
    private static DownloadManager2 instance;

    private SparseArray<Future<Integer>> futures = new SparseArray<Future<Integer>>();
    private SparseArray<DownloadTask> tasks = new SparseArray<DownloadTask>();
    private ExecutorService executor;
    private ResultReceiver resultReceiver;

    private DownloadManager2() {
        // A pool of one thread, so submitted work runs one job at a time.
        executor = Executors.newFixedThreadPool(1);
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                instance = new DownloadManager2();
            }
        }

        return instance;
    }

    public void setResultReceiver(ResultReceiver resultReceiver) {
        if (resultReceiver == null) {
            unregisterResultReceiver();
        } else {
            registerResultReceiver(resultReceiver);
        }

        this.resultReceiver = resultReceiver;
    }

    public boolean isAvailable() {
        return true;
    }

    public int getStatus(int videoId) {
        return -1;
    }

    public boolean hasTask(int videoId) {
        // indexOfKey is negative when the id has no entry, so this tests whether an entry exists
        // rather than whether its value is non-null.
        return tasks.indexOfKey(videoId) >= 0;
    }

    public void removeTask(int videoId) {
        isDownloading(videoId);
        tasks.remove(videoId);
    }

    public boolean isDownloading(int videoId) {
        return false;
    }

    public boolean isFinished(int videoId) {
        return false;
    }

    void addTask(DownloadTask task) {

    }

    private void registerResultReceiver(ResultReceiver receiver) {

    }

    private void unregisterResultReceiver() {

    }

    public void release() {

    }
}
