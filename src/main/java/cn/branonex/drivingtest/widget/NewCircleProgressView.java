/*
 * Draws a gauge: a 270-degree track arc and, over it, a progress arc whose sweep is that span
 * times percent. setPercent clamps the value and starts a one-second animation that grows percent
 * from zero to it. Each animation update rewrites percent and invalidates, and draw reads percent
 * on every frame.
 */
package cn.branonex.drivingtest.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.branonex.drivingtest.R;

import com.baidu.wallet.core.utils.DisplayUtils;

public class NewCircleProgressView extends View {

    private int trackColor;
    private int progressColor;

    private Paint paint;
    /**
     * Replaced in init by 8 dp in pixels; half of it is the inset that keeps the rounded stroke
     * inside the view.
     */
    private int strokeWidth = 4;
    /**
     * Holds both the target and the value drawn; the animation overwrites it on each frame.
     */
    private double percent = 0.00;
    private RectF progressRect;
    private ValueAnimator animator;

    public NewCircleProgressView(Context context) {
        super(context);
        init();
    }

    public NewCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        trackColor = getResources().getColor(R.color.color_20ffffff);
        progressColor = getResources().getColor(R.color.color_60ffffff);
        progressRect = new RectF();
        paint = new Paint();
        strokeWidth = DisplayUtils.dip2px(getContext(), 8);
        animator = new ValueAnimator();
    }

    @Override
    public void draw(Canvas canvas) {
        // The arcs are drawn after the default drawing, so they sit above the background.
        super.draw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The arc is fitted to a square of the shorter side at the top-left; a 200 by 300 view
        // with a 16 px stroke gets bounds from 8 to 192 on both axes.
        if (w != h) {
            h = Math.min(w, h);
            w = h;
        }
        paint.setAntiAlias(true);
        paint.setColor(0xff999999);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        progressRect.left = strokeWidth / 2;
        progressRect.top = strokeWidth / 2;
        progressRect.right = w - strokeWidth / 2;
        progressRect.bottom = h - strokeWidth / 2;

        paint.setColor(trackColor);
        // Angles run clockwise from 3 o'clock, so starting at 135 and sweeping 270 leaves a
        // 90-degree gap centred at the bottom.
        canvas.drawArc(progressRect, 135, 270, false, paint);
        paint.setColor(progressColor);
        // At percent 0.5 the progress sweep is 135 degrees.
        canvas.drawArc(progressRect, 135, (float) (270 * percent), false, paint);
    }

    /**
     * @param percent 取值范围0-1
     */
    public void setPercent(double percent) {
        // Values above 1 become 1, so 1.3 draws a full arc; zero, negatives and NaN become 0. The
        // animation restarts even when the value is unchanged.
        if (percent > 0) {
            this.percent = Math.abs(percent) > 1 ? 1 : Math.abs(percent);
        } else {
            this.percent = 0;
        }
        startProgressAnimation();
    }

    private void startProgressAnimation() {
        // A call during a running animation cancels it and animates towards the new percent.
        if (isAnimating()) animator.cancel();
        animator.setDuration(1000);
        animator.setFloatValues(0, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The target is captured and the animation grows percent from 0 to it. Each call replaces
        // the update listener on the same animator.
        final double startPercent = percent;
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (Float) animation.getAnimatedValue();
                percent = startPercent * factor;
                invalidate();
            }
        });
        animator.start();
    }

    private boolean isAnimating() {
        return animator == null ? false : animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops further update callbacks and invalidate calls once the view
        // is no longer shown.
        if (animator != null && isAnimating()) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
