/*
 * A ViewPager whose touch paging can be switched off. While the flag is false, both the intercept
 * and touch handlers return false, so drags never move the pager and the gesture goes to children
 * or parents. Page changes made in code are unaffected. It also reports no accessibility children.
 */
package cn.branonex.wzsearch.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class CustomViewPager extends ViewPager {
    /**
     * Starts true, so the pager behaves like a plain ViewPager until enableScroll(false) is
     * called.
     */
    private boolean isCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);

    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void enableScroll(boolean flag) {
        isCanScroll = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from the intercept step leaves every gesture with the child views.
        if (!isCanScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void addChildrenForAccessibility(ArrayList<View> outChildren) {
        // children are intentionally not exposed to accessibility
    }
}
