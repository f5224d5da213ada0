package com.dratetia.libraries.clui.ParallaxHeaderViewPager;

/**
 * Moves a header as the scroll views under it scroll.
 */
public interface ScrollController {

    float getHeaderTransY();

    float getHeaderHeight();

    /**
     * @param y      the scroll view's scroll offset
     * @param deltaY the change since the last call
     */
    void onScroll(float y, int deltaY);

    /**
     * A scroll view hands itself in, with the listener to tell of its scrolls.
     */
    void registerScrollView(Object scrollView, OnScrollListener listener);
}
