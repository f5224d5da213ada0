/*
 * Holds the process-wide share state as a singleton: the ShareConfig, the current ShareTask, its
 * listener and a weak activity reference. init must run first, because both share paths report
 * NOINITCONFIG while config is null. Each share checks the config and channel, drops any pending
 * delayed cancel and builds a platform task from the channel flag. It then runs the task, or hands
 * the task the params on a worker thread. onActivityResult forwards results to the task. onResume
 * frees the task and schedules a cancel notice that fires ten seconds later if the same listener
 * is still current.
 */
package com.dratetia.clshare.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.dratetia.clshare.model.ShareErrorCode;
import com.dratetia.clshare.model.ShareParams;
import com.dratetia.clshare.sdk.QqShareTask;
import com.dratetia.clshare.sdk.ShareTask;
import com.dratetia.clshare.sdk.WechatShareTask;
import com.dratetia.clshare.sdk.WeiboShareTask;
import com.dratetia.clshare.util.FileHelper;
import com.dratetia.clshare.util.TokenStore;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * ShareEnvironment 分享类，所有的分享任务都是以单例模式在这里进行的
 */
public class ShareEnvironment {

    /**
     * Created lazily by getInstance.
     */
    private static ShareEnvironment instance;
    private ShareConfig config;
    /**
     * Main-looper handler used only for delayed CancelTask posts, and cleared at the start of each
     * share.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ShareTask task;
    private ShareListener listener;
    /**
     * Held weakly so the singleton does not keep an Activity alive. getActivity returns null once
     * it is collected or was never set.
     */
    private WeakReference<Activity> activityRef;

    private ShareEnvironment() {
    }

    /**
     * 获取分享类的单例
     *
     * @return ShareEnvironment
     */
    public static ShareEnvironment getInstance() {
        if (instance == null) {
            synchronized (ShareEnvironment.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // creating another instance.
                if (instance == null) {
                    instance = new ShareEnvironment();
                }
            }
        }

        return instance;
    }

    /**
     * 获取当前存储的分享配置信息
     *
     * @return 全局配置信息
     */
    public ShareConfig getConfig() {
        return this.config;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * 获取目前已存储的回调接口
     *
     * @return ShareListener
     */
    public ShareListener getListener() {
        return listener;
    }

    /**
     * 获取目前已存储的activity
     *
     * @return Activity
     */
    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        } else {
            return null;
        }
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * 初始化分享配置信息，并清除本地分享缓存
     *
     * @param config 分享配置信息
     */
    public void init(ShareConfig config) {
        // A null config keeps the previous one, but the cache directory is cleared either way.
        if (config != null) {
            this.config = config;
        }
        clearCache();
    }

    /**
     * 判断是否支持当前的分享通道，从本地token缓存查询
     *
     * @param channel 分享通道
     * @return 是否有token
     */
    public boolean hasToken(Context context, int channel) {
        return TokenStore.hasToken(context, channel);
    }

    /**
     * 分享到不同分享通道
     *
     * @param channel 分享通道
     */
    public void share(Activity activity, final int channel, ShareListener shareListener) {
        if (activity == null) return;
        // Failing here returns before the handler, listener or task are touched, so an earlier
        // share's state is left as it was.
        if (config == null || !config.isChannelAvailable(channel)) {
            if (shareListener != null) {
                shareListener.onError(ShareErrorCode.NOINITCONFIG.getCode(), ShareErrorCode.NOINITCONFIG.toString());
            }
            return;
        }
        // Removes a pending CancelTask from an earlier share so it cannot report onCancel during
        // this one.
        handler.removeCallbacksAndMessages(null);
        listener = shareListener;
        // isChannelAvailable and createTask accept the same six flags, so a channel that passed
        // the check always gets a task here.
        task = createTask(activity, channel, shareListener, config);
        task.execute();
    }

    /**
     * 分享指定内容
     *
     * @param activity    activity
     * @param channelFlag 分享渠道
     * @param data        分享信息实体类
     * @param listener    分享回调
     */
    public void share(Activity activity, final int channelFlag, ShareParams data, ShareListener listener) {
        doShare(activity, channelFlag, data, listener);
    }

