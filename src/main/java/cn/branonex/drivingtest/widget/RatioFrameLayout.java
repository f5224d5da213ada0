/*
 * Sizes a frame layout so its height follows its measured width through a width-to-height ratio
 * read from the RatioView attributes, with defaults of 1 and resizing on. onMeasure lets the frame
 * measure normally, then, if resizing is on, measures again with that width and the derived height
 * both fixed.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.branonex.drivingtest.R;

/**
 * 比例布局
 */
public class RatioFrameLayout extends FrameLayout {

    protected float ratio = 1f;
    protected boolean resizeEnable;

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        // Index 0 is read as the ratio and index 1 as the resize flag.
        ratio = ta.getFloat(0, 1f);
        resizeEnable = ta.getBoolean(1, true);

        ta.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context) {
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (resizeEnable) {
            int width = getMeasuredWidth();
            // Ratio is width over height: width 300 at ratio 1.5 gives height 200, truncated by
            // the cast.
            int height = (int) (width / ratio);

            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            super.onMeasure(widthSpec, heightSpec);
        }

    }


    public float getWHRatio() {
        return ratio;
    }

    /**
     * No relayout is requested, so the ratio takes effect at the next measure pass.
     */
    public void setWHRatio(float ratio) {
        this.ratio = ratio;
    }

    public boolean isResizeEnable() {
        return resizeEnable;
    }

    public void setResizeEnable(boolean resizeEnable) {
        this.resizeEnable = resizeEnable;
    }
}
