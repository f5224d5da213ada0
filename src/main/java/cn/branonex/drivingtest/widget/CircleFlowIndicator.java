/*
 * Draws a row of circles, one for each page of a ViewFlow (three when none is attached), plus one
 * filled circle that marks the position. The ViewFlowCallback methods feed it: onPageSelected
 * stores the page index, setFlowBounds stores a scroll value, and onDraw puts the marker either on
 * that page's circle or between circles in proportion to the scroll. After each update, if a fade
 * delay is set, a FadeTask counts down off the UI thread and then starts a fade-out whose end
 * listener hides the view.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.branonex.drivingtest.R;

public class CircleFlowIndicator extends View implements Animation.AnimationListener,
        ViewFlowCallback {

    private static final int STYLE_STROKE = 0;

    private static final int STYLE_FILL = 1;

    private ViewFlow viewFlow;

    /**
     * Radius of every circle in pixels; the attribute constructor replaces this default.
     */
    private float dotRadius = 4f;

    /**
     * Radius used to draw the outline circles; setupPaints shrinks it by half the stroke width so
     * the stroke's outer edge stays at dotRadius.
     */
    private float strokeRadius = 4f;

    private float selectedRadius = 4f;

    // 两个点之间的距离
    private float dotSpacing = 4f;

    private FadeTask fadeTask;

    private Animation fadeAnimation;

    /**
     * Countdown length in FadeTask ticks of about 1ms each; 0 turns fading off.
     */
    private int fadeDelay = 0;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int scrollPosition = 0;

    /**
     * Used for placement only when fadeOnSelect is true.
     */
    private int currentPage = 0;

    /**
     * Divisor for scroll-based placement; while it is 0 the marker stays on the first circle.
     */
    private int childWidth = 0;

    /**
     * FadeTask attaches this listener to the fade animation. By default it is this view, which
     * hides itself when the fade ends.
     */
    public Animation.AnimationListener animationListener = this;

    private boolean hideWhenIdle = false;

    private boolean fadeOnSelect = false;

    public CircleFlowIndicator(Context context) {
        super(context);
        setupPaints(Color.WHITE, Color.WHITE, STYLE_FILL, STYLE_STROKE);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by their position in the CircleFlowIndicator styleable.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);

        int centerStyle = attributes.getInt(7, STYLE_FILL);
        int centerColor = attributes.getColor(0, Color.WHITE);
        int circleStyle = attributes.getInt(6, STYLE_STROKE);

        int strokeColor = attributes.getColor(1, 0x44FFFFFF);

        dotRadius = attributes.getDimension(2, 4f);
        // All three radii start equal; setupPaints then trims the stroke ones.
        selectedRadius = strokeRadius = dotRadius;

        // Turns the gap attribute into a centre-to-centre distance: radius 4 and gap 4 give 4 + 8
        // = 12.
        dotSpacing = attributes.getDimension(3, 4f) + 2 * selectedRadius;
        fadeDelay = attributes.getInt(5, 0);
        hideWhenIdle = attributes.getBoolean(4, false);
        fadeOnSelect = attributes.getBoolean(8, false);
        setupPaints(centerColor, strokeColor, centerStyle, circleStyle);
    }

    private void setupPaints(int fillColor, int strokeColor,
                             int centerStyle, int circleStyle) {
        // A stroke style shrinks strokeRadius by half the stroke width. A width of 0 is replaced
        // by 1/density, e.g. 0.5 at density 2, so the radius drops by 0.25.
        switch (circleStyle) {
            case STYLE_FILL:
                strokePaint.setStyle(Paint.Style.FILL);
                break;
            case STYLE_STROKE:
            default:
                strokePaint.setStyle(Paint.Style.STROKE);
                float strokeWidth = strokePaint.getStrokeWidth();
                if (strokeWidth == 0) {
                    strokeWidth = 1.0f / getResources().getDisplayMetrics().density;
                }
                strokeRadius -= strokeWidth / 2;
                break;
        }
        strokePaint.setColor(strokeColor);

        // A stroked marker is trimmed the same way, using strokePaint's width.
        switch (centerStyle) {
            case STYLE_STROKE:
                fillPaint.setStyle(Paint.Style.STROKE);
                float strokeWidth = strokePaint.getStrokeWidth();
                if (strokeWidth == 0) {
                    strokeWidth = 1.0f / getResources().getDisplayMetrics().density;
                }
                selectedRadius -= strokeWidth / 2;
                break;
            case STYLE_FILL:
            default:
                fillPaint.setStyle(Paint.Style.FILL);
                break;
        }
        fillPaint.setColor(fillColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Same fallback count as measureWidth, so drawing and measuring agree.
        int viewsCount = 3;
        if (viewFlow != null) {
            viewsCount = viewFlow.getViewsCount();
        }

        int width = getPaddingLeft();

        for (int iLoop = 0; iLoop < viewsCount; iLoop++) {
            // Circle i is centred at the left padding plus one radius plus i spacings.
            float cx = width + dotRadius + (iLoop * dotSpacing) + 0;
            float cy = getPaddingTop() + dotRadius;
            canvas.drawCircle(cx, cy, strokeRadius, strokePaint);
        }

        float cx = 0;
        // With fadeOnSelect the marker jumps to the page's circle. Otherwise it slides by scroll
        // value over childWidth: 540 with childWidth 1080 puts it half a spacing past the first
        // circle.
        if (fadeOnSelect) {
            cx = currentPage * dotSpacing;
        } else if (childWidth != 0) {
            cx = (scrollPosition * dotSpacing) / childWidth;
        }
        cx += (width + dotRadius) + 0;
        float cy = getPaddingTop() + dotRadius;
        canvas.drawCircle(cx, cy, selectedRadius, fillPaint);
    }

    @Override
    public void onPageSelected(View view, int position) {
        currentPage = position;
        if (fadeOnSelect) {
            setVisibility(View.VISIBLE);
            scheduleFadeOut();
            invalidate();
        }
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        // The view passed in must not be null, because its child width is read at once.
        scheduleFadeOut();
        this.viewFlow = view;
        childWidth = viewFlow.getChildWidth();
        invalidate();
    }

    @Override
    public void setFlowBounds(int firstVisibleItem, int scrollState,
                              int visibleItemCount, int totalItemCount) {
        // Needs setViewFlow to have run first, since viewFlow is dereferenced here; in scroll mode
        // each call shows the view again and restarts the fade.
        scrollPosition = firstVisibleItem;
        childWidth = viewFlow.getChildWidth();

        if (!fadeOnSelect) {
            setVisibility(View.VISIBLE);
            scheduleFadeOut();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int viewsCount = 3;
            if (viewFlow != null) {
                viewsCount = viewFlow.getViewsCount();
            }
            // The width spans first to last centre plus one radius at each end: three circles,
            // radius 4, spacing 12 and no padding give 8 + 24 = 32.
            float width = getPaddingLeft() + getPaddingRight() + (2 * dotRadius);
            result = (int) (width + (viewsCount - 1) * dotSpacing);

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            float height = getPaddingTop() + getPaddingBottom() + (2 * dotRadius);
            // One diameter plus padding plus 1, e.g. 9 for radius 4 with no padding.
            result = (int) (height + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    private void scheduleFadeOut() {
        // A running task is rewound rather than a second one started, so repeated updates push the
        // fade back.
        if (fadeDelay > 0) {
            if (fadeTask != null && fadeTask.running) {
                fadeTask.reset();
            } else {
                fadeTask = new FadeTask();
                fadeTask.execute();
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Takes the view out of layout after the fade; the next update sets it VISIBLE again.
        setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing to do
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nothing to do
    }

    private class FadeTask extends AsyncTask<Void, Void, Void> {

        private int elapsedTicks = 0;
        private boolean running = true;

        @Override
        protected Void doInBackground(Void... params) {
            // Sleeps 1ms per tick until the count equals fadeDelay, so the delay is roughly in
            // milliseconds; reset from the UI thread restarts the count.
            while (running) {
                try {
                    Thread.sleep(1);
                    elapsedTicks++;

                    if (elapsedTicks == fadeDelay) {
                        running = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, where the animation can be started.
            startFadeAnimation();
        }

        public void reset() {
            elapsedTicks = 0;
        }

        protected void startFadeAnimation() {
            fadeAnimation = AnimationUtils.loadAnimation(getContext(),
                    android.R.anim.fade_out);
            fadeAnimation.setAnimationListener(animationListener);
            startAnimation(fadeAnimation);
        }
    }
}
