/*
 * A LinearLayout that changes a child's visibility together with one neighbour, and keeps a
 * counter, visibleCount, that it compares with the child count to hide or show the whole layout.
 * It can also be switched to take all touch events away from its children.
 */
package cn.branonex.drivingtest.ui.bbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class HandleLineView extends LinearLayout {

    /**
     * Raised by one for each view set GONE through setChildVisibility and lowered by one for each
     * view set back. When it reaches the child count on a hide, the layout itself becomes GONE.
     */
    private int visibleCount;

    public HandleLineView(Context context) {
        super(context);
    }


    public HandleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing if view is not a direct child or already has the requested visibility. The
     * neighbour is the next child, or the previous one when view is last; with three children,
     * hiding the last child also hides the middle one. The neighbour and the view each move
     * visibleCount, so one call can change it by 2. When showing, the layout is shown first if the
     * count equalled the child count, and the neighbour is shown only while the count is above 1.
     */
    public void setChildVisibility(View view, int visibility) {
        int i;
        View childView;
        int childCount = getChildCount();
        View preChild = null;
        boolean found = false;
        for (i = 0; i < childCount; i++) {
            childView = getChildAt(i);
            if (childView != view) {
                continue;
            }
            if (childView.getVisibility() == visibility) {
                return;
            }
            found = true;
            // getChildAt returns null when the neighbour index is out of range
            if (i == childCount - 1) {
                preChild = getChildAt(i - 1);
            } else {
                preChild = getChildAt(i + 1);
            }
            break;
        }
        if (!found) {
            return;
        }
        if (preChild != null) {
            if (visibility == View.GONE) {
                preChild.setVisibility(visibility);
                visibleCount++;
                if (visibleCount == childCount) {
                    setVisibility(visibility);
                }
            } else {
                if (visibleCount == childCount) {
                    setVisibility(visibility);
                }
                if (visibleCount > 1) {
                    preChild.setVisibility(visibility);
                }
                visibleCount--;
            }
        }
        view.setVisibility(visibility);
        if (visibility == View.GONE) {
            visibleCount++;
            if (visibleCount == childCount) {
                setVisibility(visibility);
            }
        } else {
            if (visibleCount == childCount) {
                setVisibility(visibility);
            }
            visibleCount--;
        }
    }

    private boolean interceptEnabled;

    public void setInterceptEnable(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When enabled, returns true, so this layout takes every touch gesture from its children;
        // otherwise LinearLayout's default decides.
        return interceptEnabled ? interceptEnabled : super.onInterceptTouchEvent(ev);
    }
}
