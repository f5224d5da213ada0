/*
 * Draws a segmented ring gauge: segmentCount grey arcs separated by 16-degree gaps, with a
 * highlight colour painted over them clockwise from the top in proportion to progress. setSize
 * sets the segment count and derives each arc's sweep and the total sweep that can be highlighted.
 * setProgress stores the fraction and either redraws or animates the highlight up from zero.
 * onDraw turns the fraction into a number of whole arcs plus one partial arc, using start angles
 * written out by hand for 4, 5 and 6 segments.
 */
package cn.branonex.drivingtest.widget.vip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.baidu.wallet.core.utils.DisplayUtils;

public class CircleProgressView extends View {

    private Paint paint;

    private RectF arcBounds;
    /**
     * Ring thickness. init replaces it with a value from DisplayUtils.dip2px, and onDraw insets
     * the arc bounds by half of it.
     */
    private int strokeWidth = 8;
    /**
     * These defaults match setSize(5): 360 / 5 - 16 = 56 degrees per arc, and 5 × 56 = 280 degrees
     * in total.
     */
    private int sweepAngle = 56; // 扫过的角度
    private int totalSweep = 280; // 总共扫过的角度
    /**
     * Fraction of totalSweep to highlight, expected within 0 to 1. While animating, each frame
     * rewrites it.
     */
    private float progress;
    private ValueAnimator animator;
    private int segmentCount = 5; // 圆环被分多少块

    public CircleProgressView(Context context) {
        super(context);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        strokeWidth = DisplayUtils.dip2px(context, 9.0f);
        arcBounds = new RectF();
        paint = new Paint();
        animator = new ValueAnimator();
    }

