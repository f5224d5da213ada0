/*
 * Defers setRefreshing calls made before the first measure pass and replays a pending true right
 * after it, so isRefreshing reports the requested state across that boundary. Both touch handlers
 * delegate to the parent class and turn an IllegalArgumentException into "not handled".
 * setLongDrag sets the pull distance from a density-scaled base.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The app's patched SwipeRefreshLayout: setRefreshing(true) before the first layout still shows
 * the spinner, a touch that the served class cannot handle (pointer index lost) is ignored instead
 * of crashing, and setLongDrag(true) doubles the pull needed to refresh.
 */
public class FixedSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Becomes true on the first onMeasure and stays true; until then setRefreshing only records
     * the wanted state.
     */
    private boolean measured = false;
    /**
     * Last value requested before the first measure; only a true is replayed, and a false is
     * simply dropped.
     */
    private boolean pendingRefreshing = false;

    public FixedSwipeRefreshLayout(Context context) {
        super(context);
    }

    public FixedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measured) {
            // Set before replaying so that the replay does not take the deferral path again.
            measured = true;
            if (pendingRefreshing) {
                pendingRefreshing = false;
                super.setRefreshing(true);
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (!measured) {
            // 首次布局前设置的刷新状态，布局后再生效
            pendingRefreshing = refreshing;
            return;
        }
        super.setRefreshing(refreshing);
    }

    @Override
    public boolean isRefreshing() {
        // Before the first measure, report the requested value so callers see what they set, even
        // though no spinner is shown yet.
        return measured ? super.isRefreshing() : pendingRefreshing;
    }

    public void setLongDrag(boolean longDrag) {
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 2.0, the normal 64 becomes 128 px and the long drag's 128 becomes
        // 256 px; the cast drops any fraction.
        setDistanceToTriggerSync((int) ((longDrag ? 128 : 64) * density));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false lets the event pass on to the children instead of starting a drag.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
