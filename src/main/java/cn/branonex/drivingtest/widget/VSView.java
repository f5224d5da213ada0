/*
 * A text view that reads VS until startCountdown is called. It then shows 3, 2 and 1 a second
 * apart, returns to VS and calls the GoListener. All ticks run on a main-thread Handler. Detaching
 * from the window drops any pending tick, so a view detached mid-countdown does not reach onGo.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 对战开始前的“VS”标志：startCountdown后依次显示3、2、1，然后通知GoListener开始比赛。
 */
public class VSView extends TextView {

    public interface GoListener {
        void onGo();
    }

    private static final int COUNTDOWN_FROM = 3;

    private GoListener goListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count;

    public VSView(Context context) {
        this(context, null);
    }

    public VSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("VS");
    }

    public void setGoListener(GoListener goListener) {
        this.goListener = goListener;
    }

    /**
     * Each run shows count and reposts itself after 1000 ms. Once count reaches 0 it shows VS and
     * fires onGo. Starting from 3, runs happen at 0, 1, 2 and 3 s, so onGo comes about 3 s after
     * start.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (count > 0) {
                setText(String.valueOf(count));
                count--;
                handler.postDelayed(this, 1000);
            } else {
                setText("VS");
                if (goListener != null) {
                    goListener.onGo();
                }
            }
        }
    };

    public void startCountdown() {
        // Removing a pending tick first means a restart does not leave two chains running at once.
        handler.removeCallbacks(tick);
        count = COUNTDOWN_FROM;
        // The first step runs right away, so 3 appears without a one-second delay.
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }
}
