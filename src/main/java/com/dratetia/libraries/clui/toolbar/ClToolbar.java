package com.dratetia.libraries.clui.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The title bar of clui screens: a Toolbar that also takes extra views (addView2Toolbar).
 */
public class ClToolbar extends Toolbar {

    /**
     * The toolbar that extra views go into.
     */
    protected Toolbar toolbar;
    private boolean dividerVisible = true;
    private final Paint dividerPaint = new Paint();

    public ClToolbar(Context context) {
        this(context, null);
    }

    public ClToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.toolbarStyle);
    }

    public ClToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        toolbar = this;
        dividerPaint.setColor(0x1F000000);
        setWillNotDraw(false);
    }

    /**
     * Shows or hides the line under the bar (View.VISIBLE, View.GONE ...).
     */
    public void setDividerVisibility(int visibility) {
        dividerVisible = visibility == View.VISIBLE;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerVisible) {
            canvas.drawRect(0, getHeight() - Math.max(1, getResources().getDisplayMetrics().density / 2), getWidth(), getHeight(), dividerPaint);
        }
    }

    /**
     * Adds a view in the middle of the bar.
     */
    public void addView2Toolbar(View view) {
        addView2Toolbar(view, Gravity.CENTER);
    }

    /**
     * Adds a view at the given gravity (Gravity.LEFT, CENTER ...).
     */
    public void addView2Toolbar(View view, int gravity) {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        toolbar.addView(view, params);
    }
}
