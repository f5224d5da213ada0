package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * Stand-in for the app's ViewPagerIndicator fork's InfiniteIconPageIndicator (not served): the icons
 * of an endless pager whose adapter is an {@link InfiniteIconPagerAdapter}, one for each real item,
 * the current page's item selected.
 */
public class InfiniteIconPageIndicator extends IconPageIndicator {

    private int itemCount = 1;

    public InfiniteIconPageIndicator(Context context) {
        super(context);
    }

    public InfiniteIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Space between the icons, in dp. */
    public void setInterval(int dp) {
        setIconSpacing(dp);
    }

    @Override
    protected int getIconCount(PagerAdapter adapter) {
        itemCount = adapter instanceof InfiniteIconPagerAdapter ? ((InfiniteIconPagerAdapter) adapter).getIndicatorCount() : adapter.getCount();
        return itemCount;
    }

    @Override
    protected int getIconResId(PagerAdapter adapter, int index) {
        return adapter instanceof InfiniteIconPagerAdapter ? ((InfiniteIconPagerAdapter) adapter).getIconResId(index) : 0;
    }

    @Override
    protected int getIconIndex(int page) {
        return itemCount > 0 ? page % itemCount : 0;
    }
}
