/*
 * Draws a horizontal bar: a full-width bottom rectangle, a second rectangle in states 1 and 2, and
 * a progress rectangle from the left edge whose width is the progress fraction of the view width.
 * Colours come from styled attributes with fixed defaults, and states 1 and 2 replace the bottom
 * colour with fixed values. Progress is either applied at once or animated up from zero over one
 * second by one reused ValueAnimator, which is cancelled when the view leaves the window.
 */
package cn.branonex.drivingtest.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.branonex.drivingtest.R;

public class HProgressView extends View {

    private static final int defaultBackgroundColor = Color.parseColor("#e6e6e6");
    private static final int defaultProgressColor = Color.parseColor("#89dd47");

    private int bottomColor;
    private int progressColor;
    /**
     * Fraction of the width, from 0 to 1; secondaryProgress is set to 1 minus it whenever progress
     * is set.
     */
    private float progress;
    private float secondaryProgress;

    private ValueAnimator animator;
    private Paint paint;

    /**
     * 0 draws only the bottom and progress rectangles; 1 and 2 also draw the second rectangle.
     */
    private int progressState = 0;

    public HProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public HProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Index 0 of the styleable is the bottom colour and index 1 the progress colour.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HProgressView);
        bottomColor = a.getColor(0, defaultBackgroundColor);
        progressColor = a.getColor(1, defaultProgressColor);
        a.recycle();
        animator = new ValueAnimator();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(bottomColor);

        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        if (progressState == 1 || progressState == 2) {
            // The rectangle ends at width minus width*secondaryProgress. At rest that equals
            // width*progress: with width 200 and progress 0.3, secondary is 0.7, so left is 140
            // and the rectangle ends at 60, under the progress end. While animating, secondary
            // grows from 0, so at value 0.5 it ends at 130 while progress ends at 30.
            float left = getWidth() * 1.0f * secondaryProgress;
            paint.setColor(defaultBackgroundColor);

            canvas.drawRect(0, 0, getWidth() - left, getHeight(), paint);
        }

        float left = getWidth() * 1.0f * progress;
        paint.setColor(progressColor);

        canvas.drawRect(0, 0, left, getHeight(), paint);
    }

    /**
     * Also usable on its own: it sets the fraction and its complement, then either redraws once or
     * animates towards them.
     */
    public void applyProgress(float progress, boolean animate) {
        this.progress = progress;
        this.secondaryProgress = 1 - progress;

        if (!animate) {
            invalidate();
        } else {
            startAnimation();
        }
    }

    public void setProgress(float progress, int pState) {
        setProgressState(progress, pState, true);
    }

    public void setProgressState(float progress, int pState, boolean animated) {
        progressState = pState;
        // These colours overwrite bottomColor itself, so a later call with state 0 keeps whichever
        // colour was set last.
        if (pState == 1 ) {
            bottomColor = Color.parseColor("#ff8d5a");
        }else if (pState == 2) {
            bottomColor = Color.parseColor("#ffd7c5");
        }
        this.progress = progress;
        this.secondaryProgress = 1 - progress;

        applyProgress(progress, animated);
    }

    private void startAnimation() {
        // A call while an animation runs cancels it and restarts from 0 towards the new target.
        if (isAnimating()) {
            animator.cancel();
        }
        // Drops listeners from an earlier run, which still hold that run's targets in their
        // captured copies.
        animator.removeAllUpdateListeners();
        if (!isAnimating()) {

            animator.setDuration(1000);
            animator.setFloatValues(0, 1);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Targets are captured before start because the listener overwrites progress and
            // secondaryProgress on every frame; scaling the fields themselves would compound from
            // frame to frame.
            final float startProgress = progress;
            final float startSecondary = secondaryProgress;

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();

                    // Both values scale with the eased fraction, so at value 0.5 a target of 0.8
                    // draws 0.4.
                    progress = startProgress * value;
                    secondaryProgress = value * startSecondary;
                    invalidate();
                }
            });
            animator.start();
        }
    }

    private boolean isAnimating() {
        return animator == null ? false : animator.isRunning();
    }


    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops further update callbacks, so the listener no longer invalidates the
        // view after it is detached.
        if (animator != null && isAnimating()) {
            animator.cancel();
        }

        super.onDetachedFromWindow();
    }
}
