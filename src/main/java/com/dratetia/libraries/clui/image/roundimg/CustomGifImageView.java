/*
 * Draws as a RoundedImageView and then, when showGif is on, paints a small box with the text GIF
 * in the bottom-right corner of the padded area, sized from the screen density.
 */
package com.dratetia.libraries.clui.image.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A RoundedImageView that marks an animated picture with a "GIF" badge in its corner.
 */
public class CustomGifImageView extends RoundedImageView {

    private boolean showGif;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomGifImageView(Context context) {
        super(context);
    }

    public CustomGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShowGif(boolean showGif) {
        // Redraws only when the value really changes.
        if (this.showGif != showGif) {
            this.showGif = showGif;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The badge is drawn after the parent has restored its clip, so it is not cut to the
        // rounded shape.
        super.onDraw(canvas);
        if (!showGif) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        badgePaint.setTextSize(10 * density);
        float padding = 3 * density;
        float textWidth = badgePaint.measureText("GIF");
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // The box is the text width plus padding on each side, anchored to the bottom-right
        // content corner. At density 2 the text is 20px and the padding 6px, so the box is 32 tall
        // and 12 plus the text width wide.
        float left = right - textWidth - padding * 2;
        float top = bottom - badgePaint.getTextSize() - padding * 2;
        badgePaint.setColor(0x99000000);
        canvas.drawRect(left, top, right, bottom, badgePaint);
        badgePaint.setColor(0xFFFFFFFF);
        // The baseline is raised by the descent so letters stay inside the box.
        canvas.drawText("GIF", left + padding, bottom - padding - badgePaint.descent(), badgePaint);
    }
}
