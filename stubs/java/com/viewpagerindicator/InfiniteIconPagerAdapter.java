package com.viewpagerindicator;

/**
 * Stand-in for the app's ViewPagerIndicator fork's adapter of endless pagers (not served): the icon of
 * each real item and how many real items there are, as the pager's own count is endless.
 */
public interface InfiniteIconPagerAdapter {
    int getIconResId(int index);

    int getIndicatorCount();
}
