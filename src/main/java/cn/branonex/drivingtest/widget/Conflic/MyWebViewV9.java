/*
 * A WebView that reports each over-scroll to an optional ScrollListener, along with values
 * captured earlier in the same scroll step. overScrollBy runs first and saves the vertical delta
 * and the vertical scroll range. onOverScrolled then gives the listener those saved values, plus
 * the new scrollY and the vertical clamp flag, before the base class handles the new position. The
 * touch and scroll-range overrides only delegate to WebView.
 */
package cn.branonex.drivingtest.widget.Conflic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.dratetia.support.clutils.utils.L;

public class MyWebViewV9 extends WebView
{

    public MyWebViewV9(final Context context)
    {
        super(context);
    }

    public MyWebViewV9(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyWebViewV9(final Context context, final AttributeSet attrs,
                       final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Written by overScrollBy and read by the following onOverScrolled, so the listener gets the
     * delta and range from the same scroll step.
     */
    private int lastOverScrollDeltaY;
    private int scrollRangeY;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY)
    {
        // With no listener set, only the normal WebView over-scroll handling runs. The listener is
        // called before super, so it sees the values before the base class applies them.
        if(scrollerListener != null)
        {
            scrollerListener.onChildOverScrolled(this, scrollY, clampedY,
                    lastOverScrollDeltaY, scrollRangeY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        L.v(clampedY + "");
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent)
    {
        lastOverScrollDeltaY = deltaY;
        this.scrollRangeY = scrollRangeY;
        L.v("scrollY+"+scrollY);
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }

    /**
     * Set through setCustomScrollerListener. WebViewScrollLayout installs one when it finishes
     * inflating.
     */
    private ScrollListener scrollerListener;

    public void setCustomScrollerListener(ScrollListener listener)
    {
        this.scrollerListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

}
