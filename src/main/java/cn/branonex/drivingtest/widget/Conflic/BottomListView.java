/*
 * A ListView that reports each of its overscrolls to one ScrollListener, passing the scroll
 * position, whether it was clamped, the last vertical delta and the vertical scroll range.
 * overScrollBy records the delta and range first, so the onOverScrolled call made from within it
 * can pass them on.
 */
package cn.branonex.drivingtest.widget.Conflic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list below the web view in WebViewScrollLayout: tells its listener of each overscroll, as
 * MyWebViewV9 does.
 */
public class BottomListView extends ListView
{

    public BottomListView(final Context context)
    {
        super(context);
    }

    public BottomListView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BottomListView(final Context context, final AttributeSet attrs,
                          final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private int lastOverScrollDeltaY;
    private int scrollRangeY;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY)
    {
        // The listener hears of the overscroll before the list applies it in super.
        if(scrollerListener != null)
        {
            scrollerListener.onChildOverScrolled(this, scrollY, clampedY,
                    lastOverScrollDeltaY, scrollRangeY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent)
    {
        // These are stored before super, because View.overScrollBy is what calls onOverScrolled,
        // which reads these two fields.
        lastOverScrollDeltaY = deltaY;
        this.scrollRangeY = scrollRangeY;
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }

    private ScrollListener scrollerListener;

    public void setCustomScrollerListener(ScrollListener listener)
    {
        this.scrollerListener = listener;
    }

    /** The list's whole content height, as its scroll bars measure it. */
    public int getComputedVerticalScrollRange()
    {
        return computeVerticalScrollRange();
    }
}
