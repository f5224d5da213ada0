/*
 * Detects a shake from sensor events and answers a pending bridge call once. Events less than 100
 * ms after the last accepted one are skipped, and each accepted event compares its three values
 * with the previous ones. A fast enough change vibrates the device, sets code 1 and result 1 on
 * the stored message, sends the message through the CLWebView and unregisters the listener. The
 * listener also unregisters after more than 260 accepted events.
 */
package com.dratetia.support.clwebview;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.webkit.WebView;

class ShakeSensorEventListener implements SensorEventListener {

    private static final int UPTATE_INTERVAL_TIME = 100;
    private static final int MAX_TIME = 260;
    private static final int SPEED_SHRESHOLD = 3000;

    private Vibrator mVibrator;
    private SensorManager mSensorManager;
    private CLWebViewCallbackMsg mMsg;
    private CLWebView mView;

    public ShakeSensorEventListener(WebView view, SensorManager sensorManager, Vibrator mVibrator, CLWebViewCallbackMsg msg) {
        this.mSensorManager = sensorManager;
        this.mMsg = msg;
        this.mVibrator = mVibrator;
        // Any view that is not a CLWebView leaves mView null, and a detected shake then sends no
        // reply.
        if (view != null && view instanceof CLWebView) {
            mView = (CLWebView) view;
        }
    }

    private float lastX;
    private float lastY;
    private float lastZ;

    private long lastUpdateTime;
    private int times;

    @Override
    public void onSensorChanged(SensorEvent event) {

        long currentUpdateTime = System.currentTimeMillis();

        long timeInterval = currentUpdateTime - lastUpdateTime;

        // lastUpdateTime starts at 0, so the first event passes with a huge interval and a
        // near-zero speed. It only seeds lastX, lastY and lastZ.
        if (timeInterval < UPTATE_INTERVAL_TIME) return;

        times++;

        lastUpdateTime = currentUpdateTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;

        float deltaY = y - lastY;

        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Speed is the length of the change divided by the milliseconds elapsed, times 10000. A
        // change of length 30 over 100 ms gives 30 / 100 * 10000 = 3000, exactly the threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;

        if (speed >= SPEED_SHRESHOLD) {

            if (mVibrator != null) {//摇一摇震动
                // The pattern {0, 200} with repeat -1 vibrates once for 200 ms, starting at once.
                mVibrator.vibrate(new long[]{0, 200}, -1);
            }

            mMsg.put("code", 1);
            mMsg.setResult(1);
            if (mView != null) {
                mView.callback(mMsg);
            }

            mSensorManager.unregisterListener(this);
        }

        // With at least 100 ms between accepted events, this gives up only after at least 26
        // seconds.
        if (times > MAX_TIME) {
            mSensorManager.unregisterListener(this);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
