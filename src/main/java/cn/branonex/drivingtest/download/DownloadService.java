/*
 * Runs video downloads as a started service. Static helpers wrap start, stop and remove requests
 * in intents, onStartCommand dispatches them, and the service keeps a DownloadTask and its Future
 * for each video id in two sparse arrays. Tasks go to a single-thread executor, so downloads run
 * one after another in submission order, and each task reports its progress through local
 * broadcasts. A wifi-state receiver and a preference listener both pause every submitted task when
 * wifi-only downloading is on and wifi is off.
 */
package cn.branonex.drivingtest.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.SparseArray;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.NetworkUtils3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Action of the local progress broadcasts; their Bundle is stored under EXTRA_DATA.
     */
    public static final String ACTION_BROADCAST = "cn.branonex.drivingtest.download.BROADCAST";
    public static final String ACTION_BROADCAST_START = "cn.branonex.drivingtest.download.BROADCAST.START";
    public static final String EXTRA_DATA = "cn.branonex.drivingtest.download.DATA";

    /**
     * Intent extra keys that carry the video id, url and file size to onStartCommand.
     */
    private static final String EXTRA_ID = "cn.branonex.drivingtest.download.extra.id";
    private static final String EXTRA_URL = "cn.branonex.drivingtest.download.extra.url";
    private static final String EXTRA_SIZE = "cn.branonex.drivingtest.download.extra.size";

    /**
     * Request actions that onStartCommand matches; any other action is ignored.
     */
    private static final String ACTION_START = "cn.branonex.drivingtest.download.start";
    private static final String ACTION_STOP = "cn.branonex.drivingtest.download.stop";
    private static final String ACTION_REMOVE = "cn.branonex.drivingtest.download.remove";

    DownloadManager2 manager;

    /**
     * An id has a future from submission until stopTask or removeTask cancels it, which is how
     * startTask avoids submitting the same id twice. tasks keeps stopped entries so that a restart
     * reuses them.
     */
    SparseArray<Future<Integer>> futures = new SparseArray<Future<Integer>>();
    SparseArray<DownloadTask> tasks = new SparseArray<DownloadTask>();

    final Object lock = new Object();
    ExecutorService executor;

    IBinder binder;
    SharedPreferences preferences;
    WifiStateReceiver wifiReceiver;

    public DownloadService() {
        // A fixed pool of one thread makes later tasks queue behind the running download.
        executor = Executors.newFixedThreadPool(1);
        binder = new LocalBinder();
        manager = DownloadManager2.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Records the video in the database before it asks the service to start it. A row that is
     * already Finished ends the call here, an existing row is reset to Wait, and a missing row is
     * inserted. The id is parsed as an int and the size as a double cut to a long, so a size of
     * "12.7" sends 12. A non-numeric id or size throws NumberFormatException to the caller.
     */
    public static void download(Context context, Video video) {
        if (video == null || context == null)
            return;

        CustomApplication app = CustomApplication.getInstance();
        DbAccessor accessor = app.getDataManager();
        Video temp = accessor.getVideo(video.getId());

        if (temp != null) {
            if (temp.getStatus() == DownloadTask.DownloadStatus.Finished.getCode()) {
                return;
            }

            accessor.updateVideoStatus(video.getId(),
                    DownloadTask.DownloadStatus.Wait.getCode());
        } else {
            ArrayList<Video> list = new ArrayList<Video>();
            list.add(video);
            accessor.insertVideos(list);
        }

        // Sets the status on the caller's object only; the database was written above.
        video.setStatus(DownloadTask.DownloadStatus.Downloading.getCode());
        sendStartIntent(context, Integer.parseInt(video.getId()),
                video.getVideoUrl(),
                (long) Double.parseDouble(video.getFilesize()));
    }

    /**
     * Delivered through startService, so the request reaches onStartCommand on the service's main
     * thread and creates the service if it is not running.
     */
    static void sendStartIntent(Context context, int id, String url, long size) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_START);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SIZE, size);
        context.startService(intent);
    }

    public static void sendStopIntent(Context context, int id) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_STOP);
        intent.putExtra(EXTRA_ID, id);
        context.startService(intent);
    }

    public static void sendRemoveIntent(Context context, int id) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_REMOVE);
        intent.putExtra(EXTRA_ID, id);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent ends the call early and a missing id reads as 0;
        // START_STICKY_COMPATIBILITY is returned in every case.
        if (intent == null)
            return START_STICKY_COMPATIBILITY;

        String action = intent.getAction();
        int id = intent.getIntExtra(EXTRA_ID, 0);

        if (ACTION_START.equals(action)) {
            String    url = intent.getStringExtra(EXTRA_URL);
            long fileSize = intent.getLongExtra(EXTRA_SIZE, 0);
            startTask(id, url, fileSize);
        } else if (ACTION_STOP.equals(action)) {
            stopTask(id);
        } else if (ACTION_REMOVE.equals(action)) {
            removeTask(id);
        }
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Creates a Wait task for a new id or reuses the stored one. A reused task goes back to Wait
     * only from Error, None or Pause, so a running or finished task keeps its status. The task is
     * submitted only when the id has no future, so a repeated start while it is queued just
     * rebroadcasts.
     */
    void startTask(int id, String url, long size) {
        DownloadTask task;

        if (tasks.indexOfKey(id) < 0) {
            task = new DownloadTask(this, id, url, size, DownloadTask.DownloadStatus.Wait);
            tasks.put(id, task);
        } else {
            task   = tasks.get(id);
            if (task.getStatus() == DownloadTask.DownloadStatus.Error
                    || task.getStatus() == DownloadTask.DownloadStatus.None
                    || task.getStatus() == DownloadTask.DownloadStatus.Pause) {
                task.setStatus(DownloadTask.DownloadStatus.Wait);
            }
        }

        if (futures.indexOfKey(id) < 0) {
            Future<Integer> future = executor.submit(task);
            futures.put(id, future);
        }

        // Broadcasts even when nothing was submitted, so listeners learn the current state.
        task.broadcastProgress();
    }

    /**
     * Cancels the future with interruption and forgets it so that a later startTask resubmits,
     * then marks the kept task Pause and broadcasts it. An id without a future is left untouched,
     * even if it has a task.
     */
    void stopTask(int id) {
        if (futures.indexOfKey(id) >= 0) {
            Future<Integer> future = futures.get(id);
            if (!future.isCancelled())
                future.cancel(true);
            futures.remove(id);

            if (tasks.indexOfKey(id) >= 0) {
                DownloadTask task = tasks.get(id);
                task.setStatus(DownloadTask.DownloadStatus.Pause);
                task.broadcastProgress();
            }
        }
    }

    /**
     * Drops both the future and the task without broadcasting, so the next start for this id
     * builds a fresh task whose progress is 0.
     */
    void removeTask(int id) {
        if (futures.indexOfKey(id) >= 0) {
            Future<Integer> future = futures.get(id);
            if (!future.isCancelled())
                future.cancel(true);
            futures.remove(id);
        }

        tasks.remove(id);
    }

    /**
     * Copies the ids first because stopTask removes entries from futures; a loop over futures
     * itself would shift indices and skip entries.
     */
    void pauseAll() {
        List<Integer> ids = new ArrayList<Integer>();

        for (int i = 0; i < futures.size(); i++) {
            ids.add(Integer.valueOf(futures.keyAt(i)));
        }

        Iterator<Integer> idIter = ids.iterator();

        while(idIter.hasNext()) {
            Integer id = idIter.next();
            stopTask(id.intValue());
        }
    }

    /**
     * Returns null for an unknown id.
     */
    public DownloadTask getTask(int videoId) {
        if (tasks.indexOfKey(videoId) >= 0)
            return tasks.get(videoId);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both registrations made here are undone in onDestroy on the same preferences object and
        // receiver.
        wifiReceiver = new WifiStateReceiver();
        preferences  = PrefsProvider.getInstance().getBasePrefs();
        preferences.registerOnSharedPreferenceChangeListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        unregisterReceiver(wifiReceiver);
    }

    /**
     * Pauses all downloads when wifi is fully disabled and wifi-only downloading is on, which it
     * is when the preference is unset.
     */
    class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int flag = intent.getExtras().getInt(WifiManager.EXTRA_WIFI_STATE);
                if (flag == WifiManager.WIFI_STATE_DISABLED) {
                    boolean onlyWifi = PrefsProvider.getInstance()
                            .getBoolean("download_only_wifi",true);
                    if (onlyWifi) {
                        pauseAll();
                    }
                }
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts only to the wifi-only key: turning it on while wifi is not connected pauses
        // everything, and turning it off resumes nothing.
        if ("download_only_wifi".equals(key)) {
            if (PrefsProvider.getInstance().getBoolean("download_only_wifi",true)
                    && !NetworkUtils3.isWifiConnected(this)) {
                pauseAll();
            }
        }
    }

    /**
     * Returned from onBind so that a client in the same process can call getService, reach this
     * instance directly and read tasks with getTask.
     */
    public class LocalBinder extends Binder {

        public DownloadService getService() {
            return DownloadService.this;
        }
    }
}
