/*
 * Keeps ViewPager paging unchanged except when the base interception throws.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * {@link android.support.v4.view.ViewPager} that swallows the IllegalArgumentException thrown while intercepting touch events.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Returning false means this event is not intercepted, so it continues down to the touched
        // child.
        return false;
    }

}
