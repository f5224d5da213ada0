/*
 * Measures and lays out children with one wrapping rule: a child moves to a new line when it would
 * pass the inner width, unless it is first on its line. Gone children are skipped in both passes.
 * The gap between lines is half the gap between children.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的容器：子视图从左到右排列，放不下时换到下一行；setViewMarginH设置子视图之间的间距(px)。
 */
public class BreakLineViewGroup extends ViewGroup {

    private int viewMarginH = 0;
    private int viewMarginV = 0;

    public BreakLineViewGroup(Context context) {
        this(context, null);
    }

    public BreakLineViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewMarginH(int margin) {
        this.viewMarginH = margin;
        // Setting 20px between children gives 10px between lines.
        this.viewMarginV = margin / 2;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width never wraps, so every child stays on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // lineWidth > 0 means the line already holds a child. A child wider than the whole
            // width therefore sits alone on its line instead of wrapping again and again.
            if (lineWidth > 0 && lineWidth + viewMarginH + w > maxWidth) {
                height += lineHeight + viewMarginV;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? viewMarginH : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last line is added after the loop, because only a wrap adds the height of a finished
        // line.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY uses the given width. Otherwise the width is the widest line plus padding,
        // capped at the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, widthSize);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same test as onMeasure: x already includes the left padding, earlier widths and
            // margins, so x + w against the inner right edge matches lineWidth + margin + w
            // against the inner width.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + viewMarginV;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + viewMarginH;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
