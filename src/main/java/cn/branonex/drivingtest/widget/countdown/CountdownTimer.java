package cn.branonex.drivingtest.widget.countdown;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer {

    private final long countDownInterval;
    private final long totalMillis;
    private long stopTimeInFuture;
    private long pausedTimeLeft;

    private static final int MSG_TICK = 1;
    private boolean cancelled = false;
    private boolean paused = false;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountdownTimer.this) {
                if (cancelled || paused)
                    return;

                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0)
                        delay += countDownInterval;

                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };

    /**
     * @param millisInFuture The number of millis in the future from the call to
     *            {@link #start()} until the countdown is done and
     *            {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *            {@link #onTick(long)} callbacks.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        if (countDownInterval > 1000) {
            millisInFuture += 15;// 间隔大于1秒时本地多加15毫秒
        }
        this.totalMillis = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    private synchronized CountdownTimer schedule(long countdownTime) {
        cancelled = false;
        paused = false;

        if (countdownTime <= 0) {
            onFinish();
        } else {
            stopTimeInFuture = SystemClock.elapsedRealtime() + countdownTime;
            handler.sendMessage(handler.obtainMessage(MSG_TICK));
        }

        return CountdownTimer.this;
    }

    /**
     * Start the countdown.
     */
    public synchronized final void start() {
        schedule(totalMillis);
    }

    /**
     * Cancel the countdown.
     */
    public synchronized final void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    public synchronized final void pause() {
        if (!cancelled) {
            paused = true;
            pausedTimeLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            handler.removeMessages(MSG_TICK);
        }
    }

    public synchronized final void resume() {
        if (!cancelled && paused) {
            paused = false;
            schedule(pausedTimeLeft);
        }
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
