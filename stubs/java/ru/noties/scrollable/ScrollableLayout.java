/*
 * Lays out the first child as a header with the other children below it at the layout's full
 * height, and scrolls the whole layout by up to the header's height: a drag moves the header away
 * before the content scrolls, and a drag down at the top can go to the over-scroll listener.
 * Unlike the library's layout, which flings on release, lifting the finger here only ends the drag
 * and any over-scroll, so the scroll stays where the finger left it.
 */
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for ru.noties scrollable's ScrollableLayout (the library is not served). Its first child
 * is a header and the others are content laid out below it, as tall as the layout. A vertical drag
 * scrolls the header away before the content scrolls (content that can scroll towards its top keeps
 * the drag until it is at its top).
 */
public class ScrollableLayout extends FrameLayout {

    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OverScrollListener overScrollListener;
    private OnScrollChangedListener onScrollChangedListener;

    private final int touchSlop;
    private int maxScrollY;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean overScrolling;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        canScrollVerticallyDelegate = delegate;
    }

    public void setOverScrollListener(OverScrollListener listener) {
        overScrollListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int headerHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                headerHeight = child.getMeasuredHeight();
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        maxScrollY = headerHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int headerHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childTop = i == 0 ? 0 : headerHeight;
            child.layout(0, childTop, child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            if (i == 0) {
                headerHeight = child.getMeasuredHeight();
            }
        }
        if (getScrollY() > maxScrollY) {
            scrollTo(0, maxScrollY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int oldY = getScrollY();
        int newY = Math.max(0, Math.min(maxScrollY, y));
        super.scrollTo(0, newY);
        if (newY != oldY && onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(newY, oldY, maxScrollY);
        }
    }

    private boolean contentCanScrollUp() {
        return canScrollVerticallyDelegate != null && canScrollVerticallyDelegate.canScrollVertically(-1);
    }

    /** Whether this layout takes a drag of dy (positive: finger moving down). */
    private boolean takesDrag(float dy) {
        if (dy < 0) {
            return getScrollY() < maxScrollY;
        }
        return !contentCanScrollUp() && (getScrollY() > 0
                || (overScrollListener != null && overScrollListener.hasOverScroll(this, (int) dy)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && takesDrag(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (ev.getY() - lastY);
                lastY = ev.getY();
                if (dy > 0 && getScrollY() == 0 && overScrollListener != null
                        && overScrollListener.hasOverScroll(this, dy)) {
                    overScrolling = true;
                    overScrollListener.onOverScrolled(this, dy);
                } else {
                    scrollTo(0, getScrollY() - dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (overScrolling && overScrollListener != null) {
                    overScrollListener.onCancelled(this);
                    overScrollListener.clear();
                }
                overScrolling = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
