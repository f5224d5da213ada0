/*
 * A TextView counting down in whole seconds on the main thread. setTime cancels any pending tick,
 * clamps and shows the value, then schedules the ticker one second later. Each tick decrements and
 * redraws, then either reschedules itself or, on reaching zero, calls the listener once. format
 * splits off whole days and formatHms renders the rest. cancel and detaching from the window
 * remove the pending tick.
 */
package com.dratetia.libraries.clwelfare.widgets.time;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时，每秒刷新一次，显示“剩X天 HH:mm:ss”；到 0 时回调一次 onTimeEnd
 */
public class CountDownView extends TextView {

    private long secondsLeft;
    private boolean symbolTip;
    private CountDownTimeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // A tick that arrives with nothing left does nothing, so the listener fires only on
            // the step from 1 to 0.
            if (secondsLeft > 0) {
                secondsLeft--;
                showTime();
                if (secondsLeft == 0) {
                    if (listener != null) {
                        listener.onTimeEnd();
                    }
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param seconds 剩余秒数，小于等于 0 时停在 0
     */
    public void setTime(long seconds) {
        // Removing the pending tick first keeps a repeated setTime from running two tickers at
        // once.
        handler.removeCallbacks(ticker);
        secondsLeft = seconds < 0 ? 0 : seconds;
        showTime();
        // Starting at 0 shows 00:00:00 and never calls onTimeEnd.
        if (secondsLeft > 0) {
            handler.postDelayed(ticker, 1000);
        }
    }

    /** 为 true 时在时间前加“剩”字 */
    public void setSymbolTip(boolean symbolTip) {
        this.symbolTip = symbolTip;
        showTime();
    }

    public void setOnTimeListener(CountDownTimeListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        handler.removeCallbacks(ticker);
    }

    protected void showTime() {
        setText((symbolTip ? "剩" : "") + format(secondsLeft));
    }

    protected String format(long seconds) {
        // For example, 90061 seconds gives 1 day with 3661 seconds left, shown as "1天 01:01:01".
        long days = seconds / 86400;
        String time = formatHms(seconds % 86400);
        return days > 0 ? days + "天 " + time : time;
    }

    static String formatHms(long seconds) {
        // Hours are not reduced modulo 24, which CountDownViewNoDay relies on. Locale.US keeps the
        // digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick once the view is detached; setTime must be called again to resume
        // counting.
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
