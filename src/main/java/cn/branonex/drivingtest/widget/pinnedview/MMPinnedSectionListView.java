/*
 * After the list draws its rows, dispatchDraw calls updatePinnedView to find the header at or
 * above the first visible row and draws a separate copy of it on top. pinnedView and
 * pinnedPosition cache that copy so it is recreated only when the section changes, while its
 * offset is recomputed on every draw. Positions given to the adapter callback exclude the list's
 * own header views.
 */
package cn.branonex.drivingtest.widget.pinnedview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section headers stay pinned at the top: the header of the section being shown
 * is drawn over the list, and the next header pushes it up as it arrives.
 */
public class MMPinnedSectionListView extends ListView {

    /**
     * Implemented by the adapter: which adapter positions are section headers.
     */
    public interface PinnedSectionCallback {
        boolean isSectionHeader(int position);

        default boolean isHeaderType(int type) {
            return false;
        }
    }

    private View pinnedView;
    /**
     * -1 when nothing is pinned; pinnedOffset is zero or negative and moves the pinned copy up.
     */
    private int pinnedPosition = -1;
    private int pinnedOffset;

    public MMPinnedSectionListView(Context context) {
        super(context);
    }

    public MMPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMPinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private PinnedSectionCallback callback() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            // ListView wraps the adapter when it has header or footer views, so the callback is
            // looked up on the wrapped adapter.
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionCallback ? (PinnedSectionCallback) adapter : null;
    }

    /**
     * Finds the header of the section at the top and how far the next header pushes it up.
     */
    private void updatePinnedView() {
        PinnedSectionCallback callback = callback();
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // A list header view at the top makes first negative, so nothing is pinned.
        if (callback == null || first < 0 || getChildCount() == 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        ListAdapter adapter = getAdapter();
        int section = -1;
        // Walks back from the top row to the nearest section header; if there is none above,
        // nothing is pinned.
        for (int p = first; p >= 0; p--) {
            if (callback.isSectionHeader(p)) {
                section = p;
                break;
            }
        }
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // A null convertView gives a copy outside the list's recycler; getAdapter may return
            // the wrapper, hence the header offset.
            pinnedView = adapter.getView(section + getHeaderViewsCount(), null, this);
            pinnedPosition = section;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedView.measure(widthSpec, heightSpec);
        // Laid out at the origin because it is positioned by translating the canvas when drawn.
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        pinnedOffset = 0;
        // Starts at the second row, and only the first header found matters: a 40px header with
        // the next header's top at 25px gives offset -15, so the pinned copy's bottom meets that
        // header.
        for (int i = 1; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
            if (position >= 0 && position < adapter.getCount() - getHeaderViewsCount() && callback.isSectionHeader(position)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedView.getMeasuredHeight()) {
                    pinnedOffset = top - pinnedView.getMeasuredHeight();
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updatePinnedView();
        if (pinnedView != null) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), pinnedOffset);
            pinnedView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
