/*
 * Draws a five-segment horizontal progress bar: five gray rounded segments form the track, then
 * pink fill covers them in proportion to progress. setProgress stores a fraction and either
 * redraws at once or hands off to a reused ValueAnimator. That animator's listener rewrites
 * progress each frame from 0 up to the stored value and invalidates, so onDraw always paints
 * whatever progress currently holds. Sizes are fixed once in init, and fill length is measured
 * over the segments alone, so the gaps never consume progress.
 */
package cn.branonex.drivingtest.widget.vip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.baidu.wallet.core.utils.DisplayUtils;

/**
 * 驾考VIP页面的5格文的进度条
 */
public class HorizontalProgressView extends View{

    /**
     * Fraction of the bar to fill, expected in 0..1; during an animation the update listener
     * overwrites it on every frame.
     */
    private float progress;
    private int gap=5;  // 格子间隙
    private int segmentWidth = 35;  // 格子宽度
    private int segmentHeight = 10; // 格子高度
    /**
     * Sum of the five segment widths without the gaps; progress is multiplied by this, so a
     * progress of 0.2 fills exactly one segment.
     */
    private int totalWidth;

    private Paint paint;

    /**
     * One animator serves every setProgress call; startAnimation resets its values and listeners
     * before each run.
     */
    private ValueAnimator animator;

    public HorizontalProgressView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Replaces the field defaults with the results of DisplayUtils.dip2px for the same 5, 35 and
     * 10 values, so all geometry in onDraw uses these results. Every constructor calls this, so
     * paint and animator exist before the first draw.
     */
    private void init(Context context){
        gap = DisplayUtils.dip2px(context,5);
        segmentWidth = DisplayUtils.dip2px(context,35);
        segmentHeight = DisplayUtils.dip2px(context,10);
        totalWidth = 5*segmentWidth;
        paint = new Paint();
        animator = new ValueAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw background;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#e6e6e6"));
        // Segment i (counting from 0) spans x = i*(gap+segmentWidth) to that plus segmentWidth;
        // these five rectangles are reused below for fully filled segments.
        RectF rectF1 = new RectF(0,0,segmentWidth,segmentHeight);
        RectF rectF2 = new RectF(gap+segmentWidth,0,gap+segmentWidth*2,segmentHeight);
        RectF rectF3 = new RectF(gap*2+segmentWidth*2,0,gap*2+segmentWidth*3,segmentHeight);
        RectF rectF4 = new RectF(gap*3+segmentWidth*3,0,gap*3+segmentWidth*4,segmentHeight);
        RectF rectF5 = new RectF(gap*4+segmentWidth*4,0,gap*4+segmentWidth*5,segmentHeight);
        // A corner radius of half the height gives each segment fully round ends.
        canvas.drawRoundRect(rectF1,segmentHeight/2,segmentHeight/2,paint);
        canvas.drawRoundRect(rectF2,segmentHeight/2,segmentHeight/2,paint);
        canvas.drawRoundRect(rectF3,segmentHeight/2,segmentHeight/2,paint);
        canvas.drawRoundRect(rectF4,segmentHeight/2,segmentHeight/2,paint);
        canvas.drawRoundRect(rectF5,segmentHeight/2,segmentHeight/2,paint);

        // draw progress
        paint.setColor(Color.parseColor("#fc3671"));
        float roundedWidth = segmentHeight*1.0f/2;
        // With gap 5, segmentWidth 35, height 10 and progress 0.5: progressWidth = 175*0.5 = 87.5,
        // segment = 87/35 = 2 and mod = 87.5 % 35 = 17.5. Segments 1 and 2 are filled whole, and
        // segment 3 gets a 17.5-wide fill starting at x = 80.
        float progressWidth = totalWidth*progress;

        // The cast binds to progressWidth before the division, so this divides the truncated width
        // as integers.
        int segment = (int)progressWidth/segmentWidth; // 已填充完毕的格子数
        float mod = progressWidth%segmentWidth;

        // Each branch fills the first `segment` segments whole, then draws the partial fill of the
        // next one from its left edge. Segment 5 (progress 1) has no remainder to draw, and only
        // the values 0 to 5 reach a branch.
        if (segment == 0){
            if (mod > 0){
                // A partial fill at least half the height wide is drawn as a rounded rect. A
                // narrower one uses the curved sliver below, so the fill stays inside the
                // segment's round left end.
                if (mod >= roundedWidth){
                    RectF p1_part = new RectF(0,0,mod,segmentHeight);
                    canvas.drawRoundRect(p1_part,segmentHeight/2,segmentHeight/2,paint);
                }else {
                    float r = segmentHeight/2;
                    // h is the half-chord of the end circle of radius r at depth mod from its left
                    // edge. For example, r = 5 and mod = 2 give h = sqrt(25 - 9) = 4, so the
                    // sliver runs from (2,1) around the control point (0,5) to (2,9).
                    float h = (float) Math.sqrt(r * r - (r - mod) * (r - mod));
                    Path path = new Path();
                    path.moveTo(mod,r-h);
                    // A fill-style paint closes the open path back to its start, turning the curve
                    // into a closed sliver.
                    path.quadTo(0,r,mod,r+h);
                    canvas.drawPath(path,paint);
                }
            }
        }else if (segment == 1){
            canvas.drawRoundRect(rectF1,segmentHeight/2,segmentHeight/2,paint);

            if (mod > 0){
                if (mod >= roundedWidth){
                    RectF p_part = new RectF(gap+segmentWidth,0,gap+segmentWidth+mod,segmentHeight);
                    canvas.drawRoundRect(p_part,segmentHeight/2,segmentHeight/2,paint);
                }else {
                    float r = segmentHeight/2;
                    float h = (float) Math.sqrt(r * r - (r - mod) * (r - mod));
                    Path path = new Path();
                    path.moveTo(gap+segmentWidth+mod,r-h);
                    path.quadTo(gap+segmentWidth,r,gap+segmentWidth+mod,r+h);
                    canvas.drawPath(path,paint);
                }
            }

        }else if (segment == 2){
            canvas.drawRoundRect(rectF1,segmentHeight/2,segmentHeight/2,paint);
            canvas.drawRoundRect(rectF2,segmentHeight/2,segmentHeight/2,paint);

            if (mod > 0){
                if (mod >= roundedWidth){
                    RectF p_part = new RectF(gap*2+segmentWidth*2,0,gap*2+segmentWidth*2+mod,segmentHeight);
                    canvas.drawRoundRect(p_part,segmentHeight/2,segmentHeight/2,paint);
                }else {
                    float r = segmentHeight/2;
                    float h = (float) Math.sqrt(r * r - (r - mod) * (r - mod));
                    Path path = new Path();
                    path.moveTo(gap*2+segmentWidth*2+mod,r-h);
                    path.quadTo(gap*2+segmentWidth*2,r,gap*2+segmentWidth*2+mod,r+h);
                    canvas.drawPath(path,paint);
                }
            }
        }else if (segment == 3){
            canvas.drawRoundRect(rectF1,segmentHeight/2,segmentHeight/2,paint);
            canvas.drawRoundRect(rectF2,segmentHeight/2,segmentHeight/2,paint);
            canvas.drawRoundRect(rectF3,segmentHeight/2,segmentHeight/2,paint);

            if (mod > 0){
                if (mod >= roundedWidth){
                    RectF p_part = new RectF(gap*3+segmentWidth*3,0,gap*3+segmentWidth*3+mod,segmentHeight);
                    canvas.drawRoundRect(p_part,segmentHeight/2,segmentHeight/2,paint);
                }else {
                    float r = segmentHeight/2;
                    float h = (float) Math.sqrt(r * r - (r - mod) * (r - mod));
                    Path path = new Path();
                    path.moveTo(gap*3+segmentWidth*3+mod,r-h);
                    path.quadTo(gap*3+segmentWidth*3,r,gap*3+segmentWidth*3+mod,r+h);
                    canvas.drawPath(path,paint);
                }
            }
        }else if (segment == 4){
            canvas.drawRoundRect(rectF1,segmentHeight/2,segmentHeight/2,paint);
            canvas.drawRoundRect(rectF2,segmentHeight/2,segmentHeight/2,paint);
            canvas.drawRoundRect(rectF3,segmentHeight/2,segmentHeight/2,paint);
            canvas.drawRoundRect(rectF4,segmentHeight/2,segmentHeight/2,paint);

            if (mod > 0){
                if (mod >= roundedWidth){
                    RectF p_part = new RectF(gap*4+segmentWidth*4,0,gap*4+segmentWidth*4+mod,segmentHeight);
                    canvas.drawRoundRect(p_part,segmentHeight/2,segmentHeight/2,paint);
                }else {
                    float r = segmentHeight/2;
                    float h = (float) Math.sqrt(r * r - (r - mod) * (r - mod));
                    Path path = new Path();
                    path.moveTo(gap*4+segmentWidth*4+mod,r-h);
                    path.quadTo(gap*4+segmentWidth*4,r,gap*4+segmentWidth*4+mod,r+h);
                    canvas.drawPath(path,paint);
                }
            }
        }else if (segment == 5){
            canvas.drawRoundRect(rectF1,segmentHeight/2,segmentHeight/2,paint);
            canvas.drawRoundRect(rectF2,segmentHeight/2,segmentHeight/2,paint);
            canvas.drawRoundRect(rectF3,segmentHeight/2,segmentHeight/2,paint);
            canvas.drawRoundRect(rectF4,segmentHeight/2,segmentHeight/2,paint);
            canvas.drawRoundRect(rectF5,segmentHeight/2,segmentHeight/2,paint);
        }
    }

