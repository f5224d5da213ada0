/*
 * Replaces the characters it covers with a drawn tag: the stored text, in its own size and colour,
 * on a rounded box. getSize reports the width the layout reserves, and draw paints into that
 * width; both measure with the same copied paint.
 */
package com.dratetia.libraries.clui.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a tag: coloured text on a round-cornered coloured box.
 */
public class TextTagSpan extends ReplacementSpan {

    private final String text;
    private final int textColor;
    private final int bgColor;
    private final float textSize;
    private final float padding;
    private final float radius;

    public TextTagSpan(String text, int textColor, int bgColor, float textSize, float padding, float radius) {
        this.text = text;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.textSize = textSize;
        this.padding = padding;
        this.radius = radius;
    }

    /**
     * Works on a copy so that changing the size and colour never alters the paint used for the
     * rest of the text.
     */
    private Paint tagPaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        return p;
    }

    /**
     * Example: for text 40px wide and padding 6, the box is 52px and 58px is reserved. fm is left
     * alone, so the line height comes from the surrounding text.
     */
    @Override
    public int getSize(Paint paint, CharSequence t, int start, int end, Paint.FontMetricsInt fm) {
        // the box and a gap of one padding after it
        return (int) (tagPaint(paint).measureText(text) + padding * 3);
    }

    @Override
    public void draw(Canvas canvas, CharSequence t, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = tagPaint(paint);
        Paint.FontMetrics fm = p.getFontMetrics();
        float width = p.measureText(text) + padding * 2;
        // The box runs from the ascent (negative) to the descent around baseline y, widened by
        // half a padding above and below.
        float boxTop = y + fm.ascent - padding / 2;
        float boxBottom = y + fm.descent + padding / 2;
        p.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, boxTop, x + width, boxBottom), radius, radius, p);
        p.setColor(textColor);
        canvas.drawText(text, x + padding, y, p);
    }
}
