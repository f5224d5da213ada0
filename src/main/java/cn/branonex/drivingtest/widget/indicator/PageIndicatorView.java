/*
 * Draws one dot per real page of a ViewPager and highlights the selected one. setViewPager stores
 * the pager and listens for page selection, and count() supplies the dot count to both onMeasure
 * and onDraw.
 */
package cn.branonex.drivingtest.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.viewpagerindicator.InfiniteIconPagerAdapter;

/**
 * 轮播图下方的圆点：每页一个，当前页为白色实心，跟随ViewPager切换。
 */
public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int selected;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // Read from the pager now because the listener only reports later changes.
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        // Layout is requested because the measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    /** 真实页数：无限轮播的适配器另给出真实的图片数。 */
    private int count() {
        if (viewPager != null && viewPager.getAdapter() instanceof InfiniteIconPagerAdapter) {
            return ((InfiniteIconPagerAdapter) viewPager.getAdapter()).getIndicatorCount();
        }
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Each dot gets a 12dp slot: 4 pages at density 2 give 96px by 24px, which resolveSize
        // then fits to the parent's limits.
        int width = (int) (count() * 12 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (12 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float spacing = 12 * density;
        float radius = 3 * density;
        // Centres the row and puts each dot in the middle of its slot: width 200 with 4 dots in
        // 24px slots gives start 64 and dots at 64, 88, 112 and 136.
        float start = (getWidth() - count * spacing) / 2 + spacing / 2;
        for (int i = 0; i < count; i++) {
            // The modulo maps an infinite adapter's page position onto a dot, e.g. position 10
            // with 4 dots lights dot 2; the other dots are half-transparent white.
            paint.setColor(i == selected % count ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(start + i * spacing, getHeight() / 2f, radius, paint);
        }
    }
}
