/*
 * TextView whose height follows its measured width through a width-to-height ratio, which comes
 * from RatioView attributes and can be changed with setters.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class RatioTextView2 extends TextView {

    /**
     * Width divided by height; 1.0 gives a square.
     */
    protected float whRatio = 1.0f;
    protected boolean resizeEnabled;

    public RatioTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.RatioView);

        whRatio = attributes.getFloat(0, 1.0f);
        // Resizing is on by default when the attribute is missing.
        resizeEnabled = attributes.getBoolean(1, true);
        attributes.recycle();
    }

    public RatioTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioTextView2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first to learn the width, then measures again with both sides exact:
        // width 300 and ratio 1.5 give height 200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (resizeEnabled) {
            int width = getMeasuredWidth();
            int height = (int) (width / whRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    public float getWHRatio() {
        return whRatio;
    }

    public void setWHRatio(float whRatio) {
        // Takes effect on the next measure pass.
        this.whRatio = whRatio;
    }

    public boolean isResizeEnabled() {
        return resizeEnabled;
    }

    public void setResizeEnable(boolean enable) {
        this.resizeEnabled = enable;
    }
}
