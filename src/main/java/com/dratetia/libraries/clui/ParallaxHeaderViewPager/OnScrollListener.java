package com.dratetia.libraries.clui.ParallaxHeaderViewPager;

/**
 * Told when a registered scroll view scrolls.
 */
public interface OnScrollListener {
    void onScroll(float y, int deltaY);
}
