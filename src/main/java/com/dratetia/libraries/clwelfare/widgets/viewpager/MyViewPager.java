/*
 * Adds a paging switch to the support ViewPager that stops paging but still lets taps reach pages.
 * It also reports touch down, up and cancel to a listener, fades pages in place of a plain
 * transform, and swaps in a scroller whose duration can be set. canScroll drives three overrides:
 * onInterceptTouchEvent stops claiming events from children, and both dispatchTouchEvent and
 * onTouchEvent pass each event through gestureDetector, whose scroll and fling callbacks turn
 * drags into cancels. Touch callbacks fire only while paging is enabled, and both constructors
 * install the custom scroller.
 */
package com.dratetia.libraries.clwelfare.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.dratetia.libraries.clwelfare.widgets.FixedDurationScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MyViewPager extends ViewPager {

    /**
     * Optional; while null, down, up and cancel are simply not reported.
     */
    private TouchStateListener touchListener;

    /**
     * When false, drags and flings become cancels and the pager stops intercepting, so the current
     * page stays put.
     */
    private boolean canScroll = true;

    /**
     * Stays null if either private field lookup in initScroller fails, which makes
     * setViewPagerScrollSpeed do nothing.
     */
    private FixedDurationScroller scroller = null;

    public MyViewPager(Context context) {
        super(context);
        initScroller();
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    @Override
    public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) {
        // 不向无障碍服务暴露子 View
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With paging disabled, a down or tap makes the detector return true and super sees the
        // real event. A drag makes the detector rewrite the event to ACTION_CANCEL and return
        // false, so super still runs but the method reports false.
        boolean touchEvent;
        if (!canScroll) {
            if (gestureDetector.onTouchEvent(ev)) {
                touchEvent = super.onTouchEvent(ev);
            } else {
                super.onTouchEvent(ev);
                touchEvent = false;
            }
        } else {
            touchEvent = super.onTouchEvent(ev);
        }
        return touchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean event;
        if (!canScroll) {
            if (gestureDetector.onTouchEvent(ev)) {
                event = super.dispatchTouchEvent(ev);
            } else {
                super.dispatchTouchEvent(ev);
                event = false;
            }
        } else {
            // The listener is told before super handles the event, so it sees each gesture start
            // or end before the pager reacts.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (touchListener != null) {
                        touchListener.onTouchDown();
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (touchListener != null) {
                        touchListener.onTouchUp();
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    if (touchListener != null) {
                        touchListener.onTouchCancel();
                    }
                    break;
                }
                default: {
                }
            }
            event = super.dispatchTouchEvent(ev);
        }
        return event;
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // Only the reverse-drawing-order case keeps the caller's transformer. Otherwise it is
        // replaced by a fade whose alpha is the distance from the neighbouring slot: position 0
        // gives 1, 0.5 gives 0.5, and -1 or 1 gives 0.
        if (!reverseDrawingOrder) {
            transformer = new PageTransformer() {
                @Override
                public void transformPage(View view, float position) {
                    view.setAlpha(Math.abs(Math.abs(position) - 1));
                }
            };
        }
        super.setPageTransformer(reverseDrawingOrder, transformer);
    }

    /**
     * Built in a field initializer, so it exists once super() returns and before initScroller
     * runs. Down and single tap return true so taps pass through. Scroll and fling set both events
     * to ACTION_CANCEL in place, and the second event is the one being dispatched, so super then
     * receives a cancel.
     */
    GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            e1.setAction(MotionEvent.ACTION_CANCEL);
            e2.setAction(MotionEvent.ACTION_CANCEL);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            e1.setAction(MotionEvent.ACTION_CANCEL);
            e2.setAction(MotionEvent.ACTION_CANCEL);
            return false;
        }
    });

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled leaves every event to the children, so the pager never
        // claims a drag.
        return !canScroll ? false : super.onInterceptTouchEvent(ev);
    }

    /**
     * Replaces ViewPager's private mScroller with a FixedDurationScroller that uses an overshoot
     * tension of 0.5, so page changes run with a settable duration. Reflection exceptions are
     * swallowed; if a field lookup fails, the stock scroller stays.
     */
    private void initScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            scroller = new FixedDurationScroller(getContext(), new OvershootInterpolator(0.5f));
            field.set(this, scroller);
            field.setAccessible(false);
            interpolator.setAccessible(false);
        } catch (Exception e) {

        }
    }

    /**
     * Passes the value unchanged to the installed scroller's setDuration.
     */
    public void setViewPagerScrollSpeed(int speed) {
        if (scroller != null) {
            scroller.setDuration(speed);
        }
    }

    public void setTouchListener(TouchStateListener listener) {
        this.touchListener = listener;
    }

    /**
     * Can be toggled mid-gesture; each following event is judged by the new value.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    /**
     * Called on the UI thread from dispatchTouchEvent, and only while paging is enabled.
     */
    public interface TouchStateListener {
        void onTouchDown();

        void onTouchCancel();

        void onTouchUp();
    }
}
