/*
 * A text view that shows a remaining time and, after start, counts it down through a
 * CountdownTimer whose onTick and onFinish both repaint through showTime. format splits the
 * milliseconds over the chosen fields from days down to hundredths, each field taking what the
 * larger shown fields left. As a result, any hidden larger field folds into the next shown one.
 * Ticks come every 10 ms when the millisecond field is shown and every 1000 ms otherwise.
 * remainTime keeps the last shown value so setting changes redraw at once, and detaching stops the
 * timer.
 */
package cn.branonex.drivingtest.widget.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字：start(毫秒)后每秒（显示毫秒时每10毫秒）刷新，显示选定的天/时/分/秒/毫秒字段，
 * 到0时通知CountdownEndListener。未显示的较大字段并入下一个显示的字段（如不显示天时，时为总小时数）。
 */
public class CountdownView extends TextView {

    public interface CountdownEndListener {
        void onCountdownEnd(CountdownView cv);
    }

    /**
     * Indexed like shown and FIELD_MILLIS: 0 day, 1 hour, 2 minute, 3 second, 4 hundredths. The
     * last unit is empty because that field is written after a dot.
     */
    private static final String[] UNITS = {"天", "时", "分", "秒", ""};
    /**
     * Milliseconds per unit of each field. The last field counts 10 ms steps, so it shows
     * hundredths of a second.
     */
    private static final long[] FIELD_MILLIS = {24L * 3600 * 1000, 3600 * 1000, 60 * 1000, 1000, 10};

    /**
     * By default hours, minutes and seconds are shown.
     */
    private boolean[] shown = {false, true, true, true, false};
    private boolean showAllTime = false;
    private long remainTime;
    private CountdownTimer timer;
    private CountdownEndListener endListener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(CountdownEndListener listener) {
        this.endListener = listener;
    }

    /**
     * 是否总显示所有选定字段；false时省略前面为0的字段。
     */
    public void setIsShowAllTime(boolean showAllTime) {
        this.showAllTime = showAllTime;
        showTime(remainTime);
    }

    public void setTimeFieldsShown(boolean day, boolean hour, boolean minute, boolean second, boolean millisecond) {
        shown = new boolean[]{day, hour, minute, second, millisecond};
        // With every field off nothing would print, so seconds are forced on.
        if (!(day || hour || minute || second || millisecond)) {
            shown[3] = true;
        }
        showTime(remainTime);
    }

    public void showTimeUnits(boolean day, boolean hour, boolean minute, boolean second, boolean millisecond) {
        setTimeFieldsShown(day, hour, minute, second, millisecond);
    }

    public void showTimeFields(boolean day, boolean hour, boolean minute, boolean second, boolean millisecond) {
        setTimeFieldsShown(day, hour, minute, second, millisecond);
    }

    /**
     * Cancels any running timer first, so repeated calls do not leave two running. Zero or
     * negative input only shows zero and starts nothing, so the end listener does not fire.
     */
    public void start(long millisInFuture) {
        stop();
        if (millisInFuture <= 0) {
            showTime(0);
            return;
        }
        // Read only here, so changing the millisecond field later does not alter a running timer's
        // interval.
        long interval = shown[4] ? 10 : 1000;
        showTime(millisInFuture);
        timer = new CountdownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
                if (endListener != null) {
                    endListener.onCountdownEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 显示剩余时间（毫秒），不开始计时。
     */
    public void showTime(long millis) {
        // Negative input is clamped to 0.
        remainTime = Math.max(0, millis);
        setText(format(remainTime));
    }

    /**
     * Walks the shown fields in order, taking value = rest / unit and keeping the remainder. With
     * the default fields, 3723000 ms gives 1 h, 2 min and 3 s, printed as 01时02分03秒. With days
     * hidden, 90000000 ms prints 25时00分00秒.
     */
    String format(long millis) {
        StringBuilder sb = new StringBuilder();
        long rest = millis;
        boolean leading = true;
        for (int i = 0; i < shown.length; i++) {
            if (!shown[i]) {
                continue;
            }
            long value = rest / FIELD_MILLIS[i];
            rest -= value * FIELD_MILLIS[i];
            // Only the day field is ever skipped for being zero, and only when showAllTime is off
            // and a smaller field is shown.
            if (i == 0 && !showAllTime && value == 0 && hasLaterField(i)) {
                continue;
            }
            if (i == 4) {
                // Hundredths go after a dot as two digits, e.g. 456 ms left gives value 45 and
                // prints .45.
                sb.append('.').append(String.format("%02d", value % 100));
            } else {
                // A shown day field is always first, so it prints unpadded, e.g. 1天. Every other
                // field is padded to two digits.
                sb.append(leading && i == 0 ? String.valueOf(value) : String.format("%02d", value)).append(UNITS[i]);
            }
            leading = false;
        }
        return sb.toString();
    }

    /**
     * True when any field after index is shown, so a zero day is hidden only if something else
     * will print.
     */
    private boolean hasLaterField(int index) {
        for (int i = index + 1; i < shown.length; i++) {
            if (shown[i]) return true;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the timer from updating the text or firing the end listener for
        // a view that is off screen.
        stop();
    }
}
