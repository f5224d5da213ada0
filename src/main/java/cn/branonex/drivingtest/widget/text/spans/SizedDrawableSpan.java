/*
 * ClickableDrawableSpan whose drawable gets fixed bounds at construction, with newSize as the
 * width and size as the height.
 */
package cn.branonex.drivingtest.widget.text.spans;

import android.graphics.drawable.Drawable;

/**
 * 描述：可自定大小的图片
 */
public class SizedDrawableSpan extends ClickableDrawableSpan {

    public SizedDrawableSpan(Drawable drawable, int newSize, int size) {
        this(drawable, newSize, size, ALIGN_BOTTOM);
    }

    public SizedDrawableSpan(Drawable drawable, int newSize, int size, int align) {
        super(drawable, align);
        getDrawable().setBounds(0, 0, newSize, size);
    }

}