    /**
     * 设置进度
     * @param progress 进度 0-1
     */
    public void setProgress(float progress,boolean animation){
        // The target is stored first. With animation, the listener reads it once as startProgress
        // and then overwrites progress frame by frame.
        this.progress = progress;
        if (!animation){
            invalidate();
        }else {
            startAnimation();
        }
    }

    private void startAnimation(){
        // A call while an animation runs cancels it and restarts from 0 towards the new progress.
        if (isAnimating()){
            animator.cancel();
        }
        animator.removeAllUpdateListeners();
        if (!isAnimating()){
            // Animates a 0-to-1 factor over 1000 ms with ease-in and ease-out; each frame draws
            // factor * target. At the halfway time the factor is 0.5, so a target of 0.8 is drawn
            // as 0.4.
            animator.setDuration(1000);
            animator.setFloatValues(0,1);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Captured before the start because the listener overwrites progress each frame;
            // reading the field inside it would compound the scaling.
            final float startProgress = progress;
            // The single animator is reused; the earlier listeners were removed above, so only
            // this one runs.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    progress = value*startProgress;
                    invalidate();
                }
            });
            animator.start();
        }
    }

    private boolean isAnimating(){
        // Tolerates a null animator, though init creates it in every constructor.
        return animator == null?false:animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the update listener from invalidating a view that has left the window.
        if (animator != null && isAnimating()){
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
