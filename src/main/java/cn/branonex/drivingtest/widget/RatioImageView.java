/*
 * An image view whose height is tied to its measured width by a width-to-height ratio, measured in
 * the same two passes as the other ratio views. While resizing is off, setting a non-empty bitmap
 * or drawable takes the ratio from the image's own size and turns resizing on, so the view keeps
 * the first such image's shape. The constructor repeats this for a drawable set during the parent
 * constructor, because the field initializer and the attribute reads overwrite what was set then.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;

/**
 * 比例图像组件
 *
 */
public class RatioImageView extends ImageView {

    protected float ratio = 1f;
    protected boolean resizeEnable;

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        ratio = ta.getFloat(0, 1f);
        resizeEnable = ta.getBoolean(1, true);

        ta.recycle();

        // 构造期间设置的图像需在读取属性后重新计算宽高比
        if (!resizeEnable && getDrawable() != null) {
            // Reached only when the attribute turns resizing off; if it is on, the attribute ratio
            // is kept.
            setImageDrawable(getDrawable());
        }
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context) {
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (resizeEnable) {
            int width = getMeasuredWidth();
            // After a 400 x 300 image the ratio is about 1.333, so a 600 px width gives a 450 px
            // height.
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
     * Takes effect at the next measure pass; nothing here asks for one.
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

    @Override
    public void setImageBitmap(Bitmap bm) {
        // 根据图像的高宽重置宽高比
        if (bm != null && !resizeEnable && bm.getWidth() != 0 && bm.getHeight() != 0) {
            // The zero checks keep the division safe. Once resizing is on, later images keep the
            // existing ratio.
            setWHRatio(1f * bm.getWidth() / bm.getHeight());
            setResizeEnable(true);
        }
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // 根据图像的高宽重置宽高比
        if (drawable != null && !resizeEnable && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
            // Same rule for drawables, using their intrinsic size: a 48 x 24 drawable sets the
            // ratio to 2.
            setWHRatio(1f * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
            setResizeEnable(true);
        }
        super.setImageDrawable(drawable);
    }
}
