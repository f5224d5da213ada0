/*
 * Scroller that stretches or shrinks the duration of each startScroll call by a settable factor.
 * The factor starts at 1, so it behaves like a plain Scroller until setDurationScale is called.
 */
package cn.branonex.drivingtest.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    /**
     * Multiplier applied to each duration passed to startScroll; 1 leaves durations unchanged.
     */
    private double durationScale = 1;

    public ScaledScroller(Context context) {
        super(context);
    }

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @SuppressLint("NewApi")
    public ScaledScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * Set the factor by which the duration will change
     */
    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to int: for example 250 ms at scale 2.5 gives 625 ms, and at
        // 0.5 gives 125 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
