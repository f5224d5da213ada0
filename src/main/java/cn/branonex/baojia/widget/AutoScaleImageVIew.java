/*
 * ImageView that fills the given width and derives its height from the drawable's aspect ratio.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片宽高比缩放高度的 ImageView：宽度铺满，高度随图片比例。
 */
public class AutoScaleImageVIew extends ImageView {

    public AutoScaleImageVIew(Context context) {
        super(context);
    }

    public AutoScaleImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // A missing drawable or one with no intrinsic width falls back to normal ImageView
        // measuring, which also avoids dividing by zero.
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math truncates: a 400x300 image at width 1080 gives 810, and the height spec
            // is ignored.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
