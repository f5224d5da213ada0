/*
 * A share starts with setParams or execute, which checks the content and calls the subclass's
 * send. send either passes the content to a client app as an Intent through sendToClient or takes
 * its own route. Error reports and client launches are posted to a main-looper Handler, so a share
 * may start on a background thread while those callbacks run on the UI thread. The Activity is
 * held weakly. Client results return through onActivityResult, which subclasses filter by request
 * code before deliverClientResult notifies the listener and resets the shared ShareEnvironment.
 */
package com.dratetia.clshare.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dratetia.clshare.core.ShareConfig;
import com.dratetia.clshare.core.ShareEnvironment;
import com.dratetia.clshare.core.ShareListener;
import com.dratetia.clshare.model.ShareErrorCode;
import com.dratetia.clshare.model.ShareParams;
import com.dratetia.clshare.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * ShareTask 一次分享任务：setParams 设置内容后发往对应客户端，结果经 listener 回调
 */
public abstract class ShareTask {

    /**
     * Public and mutable, and each callback reads it when it runs, so a listener swapped after the
     * share starts is the one that hears the result.
     */
    public ShareListener listener;
    protected final ShareConfig config;
    protected final int channel;
    protected ShareParams params;
    /**
     * Bound to the main looper so posted work runs on the UI thread whatever thread called
     * setParams.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak so a pending task does not keep a finished Activity alive; getActivity returns null
     * once it is collected.
     */
    private final WeakReference<Activity> activityRef;

    public ShareTask(Activity activity, ShareListener listener, ShareConfig config, int channel) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.config = config;
        this.channel = channel;
    }

    protected Activity getActivity() {
        return activityRef.get();
    }

    /**
     * 设置分享内容并开始分享（可在后台线程调用）
     */
    public void setParams(ShareParams params) {
        // Kept in the field because execute reads it from there, which also lets execute resend
        // the same content later.
        this.params = params;
        execute();
    }

    /**
     * 分享已设置的内容，没有内容时回调 NOSHAREDATA
     */
    public void execute() {
        // Null or empty content never reaches send; the error is posted to the listener, not
        // thrown.
        if (params == null || params.isEmpty()) {
            postError(ShareErrorCode.NOSHAREDATA);
            return;
        }
        send(params);
    }

    /**
     * Runs on whatever thread called execute, so implementations post UI work and activity
     * launches to handler.
     */
    protected abstract void send(ShareParams params);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * listener is read when the Runnable runs, not when it is posted.
     */
    protected void postError(final ShareErrorCode error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error.getCode(), error.toString());
                }
            }
        });
    }

    /**
     * 分享的纯文本：标题、正文、链接依次以换行连接
     */
    protected static String plainText(ShareParams params) {
        // Skips each absent or empty part and adds a newline only between parts present. Title
        // "A", no text and url "u" give "A\nu"; nothing present gives "".
        StringBuilder sb = new StringBuilder();
        if (params.hasTitle() && !TextUtils.isEmpty(params.getTitle())) {
            sb.append(params.getTitle());
        }
        if (params.hasText() && !TextUtils.isEmpty(params.getText())) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(params.getText());
        }
        if (params.hasUrl() && !TextUtils.isEmpty(params.getTargetUrl())) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(params.getTargetUrl());
        }
        return sb.toString();
    }

    /**
     * 以系统分享 Intent 把内容交给指定包名的客户端；客户端不在时回调 NOCLIENT
     */
    protected void sendToClient(final String packageName, final int requestCode, ShareParams params) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, plainText(params));
        // Only a local image is attached. It goes through the app's FileProvider authority, the
        // package name plus ".fileprovider", with read permission granted so the receiving client
        // can open it; other image sources leave the Intent as text.
        if (params.hasImage() && params.getImageSourceType() == ShareParams.IMAGE_SOURCE_TYPE_LOCAL) {
            Uri image = FileProvider.getUriForFile(config.getContext(), config.getContext().getPackageName() + ".fileprovider", new File(params.getLocalImagePath()));
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // With the package fixed, resolveActivity finds an activity only when that client is
        // installed.
        intent.setPackage(packageName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // The Activity has been collected, so the launch is dropped and no callback is
                // made.
                if (activity == null) {
                    return;
                }
                // Checked first so a missing client is reported as NOCLIENT; the catch below also
                // covers the case where the launch itself finds no activity.
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    Logger.logWarn("client not installed: " + packageName);
                    if (listener != null) {
                        listener.onError(ShareErrorCode.NOCLIENT.getCode(), ShareErrorCode.NOCLIENT.toString());
                    }
                    return;
                }
                try {
                    activity.startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException e) {
                    if (listener != null) {
                        listener.onError(ShareErrorCode.NOCLIENT.getCode(), ShareErrorCode.NOCLIENT.toString());
                    }
                }
            }
        });
    }

    /**
     * 客户端返回 RESULT_OK 记为成功，否则为取消
     */
    protected void deliverClientResult(int resultCode, Intent data) {
        // With no listener the result is dropped and the environment is not reset.
        if (listener == null) {
            return;
        }
        // Any code other than RESULT_OK, RESULT_CANCELED included, counts as a cancel.
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data != null ? data.getExtras() : null);
        } else {
            listener.onCancel();
        }
        // Runs after the callback, so the listener is notified before the shared state is cleared.
        ShareEnvironment.getInstance().reset();
    }
}
