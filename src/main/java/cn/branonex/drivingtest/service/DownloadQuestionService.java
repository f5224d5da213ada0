/*
 * Downloads a zipped package of question images over Wi-Fi on a background thread and unzips it
 * into the question image directory. After a successful unzip it writes an empty flag file, so
 * later start requests skip the download. Callers send ACTION_START or ACTION_STOP through the
 * intent extra. Bound clients read status and progress through LocalBinder, and every change is
 * also sent as an in-process "ACTION_OFFLINE_STATUS" broadcast. The status and progress fields are
 * written from the download thread and read on the main thread. A Wi-Fi receiver, registered for
 * the service's lifetime, sends the service ACTION_STOP when Wi-Fi is turned off during a
 * download.
 */
package cn.branonex.drivingtest.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.download.FileDownloader;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.NetworkUtils2;
import cn.branonex.drivingtest.utils.StorageUtils;
import cn.branonex.drivingtest.utils.ArchiveUtils;

import java.io.File;
import java.io.IOException;

public class DownloadQuestionService extends Service {
    /**
     * Extra key holding ACTION_START or ACTION_STOP; when it is missing, onStartCommand treats the
     * request as a start.
     */
    public static final String EXTRA_ACTION_KEY = "DownloadQuestionServiceaction";

    public static final int ACTION_START = 1;

    public static final int ACTION_STOP = 2;

    public static final int STATUS_DOWNLOADING = 1;

    public static final int STATUS_IDLE = 2;

    public static final int STATUS_COMPLETE = 3;

    /**
     * Name of the downloaded archive inside the question image directory; deleteZipFile removes it
     * before and after a download.
     */
    public static final String ZIP_FILE_NAME = "q_img.zip";

    /**
     * Only the existence of this empty file is checked; its presence means a download was fully
     * unzipped.
     */
    public static final String FLAG_FILE_NAME = "q_img.txt";

    public static final String PICTURE_BASE_URL = "http://images.example/public/pics/question/";

    private static final String TAG = "DownloadQuestionService";

    private static final String QUESTION_PACKAGE_URL = "http://links.example/url/question-package";

    Context mContext;

    Thread mDownloadThread;

    WifiStateReceiver wifiStateReceiver;

    LocalBroadcastManager localBroadcastManager;

    /**
     * Last percentage reported by the download callback. It is not reset when a run ends, so
     * getProgress keeps returning the final value.
     */
    int progress;

    /**
     * Moves from IDLE to DOWNLOADING on start. It becomes COMPLETE when the zip reaches 100
     * percent, and returns to IDLE on an IOException or a stop.
     */
    int status = STATUS_IDLE;

    IBinder binder = new LocalBinder();
    /**
     * Lets an in-process client that binds get the service instance itself and call getStatus and
     * getProgress.
     */
    public class LocalBinder extends Binder {
        public DownloadQuestionService getService() {
            return DownloadQuestionService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = getApplicationContext();
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);

