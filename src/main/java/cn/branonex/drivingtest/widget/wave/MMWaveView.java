/*
 * Draws a pulse of expanding, fading circles centred on circleX and circleY, and can force its
 * height to a fixed width ratio while measuring. start() posts pulseRunnable, which launches one
 * ValueAnimator per pulse every speed milliseconds until pulseIndex passes circleCount,
 * invalidating the view each time. onDraw reads each live animator's radius and paints a circle
 * with a matching alpha. It drops animators that have reached maxRadius and schedules another
 * frame while any remain. maxRadius is half of one side of the view and is computed in
 * onSizeChanged, so pulses depend on layout having happened.
 */
package cn.branonex.drivingtest.widget.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import cn.branonex.drivingtest.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹
 */
public class MMWaveView extends View {

    /**
     * Width-to-height ratio used by onMeasure; the constructor reads it from the first RatioView
     * attribute, defaulting to 1.
     */
    protected float whRatio = 1;
    /**
     * Whether onMeasure reshapes the view to whRatio; every constructor sets it from the second
     * RatioView attribute with a default of true, so the field's false default never survives
     * construction.
     */
    protected boolean resizeEnable;
    /**
     * Radius each pulse grows to; written only in onSizeChanged, so it stays 0 until the view is
     * first laid out.
     */
    private float maxRadius;
    /**
     * Centre of every pulse circle in view coordinates; it stays at 0,0, the top-left corner,
     * until set.
     */
    private float circleX;
    private float circleY;
    /** 基于最大还是最小边 */
    private boolean baseOnBiggerSide;

    public MMWaveView(Context context) {
        this(context, null);
    }

    public MMWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MMWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // All three constructors reach here, so the attributes are always read: index 0 feeds the
        // ratio and index 1 the resize flag.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        if (typedArray != null) {
            whRatio = typedArray.getFloat(0, 1);
            resizeEnable = typedArray.getBoolean(1, true);
            typedArray.recycle();
        }

        // Field initialisers such as paint and color run before this body even though they are
        // declared further down, so paint already exists here; color is copied into paint only at
        // this point.
        paint.setStrokeWidth(1);
        paint.setColor(color);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public float getWHRatio() {
        return whRatio;
    }

    public void setWHRatio(float whRatio) {
        this.whRatio = whRatio;
    }

    public boolean isResizeEnable() {
        return resizeEnable;
    }

    public void setResizeEnable(boolean resizeEnable) {
        this.resizeEnable = resizeEnable;
    }

    public void setMiniRadius(float miniRadius) {
        this.miniRadius = miniRadius;
    }

    public float getCircleX() {
        return circleX;
    }

    public void setCircleX(float circleX) {
        this.circleX = circleX;
    }

    public float getCircleY() {
        return circleY;
    }

    public void setCircleY(float circleY) {
        this.circleY = circleY;
    }

    public boolean isBaseOnBiggerSide() {
        return baseOnBiggerSide;
    }

    public void setBaseOnBiggerSide(boolean baseOnBiggerSide) {
        this.baseOnBiggerSide = baseOnBiggerSide;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: a measured width of 300 with whRatio 1.5 gives a height of 200, and the second
        // super.onMeasure fixes both sizes exactly; whRatio must be positive for a usable height.
        if (resizeEnable) { // 缩放View，使Width和Height满足比例要求
            int withSize = getMeasuredWidth();
            int heightSize = (int) (withSize / whRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(withSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        }
    }


    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 波颜色 */
    private int color = 0x22ffffff;
    /** 插值器 */
    private Interpolator interpolator = new AccelerateInterpolator();
    /** 动画时间 */
    private long duration = 3000L;
    /** 波发射间隔 */
    private long speed = 500L;

    /** 最小半径 */
    private float miniRadius = 30;

    /** 循环波集合 */
    private List<ValueAnimator> animators = new ArrayList<ValueAnimator>();
    /** 是否正在執行中 */
    private boolean running = false;
    /** 波發射次數 */
    private int circleCount = 1;
    /** 已发射的波数 */
    private int pulseIndex;

    /**
     * Self-reposting loop that fires one pulse every speed milliseconds while running. The test is
     * <=, so pulses go out for pulseIndex 0 through circleCount: the default count of 1 yields two
     * pulses.
     */
    private Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            if (running && pulseIndex <= getCircleCount()) {
                startAnimator();
                invalidate();
                postDelayed(pulseRunnable, speed);
                ++pulseIndex;
            }
        }
    };

    /**
     * When already running only the counter is reset, so no second copy of pulseRunnable is
     * posted.
     */
    public void start() {
        if (running) {
            pulseIndex = 0;
        } else {
            pulseIndex = 0;
            running = true;
            post(pulseRunnable);
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Removing the callback stops new pulses; pulses already in animators keep expanding and are
     * drawn until they reach maxRadius.
     */
    public void stop() {
        pulseIndex = 0;
        running = false;
        removeCallbacks(pulseRunnable);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public float getMiniRadius() {
        return miniRadius;
    }

    /**
     * Each pulse is its own one-shot animator from miniRadius to the current maxRadius; it is kept
     * in animators so onDraw can read its radius, and the caller's invalidate starts the draw
     * loop.
     */
    private ValueAnimator startAnimator() {
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(miniRadius, maxRadius);
        animator.setDuration(duration);
        animator.setRepeatCount(0);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });

        animators.add(animator);
        animator.start();
        return animator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer division halves the chosen side: a 301 by 200 view gives 100, or 150 when based
        // on the bigger side. The flag must be set before layout to take effect.
        maxRadius = isBaseOnBiggerSide() ? Math.max(w, h) / 2 : Math.min(w, h) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<ValueAnimator> iterator = animators.iterator();
        while (iterator.hasNext()) {
            ValueAnimator animator = iterator.next();
            // A pulse whose animated value equals maxRadius has ended, so it is cancelled and
            // removed through the iterator, which avoids modifying the list during the loop.
            if (!animator.getAnimatedValue().equals(maxRadius)) {
                // setAlpha replaces the alpha of the colour set in the constructor, so each circle
                // fades as it grows.
                paint.setAlpha(computeAlpha((float) animator.getAnimatedValue()));
                canvas.drawCircle(circleX, circleY, (float) animator.getAnimatedValue(), paint);
            } else {
                animator.cancel();
                iterator.remove();
            }
        }

        // Redraws every 10 ms while any pulse remains; once the list empties, the loop stops until
        // the next pulse calls invalidate.
        if (animators.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    /* 透明度随半径从 miniRadius 到 maxRadius 由 66 线性降到 0 */
    private int computeAlpha(float curRadius) {
        // Example: miniRadius 30, maxRadius 130 and radius 80 give 66 - 33 = 33. Before layout
        // maxRadius is 0, and the full 66 is returned.
        if (maxRadius > 0)
            return 66 - (int) ((curRadius - miniRadius) / (maxRadius - miniRadius) * 66);
        else
            return 66;
    }

    public int getCircleCount() {
        return circleCount;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

}
