/*
 * A ViewPager whose page-change scroll time can be scaled and which reports touch down and up to a
 * listener. The constructor swaps the pager's private scroller for a FactorScroller through
 * reflection. If that fails, scaling silently does nothing while touch reporting still works.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager：可放慢翻页滚动（setScrollDurationFactor），按下/抬起时通知（轮播图据此暂停/继续）。
 */
public class MainViewPager extends ViewPager {

    public interface OnDownUpListener {
        void onDown();

        void onUp();
    }

    private OnDownUpListener downUpListener;
    private FactorScroller scroller;

    public MainViewPager(Context context) {
        this(context, null);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // Reuses the pager's own static interpolator, so only the duration changes, not the
            // easing.
            scroller = new FactorScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    /**
     * 翻页滚动时长乘以factor。
     */
    public void setScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    public void setDownUpListener(OnDownUpListener listener) {
        this.downUpListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (downUpListener != null) {
            // Reported before super dispatches, so the listener hears of every gesture even when a
            // child consumes it.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downUpListener.onDown();
                    break;
                case MotionEvent.ACTION_UP:
                // Cancel counts as up, so a gesture taken over by a parent still ends with onUp.
                case MotionEvent.ACTION_CANCEL:
                    downUpListener.onUp();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    static class FactorScroller extends Scroller {
        double factor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // For example, a 600 ms scroll with factor 2 takes 1200 ms; the product is truncated
            // to whole milliseconds.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
