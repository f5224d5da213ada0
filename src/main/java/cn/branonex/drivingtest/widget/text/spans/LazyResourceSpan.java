/*
 * Span that loads a drawable resource on first use through ForumIconCache, scales it to a fixed
 * height while keeping its aspect ratio, and draws it centered vertically in the line. draw
 * reaches the drawable through a weak reference that falls back to getDrawable, which also keeps
 * the loaded drawable in a field.
 */
package cn.branonex.drivingtest.widget.text.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

import cn.branonex.drivingtest.widget.text.ForumIconCache;

/**
 * 描述：延迟加载图片
 *
 */
public class LazyResourceSpan extends DynamicDrawableSpan {

    private final int resId;
    private final int size;
    private final int baseSize;
    private Drawable drawable;
    private WeakReference<Drawable> drawableRef;

    private int width;
    private int height;
    private int verticalOffset;

    public LazyResourceSpan(int resId, int size) {
        super(ALIGN_BASELINE);
        this.resId = resId;
        this.size = size;
        height = size;
        width = size;
        baseSize = size;
    }

    @Override
    public Drawable getDrawable() {

        if (drawable == null) {
            try {
                // If getResourceDrawable throws, drawable stays null and the next call tries
                // again. An exception after the assignment, such as from an intrinsic height of 0,
                // keeps the drawable without these bounds.
                drawable = ForumIconCache.getInstance().getResourceDrawable(resId);
                height = size;
                // Example: size 40 and intrinsic size 60 by 30 give width 40 * 60 / 30 = 80;
                // multiplying before dividing keeps integer precision.
                width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                // height and baseSize both equal size here, so this offset comes out 0.
                verticalOffset = (baseSize - height) / 2;
                drawable.setBounds(0, verticalOffset, width, verticalOffset + height);
            } catch (Exception e) {
                // failures are ignored
            }
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        Drawable drawable = getCachedDrawable();

        canvas.save();

        int testTop = bottom - drawable.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            testTop = (bottom - top) / 2
                    + top - (drawable.getBounds().bottom - drawable.getBounds().top) / 2 - verticalOffset;
        }
        canvas.translate(x, testTop);
        drawable.draw(canvas);
        canvas.restore();

    }

    private Drawable getCachedDrawable() {

        if (drawableRef == null || drawableRef.get() == null) {
            drawableRef = new WeakReference<Drawable>(getDrawable());
        }

        return drawableRef.get();
    }

}
