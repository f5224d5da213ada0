/*
 * Draws a camera focus frame and animates it when shown. onDraw traces the view's outline with a
 * short inward tick from the middle of each side. show makes the view visible and shrinks it from
 * 1.3x to normal size in 100 ms. It then blinks alpha 1, 0.3, 1 over 500 ms and sets the view
 * GONE. dismiss cancels this chain of animations.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.branonex.drivingtest.R;

/**
 * 视频对焦框
 *
 */
public class VideoFocusView extends View {

    private static final int PAINT_WIDTH = 2;

    Paint p = new Paint();
    Path path = new Path();
    /**
     * Tick length, recomputed in each onDraw as a fifth of the view width; a 100 px wide view
     * gives 20 px ticks on all four sides, including the vertical ones.
     */
    float width = 5;

    public VideoFocusView(Context context) {
        this(context, null);
    }

    public VideoFocusView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoFocusView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FocusView, defStyleAttr, 0);
        int color = typedArray.getColor(R.styleable.FocusView_focus_color, Color.parseColor("#66f9cf"));
        typedArray.recycle();

        p.setColor(color);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(PAINT_WIDTH);
    }

    public void setColor(int color) {
        this.p.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth() / 10F * 2 ;
        // Top edge runs from the left to the middle, then a tick drops down from the top centre.
        path.moveTo(PAINT_WIDTH, 1);
        path.lineTo(getWidth() / 2, 1);
        path.lineTo(getWidth() / 2, width + PAINT_WIDTH);

        // Top right half and right edge down to mid-height, then a tick points left into the
        // frame.
        path.moveTo(getWidth() / 2, 1);
        path.lineTo(getWidth() - PAINT_WIDTH, 1);
        path.lineTo(getWidth() - PAINT_WIDTH, getHeight() / 2);
        path.lineTo(getWidth() - width - PAINT_WIDTH, getHeight() / 2);


        // Lower right edge and bottom right half, then a tick rises from the bottom centre.
        path.moveTo(getWidth() - PAINT_WIDTH, getHeight() / 2);
        path.lineTo(getWidth() - PAINT_WIDTH, getHeight() - PAINT_WIDTH);
        path.lineTo(getWidth() / 2, getHeight() - PAINT_WIDTH);
        path.lineTo(getWidth() / 2, getHeight() - width - PAINT_WIDTH);


        // Bottom left half and lower left edge, then a tick points right from mid-height.
        path.moveTo(getWidth() / 2, getHeight() - PAINT_WIDTH);
        path.lineTo(PAINT_WIDTH, getHeight() - PAINT_WIDTH);
        path.lineTo(PAINT_WIDTH, getHeight() / 2);
        path.lineTo(width + PAINT_WIDTH, getHeight() / 2);


        // The final segment closes the left edge back up to the top corner.
        path.moveTo(PAINT_WIDTH, getHeight() / 2);
        path.lineTo(PAINT_WIDTH, 1);
        path.close();
        canvas.drawPath(path, p);
    }

    private ObjectAnimator objectAnimator;
    private ObjectAnimator flashAnimator;

    public void show() {
        setVisibility(VISIBLE);
        if (objectAnimator == null) {
            // Created once and reused across show calls; it scales the view about its pivot from
            // 1.3 down to 1.
            objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1.3f, 1f), PropertyValuesHolder.ofFloat("scaleY", 1.3f, 1f));
        }
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (flashAnimator == null) {
                    // Built on the first completed scale animation; its end listener hides the
                    // view once the blink finishes.
                    flashAnimator = ObjectAnimator.ofFloat(VideoFocusView.this, "alpha", 1f, 0.3f, 1f);
                    flashAnimator.setDuration(500L);
                    flashAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setVisibility(GONE);
                        }
                    });
                }
                flashAnimator.start();
            }
        });
        objectAnimator.setDuration(100L);
        objectAnimator.start();
    }

    public void dismiss() {
        if (objectAnimator != null) {
            // Listeners are removed before cancel because cancelling a running animator still
            // fires onAnimationEnd, which would start the blink.
            objectAnimator.removeAllListeners();
            objectAnimator.cancel();
        }
        if (flashAnimator != null) {
            // This listener is kept, so cancelling a running blink still fires its end callback
            // and sets the view GONE.
            flashAnimator.cancel();
        }
    }
}
