/*
 * TextView tag for a review category, drawn with a rounded bordered background whose colors depend
 * on a good value. Any value other than -1 uses the good color and -1 uses the bad color;
 * setNoData uses a light gray outline.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 口碑分类标签：好评（isGood 不为 -1）红色、差评（-1）灰色，没有数据时为浅灰；setCommonBackground 只换边框颜色。
 */
public class CarPraiseCategoryView extends TextView {
    private static final int COLOR_GOOD = 0xFFFF6A3C;
    private static final int COLOR_BAD = 0xFF8A8A8A;
    private static final int COLOR_NO_DATA = 0xFFCCCCCC;

    public CarPraiseCategoryView(Context context) {
        this(context, null);
    }

    public CarPraiseCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Builds a new background each time with a 4 dp corner radius and sets the text color with it.
     */
    private void paint(int strokeColor, int fillColor, int textColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        // The stroke is at least one pixel, so at density 0.75 it is still 1 px.
        drawable.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), strokeColor);
        drawable.setColor(fillColor);
        setBackgroundDrawable(drawable);
        setTextColor(textColor);
    }

    public void setNoData() {
        paint(COLOR_NO_DATA, Color.WHITE, COLOR_NO_DATA);
    }

    public void setDataIn(int good) {
        int color = good != -1 ? COLOR_GOOD : COLOR_BAD;
        // Filled style: solid color background with white text.
        paint(color, color, Color.WHITE);
    }

    public void setCommonBackground(int good) {
        int color = good != -1 ? COLOR_GOOD : COLOR_BAD;
        // Outlined style: white fill, with the border and text in the color.
        paint(color, Color.WHITE, color);
    }
}
