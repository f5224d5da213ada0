/*
 * Draws a filled circle behind the image, centred in the view, whose radius grows with an input
 * level. prepare shows it at the base radius, drawBg animates it outward by up to 30dp, and cance
 * hides it.
 */
package cn.branonex.wzsearch.widget.sendMsg;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.DensityUtils;

public class VoiceBgView extends ImageView {

    private int radius;

    private int mWidth;

    private int mHeight;

    private Paint paint;

    private boolean isDrawBg;

    private int tempRadius;

    private int padding = 30;


    private float x;

    private float y;

    private Drawable drawable;

    public VoiceBgView(Context context,
                       AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public VoiceBgView(Context context) {
        super(context);

        init(context);
    }


    private void init(Context context) {
        paint = new Paint();
        paint.setColor(0xffbdedef);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        drawable = getResources().getDrawable(R.drawable.forum_record_voice_delete_icon);

        padding = DensityUtils.dp2px(context, 30);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Base radius is half the measured width minus 30dp; at density 1 and 300px wide this
        // gives 150 - 30 = 120px. Until measure runs it is 0.
        radius = mWidth / 2 - DensityUtils.dp2px(getContext(), 30);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (isDrawBg) {
            // Drawn before super.onDraw so the image sits on top of the circle.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, tempRadius, paint);
        }

        super.onDraw(canvas);
    }


    public void prepare() {
        isDrawBg = true;
        // Resets the animated radius so that growth starts again from the base size.
        tempRadius = radius;
        invalidate();
    }

    public void cance() {
        isDrawBg = false;
        invalidate();
    }


    ObjectAnimator animator;



    public void drawBg(int load) {
        // A new level is ignored while the previous 100ms animation is still running.
        if (animator == null || !animator.isRunning()) {
            // Each unit adds 4dp, capped at padding (30dp). At density 1, load 5 adds 20px, and
            // load 10 gives 40 but is capped to 30.
            int addradius = DensityUtils.dp2px(getContext(), 4) * load;
            if (addradius > padding) {
                addradius = padding;
            }
            // The property name makes the animator call setTempRadius each frame, starting from
            // the current getTempRadius value.
            animator = ObjectAnimator.ofObject(this, "tempRadius", new IntEvaluator(), radius + addradius);
            animator.setDuration(100).start();
        }
    }

    public int getTempRadius() {
        return tempRadius;
    }

    /**
     * Called on each animation frame; invalidate redraws the circle at the new size.
     */
    public void setTempRadius(int tempRadius) {
        this.tempRadius = tempRadius;
        Log.v("tempRadius", tempRadius + "");
        invalidate();
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }


}
