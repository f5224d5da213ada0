/*
 * Clips the normal ImageView drawing to an oval or a rounded rectangle over the padded content
 * area. With oval off and no positive radius it draws as a plain ImageView. The shape is rebuilt
 * on every draw, so size or padding changes need no extra step.
 */
package com.dratetia.libraries.clui.image.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with round corners, or as an oval.
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius;
    private boolean oval;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * While set, oval takes precedence over the corner radius.
     */
    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    /**
     * Round corners of 4dp, or square ones.
     */
    public void setRoundCorner(boolean roundCorner) {
        // Clears oval so the radius applies; a radius of 0 turns rounding off entirely.
        oval = false;
        setCornerRadius(roundCorner ? 4 * getResources().getDisplayMetrics().density : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!oval && cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // The path and rect are fields reused on every draw, so onDraw allocates nothing.
        clip.reset();
        if (oval) {
            clip.addOval(bounds, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Saving and restoring around the clip keeps later drawing, such as a subclass's overlay,
        // unclipped.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