        wifiStateReceiver = new WifiStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered for the whole service lifetime and paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(wifiStateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiStateReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent adds no work and only falls through to the default return.
        if (intent != null) {
            int action = intent.getIntExtra(EXTRA_ACTION_KEY, ACTION_START);
            // A start needs all four conditions: not already downloading, a non-empty URL, Wi-Fi
            // connected and no flag file. If any one fails, the request is dropped with no
            // broadcast; for example, a second start during a download does nothing.
            if (ACTION_START == action
                    && status != STATUS_DOWNLOADING
                    && !TextUtils.isEmpty(QUESTION_PACKAGE_URL)
                    && NetworkUtils2.isWifiConnected(mContext)  && !hasFlagFile()
            ) {
                final File dir = StorageUtils.getQuestionImageDir(mContext);
                // A null image directory starts no thread and leaves the status unchanged.
                if (dir != null) {
                    LogUtils2.debug("ccm=======","===path===="+dir.getAbsolutePath());
                    mDownloadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //下载之前删除可能那下载失败  且有数据残留的zip
                                deleteZipFile();
                                // The destination is the directory path with a trailing slash;
                                // FileDownloader reports progress and the saved path through the
                                // callback.
                                FileDownloader.download(mContext, QUESTION_PACKAGE_URL,
                                        dir.getAbsolutePath() + "/",
                                        new FileDownloader.DownloadCallback() {
                                            @Override
                                            public void onProgress(String url, String path,
                                                                   int progress) {
                                                LogUtils2.debug("ccm=======","===progress===="+progress);
                                                DownloadQuestionService.this.progress = progress;
                                                // Unzipping happens only on the callback that
                                                // reports 100 percent for a path ending in "zip";
                                                // earlier callbacks just store the progress and
                                                // broadcast it.
                                                if (progress >= 100 && path.endsWith("zip")) {

                                                    LogUtils2.debug("ccm=======","===filePath===="+path);

                                                    //下载完成开始解压
                                                    try {
                                                        boolean flag = ArchiveUtils.unzip(path, dir.getAbsolutePath(), false);
                                                        LogUtils2.debug("ccm=======","===flag===="+flag);
                                                        // If unzip returns false, no preference or flag file
                                                        // is written and the zip stays, yet the status still
                                                        // becomes COMPLETE. A later start can then download
                                                        // again.
                                                        if (flag) {
                                                            PrefsProvider.getSettingsPrefs().putBoolean("KEY_ISALREADYDOWNLOADQUESTION", true);
                                                            LogUtils2.debug("ccm=======","===解压成功====");
                                                            // 标志文件 已经成功下载并解压
                                                            createFlagFile();
                                                            deleteZipFile();
                                                        }

                                                        status = STATUS_COMPLETE;
                                                    } catch (IOException e) {
                                                        // After an unzip IOException, this broadcast carries
                                                        // only the URL; the broadcast after the if block
                                                        // then sends the IDLE status again with the path.
                                                        status = STATUS_IDLE;
                                                        broadcastStatus(QUESTION_PACKAGE_URL,null);
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // Every callback ends here, so receivers get each
                                                // progress value, plus the final COMPLETE status
                                                // along with the zip path.
                                                broadcastStatus(url,path);
                                            }
                                        });
                            } catch (IOException e) {
                                // Reached when FileDownloader.download itself throws. The status
                                // returns to IDLE and is broadcast without a path.
                                status = STATUS_IDLE;
                                broadcastStatus(QUESTION_PACKAGE_URL,null);
                                e.printStackTrace();
                            }
                        }
                    });
                    mDownloadThread.start();
                    // 更新状态
                    status = STATUS_DOWNLOADING;
                    // Announces the DOWNLOADING status right after the thread starts, so listeners
                    // learn of it before the first progress callback broadcasts.
                    broadcastStatus(QUESTION_PACKAGE_URL,null);
                }
            } else if (ACTION_STOP == action) {
                // 停止下载
                if (mDownloadThread != null && !mDownloadThread.isInterrupted()) {
                    mDownloadThread.interrupt();
                }
                status = STATUS_IDLE;
                broadcastStatus(null,null);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * A null or empty URL or path is left out of the intent, while progress and status are always
     * included. LocalBroadcastManager delivers it only inside this process.
     */
    void broadcastStatus(String url,String path) {
        Intent intent = new Intent("ACTION_OFFLINE_STATUS");
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("path", path);
        }
        intent.putExtra("progress", progress);
        intent.putExtra("status", status);
        localBroadcastManager.sendBroadcast(intent);
    }

    public void deleteZipFile(){
        File dir = StorageUtils.getQuestionImageDir(CustomApplication.getInstance());
        File fileZipFile = new File(dir.getAbsoluteFile()+File.separator+ZIP_FILE_NAME);

        if(null!=fileZipFile && fileZipFile.exists()){
            //删除该zip文件
            fileZipFile.delete();
            LogUtils2.debug("ccm=======","===删除成功====");
        }
    }

    /**
     * 标志文件  已经成功下载的标志
     */
    public void createFlagFile(){
        File dir = StorageUtils.getQuestionImageDir(CustomApplication.getInstance());
        File fileFlagFile = new File(dir.getAbsoluteFile()+File.separator+FLAG_FILE_NAME);

        if(null!=fileFlagFile && !fileFlagFile.exists()){
            //指定目录下没有该文件 则创建一个标志文件
            try {
                fileFlagFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True exactly when the flag file exists in the question image directory; onStartCommand uses
     * it to refuse a repeat download.
     */
    public boolean hasFlagFile(){
        File dir = StorageUtils.getQuestionImageDir(CustomApplication.getInstance());
        File fileFlagFile = new File(dir.getAbsoluteFile()+File.separator+FLAG_FILE_NAME);

        if(null!=fileFlagFile && fileFlagFile.exists()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * On WIFI_STATE_DISABLED during a download, it sends ACTION_STOP to its own service through
     * startService, so the stop takes the same path as an external one. The ENABLED branch takes
     * no action.
     */
    class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                Bundle bundle = intent.getExtras();
                int wifiState = bundle.getInt(WifiManager.EXTRA_WIFI_STATE);
                if(wifiState  == WifiManager.WIFI_STATE_DISABLED){
                    if (STATUS_DOWNLOADING == status) {
                        //已关闭  停止下载
                        Intent intent1 = new Intent(context,DownloadQuestionService.class);
                        intent1.putExtra(EXTRA_ACTION_KEY,ACTION_STOP);
                        startService(intent1);
                }
                }else if(wifiState == WifiManager.WIFI_STATE_ENABLED){
                    if (STATUS_IDLE == status
                            && !PrefsProvider.getSettingsPrefs().getBoolean("KEY_ISALREADYDOWNLOADQUESTION", false)) {
                        // 不再自动下载
                    }
                }
            }
        }
    }
}
