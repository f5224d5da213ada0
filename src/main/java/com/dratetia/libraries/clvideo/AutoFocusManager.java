/*
 * Keeps refocusing a camera. The constructor starts the first focus, each onAutoFocus callback
 * schedules the next one two seconds later on the main looper, and a failed autoFocus call is
 * retried after the same delay. stopAutoFocus sets the stopped flag, drops any pending task and
 * cancels focusing; all three methods share one monitor, so the flag is read consistently.
 */
package com.dratetia.libraries.clvideo;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.dratetia.libraries.clvideo.log.VideoLog;

/**
 * Focuses the camera again every two seconds, for cameras without a continuous focus mode.
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {
    private static final String TAG = AutoFocusManager.class.getSimpleName();
    private static final long INTERVAL_MS = 2000L;

    private final Camera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped;
    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            focus();
        }
    };

    public AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        focus();
    }

    private synchronized void focus() {
        // Checked under the same lock that stopAutoFocus takes, so no focus starts once stopping
        // has finished.
        if (stopped) {
            return;
        }
        try {
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            VideoLog.e(TAG, "autoFocus", e);
            handler.postDelayed(focusTask, INTERVAL_MS);
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        if (!stopped) {
            handler.postDelayed(focusTask, INTERVAL_MS);
        }
    }

    public synchronized void stopAutoFocus() {
        stopped = true;
        handler.removeCallbacks(focusTask);
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException e) {
            VideoLog.e(TAG, "cancelAutoFocus", e);
        }
    }
}
