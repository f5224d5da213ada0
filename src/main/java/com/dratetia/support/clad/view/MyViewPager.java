/*
 * Extends ViewPager with a switch that stops it from taking touches and a way to force the length
 * of page animations. A listener is told of each down, up and cancel touch before the pager
 * handles it, and it hears them whether or not paging is on.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose paging can be switched off, whose page animation takes a set time, and which
 * reports the touches that start and end a drag.
 */
public class MyViewPager extends ViewPager {

    /**
     * When false, the intercept and touch overrides return false without asking ViewPager, so a
     * drag never starts and touches go to the pages.
     */
    private boolean canScroll = true;
    private TouchListener touchListener;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /** Page animations take the given milliseconds. */
    public void setViewPagerScrollSpeed(final int duration) {
        try {
            // Replaces ViewPager's private scroller by reflection. Its subclass drops the duration
            // ViewPager asks for and uses the given one; if the field can't be found or set, the
            // exception is swallowed.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception ignored) {
            // the default speed stays
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before super, so the listener is told even when paging is off or a child consumes
        // the touch.
        if (touchListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onDownEvent();
                    break;
                case MotionEvent.ACTION_UP:
                    touchListener.onUpEvent();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchListener.onCancelEvent();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    public interface TouchListener {
        void onDownEvent();

        void onUpEvent();

        void onCancelEvent();
    }
}
