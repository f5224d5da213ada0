/*
 * Draws a row of rounded cells holding the characters set through setNumDate, each character
 * centred in its slot and followed by two small dots. Colours come from the styled attributes,
 * while cell sizes, padding, corner and dot radius come from fixed dp values converted in the
 * constructor. onDraw reads the digits array afresh on every pass.
 */
package cn.branonex.drivingtest.widget.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.DensityUtils2;

public class RedCountdownView extends View {
    private Paint paint;
    private int backgroundColor;
    private String[] digits = new String[] { "", "", "", "", "", "" };
    private int padding = 0;
    private int textColor;
    private int textSize;
    private int digitWidth;
    private int digitHeight;
    private int cornerRadius;
    private int dotRadius;

    public RedCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountdownViewRed);
        if (array != null) {
            // The styleable indices are read directly: 0 is text size, 1 text colour and 2
            // background colour, defaulting to white text on black.
            backgroundColor = array.getColor(2, Color.BLACK);
            textColor = array.getColor(1, Color.WHITE);
            textSize = array.getDimensionPixelSize(0, 12);

            digitWidth = DensityUtils2.dip2px(context, 23);
            digitHeight = DensityUtils2.dip2px(context, 25);
            padding = DensityUtils2.dip2px(context, 3);
            textSize = DensityUtils2.dip2px(context, 13);
            dotRadius = DensityUtils2.dip2px(context, 1);
            cornerRadius = DensityUtils2.dip2px(context, 2);
            array.recycle();
        }

        initPaint();
    }

    void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setNumDate(String numDate) {
        // Only the array is replaced; nothing here requests a redraw, so the new digits appear on
        // the next onDraw.
        digits = numDate.split("");
    }

    int measureText(String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Element 0 is skipped and element i+1 is drawn in slot i, so an array of n strings gives
        // n-1 cells; the initial six empty strings give five blank cells.
        for (int i = 0; i < digits.length - 1; i++) {
            paint.setColor(backgroundColor);
            // Slot i begins at digitWidth*i and the cell leaves padding on its left, so with
            // digitWidth 23 px and padding 3 px slot 2 spans x 49 to 69.
            RectF rectF = new RectF(digitWidth * i + padding, 0, digitWidth * (i + 1), digitHeight);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // The text is centred on the full slot using integer halves, and the baseline is
            // offset by half of ascent plus descent to centre it across the whole view height.
            canvas.drawText(digits[i + 1], digitWidth * i + digitWidth / 2 - measureText(digits[i + 1]) / 2,
                    getHeight() / 2 - (paint.ascent() + paint.descent()) / 2, paint);

            float centerY = digitHeight / 2 - dotRadius / 2;
            float centerX = digitWidth + padding;
            // The first dot takes the text colour and the second is always black; the background
            // colour is set again at the start of the next slot.
            canvas.drawCircle(centerX * i + padding, centerY, dotRadius, paint);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(centerX * i + padding + digitWidth, centerY, dotRadius, paint);
        }
    }
}
