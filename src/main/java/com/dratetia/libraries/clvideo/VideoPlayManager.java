/*
 * Singleton that loads the VideoFile native library and routes native playback events to per-play
 * callbacks. loadAndInit downloads the library on a background thread and reports through a
 * main-looper Handler. On success, the handler marks the state INITED, registers VideoPlayerEvent
 * with the native player and notifies the listener. Player events from native code are posted to
 * the same handler and dispatched on the main thread to the CallBack stored for their play id.
 * Transcoding holds a lock from startTranscodeMP4File until closeTranscodeMP4File.
 */
package com.dratetia.libraries.clvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;

import cn.branonex.common.video.VideoFile;

import com.dratetia.libraries.clvideo.callback.CallBack;
import com.dratetia.libraries.clvideo.callback.VideoConvertInterface;
import com.dratetia.libraries.clvideo.download.SoDownloader;
import com.dratetia.libraries.clvideo.log.VideoLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoPlayManager {
    private static final String TAG = VideoPlayManager.class.getSimpleName();
    private SoLoadListener listener;
    /**
     * Maps native play ids to callbacks. Entries are added on successful play calls and removed by
     * stopPlay, stopAll and release.
     */
    private SparseArray<CallBack> callBacks = new SparseArray<>();
    private VideoPlayManager() {}
    /**
     * Playback event codes and init result codes use separate ranges, so one handler can serve
     * both.
     */
    private static final int BEGIN = 0, ERROR = 1, FRAME = 2, END = 3;
    private static final int UNINIT = 0, INITING = 1, INITED = 2;
    private static final int INIT_SUC = 17, INIT_ERROR = 16, INIT_START = 18;
    /**
     * Moves from UNINIT to INITING when a load starts. It becomes INITED on success, or returns to
     * UNINIT on failure so that a later loadAndInit can retry.
     */
    private AtomicInteger init = new AtomicInteger(UNINIT);
    private Handler handler = new CallBackHandler(this, Looper.getMainLooper());

    private static class SingletonHolder {
        private static VideoPlayManager instance = new VideoPlayManager();
    }

    private final Lock _lock = new ReentrantLock();

    private static class CallBackHandler extends Handler {
        /**
         * Holds the manager weakly; messages that arrive after it is collected are dropped.
         */
        private WeakReference<VideoPlayManager> reference;
        public CallBackHandler(VideoPlayManager manager, Looper looper) {
            super(looper);
            reference = new WeakReference<VideoPlayManager>(manager);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference != null) {
                VideoPlayManager manager = reference.get();
                if (manager != null) {
                    switch (msg.what) {
                        case BEGIN:
                            // msg.obj carries the boxed play id posted by VideoPlayerEvent.
                            int nPlayID = (Integer) msg.obj;
                            CallBack callBack = manager.callBacks.get(nPlayID);
                            if (callBack != null)
                                callBack.onBegin();
                            break;
                        case ERROR:
                            nPlayID = (Integer) msg.obj;
                            callBack = manager.callBacks.get(nPlayID);
                            if (callBack != null)
                                callBack.onError();
                            break;
                        case FRAME:
                            nPlayID = (Integer) msg.obj;
                            callBack = manager.callBacks.get(nPlayID);
                            if (callBack != null)
                                callBack.onFrame();
                            break;
                        case END:
                            nPlayID = (Integer) msg.obj;
                            callBack = manager.callBacks.get(nPlayID);
                            if (callBack != null)
                                callBack.onEnd();
                            break;
                        case INIT_ERROR:
                            manager.init.set(UNINIT);
                            // listener is used without a null check, so setListener must be called
                            // before loading.
                            manager.listener.error();
                            break;
                        case INIT_SUC:
                            manager.init.set(INITED);
                            // Native playback is initialised on the main thread once the library
                            // is available.
                            manager.init();
                            manager.listener.success();
                            break;
                    }
                }
            }
        }
    }

    public static VideoPlayManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * In LOCAL mode each call posts another INIT_SUC, which runs init() and listener.success()
     * again.
     */
    public boolean checkInit() {
        if (VideoLog.LOCAL) {
            handler.sendEmptyMessage(INIT_SUC);
        }
        return VideoLog.LOCAL || init.get() == INITED;
    }

    /**
     * Starts a download only from UNINIT. Calls made while loading or after success do nothing.
     */
    public void loadAndInit(final Context context) {
        if (VideoLog.LOCAL) {
            handler.sendEmptyMessage(INIT_SUC);
        } else if (init.get() == UNINIT) {
            init.set(INITING);
            listener.start();
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Blocking fetch; the result is handed to the main thread as INIT_SUC or
                        // INIT_ERROR.
                        SoDownloader.reqSo(context, "VideoFile");
                        handler.sendEmptyMessage(INIT_SUC);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(INIT_ERROR);
                    }
                }
            }.start();
        }
    }

    private void init() {
        VideoFile.initPlayMP4File(4, new VideoPlayerEvent(), 0);

    }

    public void setListener(SoLoadListener listener) {
        this.listener = listener;
    }

    public interface SoLoadListener {
        void start();
        void error();
        void success();
    }

    /**
     * Its methods are called by the native player with a play id and forward each event to the
     * main thread.
     */
    private class VideoPlayerEvent {

        public void OnPlayerBeginEvent(int nPlayID) {
            handler.obtainMessage(BEGIN, nPlayID).sendToTarget();
            VideoLog.w(TAG, "Begin nPlayID : " + nPlayID);
        }

        public void OnPlayerErrEvent(int nPlayID) {
            handler.obtainMessage(ERROR, nPlayID).sendToTarget();
            VideoLog.w(TAG, "Err nPlayID : " + nPlayID);
        }

        public void OnPlayerFrameEvent(int nPlayID) {
            handler.obtainMessage(FRAME, nPlayID).sendToTarget();
            VideoLog.w(TAG, "Frame nPlayID : " + nPlayID);
        }

        public void OnPlayerEndEvent(int nPlayID) {
            handler.obtainMessage(END, nPlayID).sendToTarget();
            VideoLog.w(TAG, "End nPlayID : " + nPlayID);
        }
    }

    /**
     * The callback is stored only when the returned play id is positive. The id is returned either
     * way.
     */
    public int playForeverSilence(Surface surface, String path, CallBack callBack) {
        int playid;
        if ((playid = VideoFile.startPlayMP4File(path, surface, 4097)) > 0) {
            callBacks.append(playid, callBack);
        }
        return playid;
    }

    public int playForever(Surface surface, String path, CallBack callBack) {
        int playid;
        if ((playid = VideoFile.startPlayMP4File(path, surface, 4353)) > 0) {
            callBacks.append(playid, callBack);
        }
        return playid;
    }

    /**
     * The callback is removed before stopping, so events raised during the stop find no callback.
     * Negative ids are returned unchanged without any native call.
     */
    public int stopPlay(int playId) {
        int result = playId;
        if (playId >= 0) {
            callBacks.remove(playId);
            result = VideoFile.stopPlayMP4File(playId, 0);
        }
        return result;
    }

    public void stopAll() {
        callBacks.clear();
        VideoFile.stopAllPlayMP4File(0);
    }

    public void release() {
        callBacks.clear();
        VideoFile.cleanPlayMP4File();
    }

    /**
     * Returns element 2 of the native file info. It returns 0 for an empty path or when the array
     * is null or has fewer than three entries.
     */
    public int getTime(String path) {
        int result = 0;
        if (!TextUtils.isEmpty(path)) {
            int[] info = VideoFile.getPlayMP4FileInfo(path);
            if (null != info && info.length > 2) {
                result = info[2];
            }
        }
        return result;
    }

    public int startTranscodeMP4File(String src, String dst, VideoConvertInterface vci, int w, int h) {
        // The lock stays held after return and is released only by closeTranscodeMP4File. The two
        // calls must be paired on the same thread, because a ReentrantLock can only be unlocked by
        // its owner.
        _lock.lock();
        return VideoFile.startTranscodeMP4File(src, dst, vci, w, h);
    }

    public int closeTranscodeMP4File() {
        int result = VideoFile.closeTranscodeMP4File();
        _lock.unlock();
        return result;
    }

}
