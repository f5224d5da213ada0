/*
 * ImageSpan that draws a short text label inside a rounded outline box of the given color. With
 * the color constructor, getDrawable builds the box through createDrawable, sized to the label's
 * text bounds at full text size, and caches it behind a weak reference. draw centers the box
 * vertically in the line and paints the label 10 sizes smaller, centered inside it. Without a
 * textPaint, both methods defer to ImageSpan.
 */
package cn.branonex.drivingtest.widget.text.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class TextImageSpan extends ImageSpan {

    private WeakReference<Drawable> drawableRef;
    private int color;
    private String text;
    private TextPaint textPaint;
    private float textSize;
    private Rect textBounds = new Rect();


    /**
     * This constructor leaves textPaint null, so the span measures and draws the given drawable
     * as a plain ImageSpan.
     */
    public TextImageSpan(Drawable d, String source) {
        super(d, source);
    }

    public TextImageSpan(Drawable d, String source, int color, float textSize) {
        super(d, source, ALIGN_BASELINE);
        // The source string doubles as the label text.
        this.text = source;
        this.color = color;
        this.textSize = textSize;
        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (textPaint == null) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }

        // Called before the text size is lowered below, so a box rebuilt here is measured at full
        // size.
        Drawable drawable = getDrawable();
        canvas.save();

        int testTop = bottom - drawable.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            testTop = (bottom - top) / 2
                    + top - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        }
        // The label is drawn smaller than the box was measured, leaving a margin inside the
        // outline.
        textPaint.setTextSize(textSize - 10);
        textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        textBounds.offsetTo(0, 0);

        canvas.translate(x, testTop);
        drawable.draw(canvas);
        final float px = (drawable.getBounds().width() - textBounds.width()) / 2.0f;
        final float py = (bottom - top) / 2
                + top
                - textBounds.height() / 4.0f
                + (drawable.getBounds().height() - textBounds.height()) / 2.0f;

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centers the text's top-to-bottom extent in the box; bounds 0 to 40 with font top -30 and
        // bottom 8 give 0 + (40 - 8 - 30) / 2 + 30 = 31.
        int baseline = drawable.getBounds().top +
                ((drawable.getBounds().bottom - drawable.getBounds().top)
                        - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // With CENTER alignment, the x given to drawText is the label's midpoint, placed at the
        // box's center.
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(this.text, drawable.getBounds().centerX(), baseline, textPaint);

        canvas.restore();

    }


    private Drawable loadDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null) {
            d = wr.get();
        }

        if (d == null) {
            d = createDrawable(color, 10, 2);
            drawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    @Override
    public Drawable getDrawable() {
        if (textPaint == null) {
            return super.getDrawable();
        }
        return loadDrawable();
    }

    public Drawable createDrawable(int c, float radius, int line) {
        // Eight equal values round all four corners in both x and y; null insets leave no inner
        // cutout.
        RoundRectShape shape = new RoundRectShape(new float[]{radius, radius,
                radius, radius, radius, radius, radius, radius},
                null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(c);
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(line);
        // Restores the full size that an earlier draw lowered, so the box is measured at full text
        // size.
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        textPaint.setAntiAlias(true);
        textBounds.offsetTo(0, 0);
        // Bounds start at 0,0 with the text's width and height, and the span's measured width
        // comes from these bounds.
        drawable.setBounds(textBounds);
        return drawable;
    }
}
