/*
 * Forwards each scroll change to a ScrollController. setScrollController registers this view
 * together with its listener, and onScrollChanged feeds that listener the new top offset and its
 * change, which it passes on when a controller is set.
 */
package com.dratetia.libraries.clui.ParallaxHeaderViewPager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dratetia.libraries.clui.ParallaxHeaderViewPager.OnScrollListener;
import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollController;

/**
 * A ScrollView that tells its ScrollController of each scroll.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollController scrollController;
    /**
     * A single listener per view, used both for registration and for every scroll, so the
     * controller always sees the same object.
     */
    private final OnScrollListener listener = new OnScrollListener() {
        @Override
        public void onScroll(float y, int deltaY) {
            if (scrollController != null) {
                scrollController.onScroll(y, deltaY);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollController(ScrollController controller) {
        this.scrollController = controller;
        if (controller != null) {
            controller.registerScrollView(this, listener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Passes the vertical offset and its change: moving from 100 to 140 gives onScroll(140,
        // 40), and scrolling back gives a negative delta.
        listener.onScroll(t, t - oldt);
    }
}
