package cn.branonex.drivingtest.widget.text.spans;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 描述：随字体大小改变图片的大小
 * 
 */
public class TextSizeDrawableSpan extends ClickableDrawableSpan {

    /**
     * baseLine 对齐方式
     */
    public static final int DEFAULT_ALIGNMENT = ALIGN_BASELINE;

    /**
     * Starts at 1 until getSize reports the real paint size. Initial bounds therefore use a text
     * size of 1.
     */
    private float currentTextSize = 1f;
    private float widthRatio;
    private float heightRatio;

    
    /**
     * Creates a TextSizeDrawableSpan
     * 
     * @param drawable Main Drawable of this Span
     * @param heightRatio Determines the ratio text.size to drawable.height
     * @param widthRatio Determines the ratio drawable.width to
     *            drawable.height
     * @param align Determines how this image is vertically aligned
     */
    public TextSizeDrawableSpan(Drawable drawable, float heightRatio, float widthRatio, int align) {
        super(drawable, align);
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;

        updateBounds();
    }
    
    /**
     * TextSizeDrawableSpan aligned to the bottom.
     * 
     * @see #TextSizeDrawableSpan(Drawable, float, float, int)
     */
    public TextSizeDrawableSpan(Drawable drawable, float heightRatio, float widthRatio) {
        this(drawable, heightRatio, widthRatio, ALIGN_BOTTOM);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The bounds track the paint's text size before the base class measures the span.
        this.currentTextSize = paint.getTextSize();
        updateBounds();
        return super.getSize(paint, text, start, end, fm);
    }

    private void updateBounds() {
        getDrawable().setBounds(createBounds());
    }

    private Rect createBounds() {
        Rect bounds = new Rect();
        bounds.left = 0;
        bounds.top = 0;
        // Height is text size times heightRatio, and width is height times widthRatio. For
        // example, size 40 with ratios 1.2 and 2 gives 48 by 96.
        bounds.bottom = Math.round(currentTextSize * this.heightRatio);
        bounds.right = Math.round(bounds.bottom * this.widthRatio);

        return bounds;
    }
}