    public void setSize(int size) {
        this.segmentCount = size;
        // Each slot is 360 / size degrees, 16 of which are left as a gap. Size 4 gives 74-degree
        // arcs (296 total) and size 6 gives 44 (264 total). Size 0 throws ArithmeticException, and
        // this method does not redraw, so call it before setProgress.
        this.sweepAngle = (360 / size) - 16;
        this.totalSweep = sweepAngle * segmentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int width = getWidth();
        int height = getHeight();

        // Forces a square drawing area from the smaller side, anchored at the top-left corner, so
        // the ring stays circular.
        if (width != height) {
            height = Math.min(width, height);
            width = height;
        }

        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#e6e6e6"));

        // Insetting by half the stroke keeps the thick stroke inside the view. Integer division
        // rounds the inset down.
        arcBounds.left = strokeWidth / 2;
        arcBounds.top = strokeWidth / 2;
        arcBounds.right = width - (strokeWidth / 2);
        arcBounds.bottom = height - (strokeWidth / 2);

        for (int i = 0; i < segmentCount; i++) {
            // Angles run clockwise from three o'clock, so -90 is the top, and starting at -82
            // centres the first 16-degree gap on the top. For 5 segments the starts are -82, -10,
            // 62, 134 and 206, the same values written out below.
            int startAngle = ((360 / segmentCount) * i) - 82;
            int swipAngle = sweepAngle;
            canvas.drawArc(arcBounds, startAngle, swipAngle, false, paint);
        }

        paint.setColor(Color.parseColor("#e3bb67"));
        // Splits the highlighted sweep into whole arcs and a remainder. With 5 segments and
        // progress 0.5, sr is 140, so divide is 2 and remainder is 28: full arcs are drawn at -82
        // and -10, plus 28 degrees starting from 62.
        float sr = (totalSweep * 1.0f) * progress;
        int divide = (int) sr / sweepAngle;
        float remainder = sr % sweepAngle;
        // Only counts 4, 5 and 6 get a highlight, and only while divide is at most segmentCount.
        // At progress 1, divide equals segmentCount and every arc is drawn full with no remainder.
        if (this.segmentCount == 4) {
            if (divide == 0) {
                if (remainder > 0) {
                    canvas.drawArc(arcBounds, -82, remainder, false, paint);
                }
            } else if (divide == 1) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                if (remainder > 0) {
                    // With four segments the start angles step by 90 degrees (360 / 4).
                    canvas.drawArc(arcBounds, 8, remainder, false, paint);
                }
            } else if (divide == 2) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 8, sweepAngle, false, paint);
                if (remainder > 0) {
                    canvas.drawArc(arcBounds, 98, remainder, false, paint);
                }
            } else if (divide == 3) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 8, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 98, sweepAngle, false, paint);
                if (remainder > 0) {
                    canvas.drawArc(arcBounds, 188, remainder, false, paint);
                }
            } else if (divide == 4) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 8, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 98, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 188, sweepAngle, false, paint);
            }
        } else if (this.segmentCount == 5) {
            if (divide == 0) {
                if (remainder > 0) {
                    canvas.drawArc(arcBounds, -82, remainder, false, paint);
                }
            } else if (divide == 1) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                if (remainder > 0) {
                    // With five segments the start angles step by 72 degrees (360 / 5).
                    canvas.drawArc(arcBounds, -10, remainder, false, paint);
                }
            } else if (divide == 2) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, -10, sweepAngle, false, paint);
                if (remainder > 0) {
                    canvas.drawArc(arcBounds, 62, remainder, false, paint);
                }
            } else if (divide == 3) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, -10, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 62, sweepAngle, false, paint);
                if (remainder > 0) {
                    canvas.drawArc(arcBounds, 134, remainder, false, paint);
                }
            } else if (divide == 4) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, -10, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 62, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 134, sweepAngle, false, paint);
                if (remainder > 0) {
                    canvas.drawArc(arcBounds, 206, remainder, false, paint);
                }
            } else if (divide == 5) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, -10, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 62, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 134, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 206, sweepAngle, false, paint);
            }
        } else if (this.segmentCount == 6) {
            if (divide == 0) {
                if (remainder > 0) {
                    canvas.drawArc(arcBounds, -82, remainder, false, paint);
                }
            } else if (divide == 1) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                if (remainder > 0) {
                    // With six segments the start angles step by 60 degrees (360 / 6).
                    canvas.drawArc(arcBounds, -22, remainder, false, paint);
                }
            } else if (divide == 2) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, -22, sweepAngle, false, paint);
                if (remainder > 0) {
                    canvas.drawArc(arcBounds, 38, remainder, false, paint);
                }
            } else if (divide == 3) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, -22, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 38, sweepAngle, false, paint);
                if (remainder > 0) {
                    canvas.drawArc(arcBounds, 98, remainder, false, paint);
                }
            } else if (divide == 4) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, -22, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 38, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 98, sweepAngle, false, paint);
                if (remainder > 0) {
                    canvas.drawArc(arcBounds, 158, remainder, false, paint);
                }
            } else if (divide == 5) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, -22, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 38, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 98, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 158, sweepAngle, false, paint);
                if (remainder > 0) {
                    canvas.drawArc(arcBounds, 218, remainder, false, paint);
                }
            } else if (divide == 6) {
                canvas.drawArc(arcBounds, -82, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, -22, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 38, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 98, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 158, sweepAngle, false, paint);
                canvas.drawArc(arcBounds, 218, sweepAngle, false, paint);
            }
        }
    }

    public void setProgress(float progress, boolean anim) {
        // Stored first because startAnimation reads it as the value the animation ends at.
        this.progress = progress;
        if (!anim) {
            invalidate();
        } else {
            startAnimation();
        }
    }

    /**
     * 开启动画
     */
    private void startAnimation() {

        // A call made while the animation is running cancels it and sweeps towards the new
        // progress value.
        if (isAnimating()) {
            animator.cancel();
        }

        animator.setDuration(1000);
        animator.setFloatValues(0f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Captures the target just stored, because progress itself is rewritten each frame. The
        // highlight then sweeps from 0 up to this value.
        final float oldProgress = progress;
        // Removing earlier listeners stops a previous listener from writing its own target into
        // progress alongside the new one.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                progress = value * oldProgress;
                invalidate();
            }
        });

        animator.start();
    }

    /**
     * 判断是否正在动画
     */
    private boolean isAnimating() {
        return animator == null ? false : animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {

        // Cancelling on detach stops update callbacks from invalidating a view that is no longer
        // in a window.
        if (animator != null && isAnimating()) {
            animator.cancel();
        }

        super.onDetachedFromWindow();
    }
}
