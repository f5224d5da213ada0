/*
 * Inflates the subclass's layout into itself, then asks the subclass to read its attributes and
 * build its views, in that order. Afterwards each size change and each setProgress call runs
 * drawAll, which repaints the rounded background, hands the current values to the subclass's
 * drawProgress and then calls onViewDraw. totalWidth stays 0 until the first onSizeChanged, so
 * progress set earlier is drawn again once the bar has a size.
 */
package cn.branonex.drivingtest.widget.progressbar.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.R;

/**
 * 圆角进度条的基类：填充getLayoutResource()的布局（背景layout_background里放进度条layout_progress），
 * 画圆角背景，进度变化或尺寸变化时由子类的drawProgress按进度设置进度条宽度。
 */
public abstract class BaseRoundCornerProgressBar extends LinearLayout {

    protected LinearLayout layoutBackground;
    protected LinearLayout layoutProgress;

    private int radius;
    private int padding;
    private int totalWidth;
    private float max = 100f;
    private float progress = 0f;
    private int colorBackground = Color.parseColor("#E5E5E5");
    private int colorProgress = Color.parseColor("#1F8FFF");
    private boolean isReverse = false;

    public BaseRoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public BaseRoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public BaseRoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        radius = (int) (4 * density);
        // The layout must hold LinearLayouts with the ids layout_background and layout_progress,
        // which are looked up right after.
        LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        layoutBackground = (LinearLayout) findViewById(R.id.layout_background);
        layoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        // These abstract calls run inside the base constructor, before the subclass's own field
        // initializers.
        obtainAttributes(context, attrs);
        initView();
    }

    public abstract int getLayoutResource();

    protected abstract void obtainAttributes(Context context, AttributeSet attrs);

    protected abstract void initView();

    protected abstract void drawProgress(LinearLayout layoutProgress, float max, float progress, float totalWidth,
                                         int radius, int padding, int colorProgress, boolean isReverse);

    protected abstract void onViewDraw();

    protected GradientDrawable createGradientDrawable(int color) {
        // A plain rectangle with no corner radius; callers add the rounding.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // The bar's full width, passed to drawProgress as totalWidth.
        totalWidth = newWidth;
        drawAll();
    }

    private void drawAll() {
        // A new drawable is built on each redraw, using the 4dp radius set in setup.
        GradientDrawable background = createGradientDrawable(colorBackground);
        background.setCornerRadius(radius);
        layoutBackground.setBackground(background);
        layoutBackground.setPadding(padding, padding, padding, padding);
        drawProgress(layoutProgress, max, progress, totalWidth, radius, padding, colorProgress, isReverse);
        onViewDraw();
    }

    public void setProgress(float progress) {
        // Clamped to 0..max (default 100): 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        drawAll();
    }

}
