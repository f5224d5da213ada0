/*
 * ImageSpan that caches its drawable behind a weak reference and draws it centered vertically
 * between the line's top and bottom. The constructor always passes ALIGN_BASELINE, so draw takes
 * the centering branch.
 */
package cn.branonex.drivingtest.widget.text.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CachedImageSpan extends ImageSpan {

    private WeakReference<Drawable> drawableRef;

    public CachedImageSpan(Drawable d, String source) {
        super(d, source, ALIGN_BASELINE);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        Drawable drawable = getCachedDrawable(paint);
        canvas.save();

        int testTop = bottom - drawable.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Example: top 0, bottom 60 and drawable bounds 0 to 40 give 30 + 0 - 20 = 10.
            testTop = (bottom - top) / 2
                    + top - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        }
        canvas.translate(x, testTop);

        drawable.draw(canvas);

        canvas.restore();

    }

    private Drawable getCachedDrawable(Paint paint) {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null) {
            d = wr.get();
        }

        // When nothing is cached yet or the collector cleared the reference, the drawable is
        // fetched again from getDrawable and cached anew.
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<Drawable>(d);

        }

        return d;
    }
}
