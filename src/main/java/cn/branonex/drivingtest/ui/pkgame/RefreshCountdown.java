/*
 * Counts down a wait period in one-second steps on a Handler and calls the listener when the count
 * runs out. start cancels any pending tick, reads the length from prefs key wait_refresh_time (5
 * if absent) and posts a tick with that count. Each tick with a positive count reposts itself one
 * second later with the count minus one; a tick at zero or below calls onFinished.
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.os.Handler;
import android.os.Message;

import cn.branonex.drivingtest.prefs.PrefsProvider;

/**
 * desc: 刷新等待倒计时
 */
public class RefreshCountdown {

    private static final int WHAT_TICK = 1;
    private static final int DEFAULT_WAIT_SECONDS = 5;

    private int remainingSeconds = DEFAULT_WAIT_SECONDS;
    private CountdownListener listener;

    private void loadWaitTime() {
        remainingSeconds = PrefsProvider.getB2().getInt("wait_refresh_time", DEFAULT_WAIT_SECONDS);
    }

    /**
     * Created with no Looper argument, so ticks run on the looper of the thread that builds this
     * object.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            int countdown = msg.arg1;
            if (msg.what == WHAT_TICK) {
                // Example: with 3, ticks carry 3, 2, 1, 0, so onFinished fires about three seconds
                // after start; a stored value of 0 or less fires it on the first tick.
                if (countdown > 0) {
                    countdown--;
                    Message newMsg = Message.obtain();
                    newMsg.what = WHAT_TICK;
                    newMsg.arg1 = countdown;
                    tickHandler.sendMessageDelayed(newMsg, 1000);
                } else {
                    // 结束时回调
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }
        }
    };

    public void start() {
        // Removing pending ticks first keeps a restart from running two countdown chains at once.
        cancel();
        loadWaitTime();
        Message msg = Message.obtain();
        msg.what = WHAT_TICK;
        msg.arg1 = remainingSeconds;
        tickHandler.sendMessage(msg);
    }

    public void cancel() {
        if (tickHandler != null) {
            tickHandler.removeMessages(WHAT_TICK);
        }
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * 倒计时监听器
     */
    public interface CountdownListener {
        void onFinished();
    }
}
