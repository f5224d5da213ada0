/*
 * Clips the image drawn by ImageView to an oval or rounded rectangle covering the whole view, then
 * strokes a border along the same shape. Each setter stores its value and invalidates, so the next
 * onDraw uses it.
 */
package cn.branonex.drivingtest.widget.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角/圆形图片：按圆形(setOval)或圆角(setCornerRadius)裁剪内容，可画描边。
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius = 0f;
    private boolean oval = false;
    /**
     * Corner clipping needs both this flag and a positive radius; oval clipping ignores both.
     */
    private boolean cornerEnabled = true;
    private float borderWidth = 0f;
    /**
     * Opaque white unless setBorderColor changes it.
     */
    private int borderColor = 0xFFFFFFFF;

    /**
     * Reused on every draw instead of being allocated inside onDraw.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    /** 是否裁剪圆角 */
    public void setCornerEnabled(boolean enabled) {
        this.cornerEnabled = enabled;
        invalidate();
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    private boolean clips() {
        // Oval takes precedence over the corner radius.
        return oval || (cornerEnabled && cornerRadius > 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset on every draw because the border step insets this same rectangle.
        rect.set(0, 0, getWidth(), getHeight());
        // A zero-sized view skips clipping and draws normally.
        if (clips() && getWidth() > 0 && getHeight() > 0) {
            clipPath.reset();
            if (oval) {
                clipPath.addOval(rect, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            }
            // Saving and restoring confines the clip to the image, so the border drawn afterwards
            // is not clipped.
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // The stroke is centred on its path, so insetting by half the width keeps it all
            // inside the view: width 100 with a 4 px border gives a rectangle from 2 to 98.
            float half = borderWidth / 2;
            rect.inset(half, half);
            if (oval) {
                canvas.drawOval(rect, borderPaint);
            } else if (cornerEnabled && cornerRadius > 0) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
            } else {
                // Plain rectangular border when neither oval nor rounded corners are on.
                canvas.drawRect(rect, borderPaint);
            }
        }
    }
}