    /**
     * 通过指定分享渠道分享指定内容
     *
     * @param channelFlag 分享渠道
     * @param data        分享信息实体类
     * @param listener    分享回调
     */
    public void doShare(Activity activity, final int channelFlag, ShareParams data, ShareListener listener) {
        if (activity == null) return;
        if (config == null) {
            if (listener != null) {
                listener.onError(ShareErrorCode.NOINITCONFIG.getCode(), ShareErrorCode.NOINITCONFIG.toString());
            }
            return;
        }
        // Unlike the other share method, this clears pending cancels and replaces the listener
        // before the channel and data checks. A share that fails those checks still becomes the
        // current listener.
        handler.removeCallbacksAndMessages(null);
        this.listener = listener;
        if (!this.config.isChannelAvailable(channelFlag)) {
            if (listener != null) {
                listener.onError(ShareErrorCode.NOINITCONFIG.getCode(), ShareErrorCode.NOINITCONFIG.toString());
            }
            return;
        }
        // Null or empty params are rejected before any task is built.
        if (data == null || data.isEmpty()) {
            if (listener != null) {
                listener.onError(ShareErrorCode.NOSHAREDATA.getCode(), ShareErrorCode.NOSHAREDATA.toString());
            }
            return;
        }
        task = createTask(activity, channelFlag, listener, config);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The task field is read when the thread runs. If smartFree or reset cleared it
                // first, no params are sent.
                if (task == null) return;
                task.setParams(data);
            }
        }).start();
    }

    /**
     * 将分享结果交给当前分享任务处理
     *
     * @param requestCode requestCode
     * @param resultCode  returnActivity中的resultCode
     * @param data        return.Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving after reset or smartFree have no task and are dropped.
        if (task != null) {
            task.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 释放分享回调接口实例以及分享TASK实例，用于分享任务结束时避免引用内存泄露
     */
    public void reset() {
        // A CancelTask posted earlier still runs, but with listener now null its identity check
        // fails, so no onCancel follows.
        task = null;
        listener = null;
    }

    /**
     * 清除本地存储的所有Token
     *
     * @param context context
     */
    public void clearAllTokens(Context context) {
        TokenStore.clearAll(context);
    }

    /**
     * 根据分享渠道清除本地Token信息
     *
     * @param context     context
     * @param channelFlag 分享渠道
     */
    public void clearToken(Context context, int channelFlag) {
        TokenStore.clearToken(context, channelFlag);
    }

    /**
     * 10秒后若当前任务的回调仍是已存储的回调则通知取消，并立即释放分享TASK实例
     */
    public synchronized void smartFree() {
        // For example, a share starts and the user comes back, so onResume calls this. A
        // CancelTask is posted for 10000 ms and the task is dropped. If no new share, reset or
        // listener change happens in that time, the listener gets onCancel. Calling this again
        // with no task does nothing.
        if (task != null && task.listener != null) {
            CancelTask t = new CancelTask(task.listener);
            handler.postDelayed(t, 10000L);
            task = null;
        }
    }

    /**
     * 页面回到前台时调用：分享客户端已返回，按 smartFree 释放当前任务
     */
    public void onResume() {
        smartFree();
    }

    /**
     * 延迟执行的取消通知，只对仍为当前回调的接口触发onCancel
     */
    class CancelTask implements Runnable {

        /**
         * A weak reference, so the delayed runnable does not keep the listener alive for ten
         * seconds.
         */
        private WeakReference<ShareListener> listenerRef;

        public CancelTask(ShareListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void run() {
            ShareListener weakListener = listenerRef.get();
            // Compared by identity with the singleton's current listener, so a newer share's
            // listener or a reset suppresses the notice.
            if (weakListener != null && weakListener == ShareEnvironment.getInstance().listener) {
                weakListener.onCancel();
            }
        }
    }

    private ShareTask createTask(Activity activity, final int channel, ShareListener shareListener, ShareConfig config) {
        if (activity == null) return null;
        ShareTask task = null;
        // An unlisted flag leaves task null.
        switch (channel) {
            case 1:
            case 32:
                task = new QqShareTask(activity, shareListener, config, channel);
                break;
            case 2:
                task = new WeiboShareTask(activity, shareListener, config, channel);
                break;
            case 4:
            case 8:
            case 16:
                task = new WechatShareTask(activity, shareListener, config, channel);
                break;
        }
        return task;
    }

    /**
     * 清除本地分享缓存目录
     */
    private void clearCache() {
        // Deletes the whole share cache directory on external storage, if it exists.
        final String FILEPATH = Environment.getExternalStorageDirectory() + "/dratetia/clshare/";
        //移除上次缓存,防止图片缓存
        if (FileHelper.exists(FILEPATH)) {
            FileHelper.deleteRecursive(new File(FILEPATH));
        }
    }

    /**
     * 分享渠道类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
    }
}
