/*
 * ViewPager that fades pages by their distance from the center through one PageTransformer, and
 * that can ignore swipe gestures. The same transformer runs from the pager while scrolling and
 * again from onLayout, so alpha stays correct after jumps that do not scroll.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 做题翻页的ViewPager：翻页时下层页面略微变暗，像叠在一起的纸；setSwipeLocked(true)时不能用手势翻页。
 */
public class ShadowViewpager extends ViewPager {

    private boolean swipeLocked = false;

    private final PageTransformer transformer = new PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            // Position 0 is fully opaque, ±0.5 gives 0.85 and ±1 gives 0.7. Pages further away are
            // invisible.
            page.setAlpha(position < -1 || position > 1 ? 0f : 1f - Math.abs(position) * 0.3f);
        }
    };

    public ShadowViewpager(Context context) {
        this(context, null);
    }

    public ShadowViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, transformer);
    }

    /** 不带动画跳页时，新页面在摆好位置前就按位置设了透明度：摆好后再按各自的位置设一次。 */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; getWidth() > 0 && i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Position is the page's left edge relative to the current scroll, measured in page
            // widths. The width check in the loop avoids dividing by zero.
            transformer.transformPage(page, (float) (page.getLeft() - getScrollX()) / getWidth());
        }
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, returning false here and in onTouchEvent stops the pager from taking or
        // handling drags, so its pages still receive touches.
        return !swipeLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !swipeLocked && super.onTouchEvent(ev);
    }
}
