/*
 * Estimates, in pixels, how far a ScrollView, ListView or RecyclerView is scrolled from its top,
 * or how much content remains below the visible area when returnTop is false. For lists, every
 * item is taken to be as tall as the first or last visible child, so the result is exact only for
 * lists with equal item heights. It returns 0 for a null view, an unsupported view type, a list
 * with no laid-out children or a list with no adapter.
 */
package cn.branonex.drivingtest.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollOffsetCalculator
{
    public int getScrollOffset(View scrollableView, boolean returnTop)
    {
        int offset = 0;
        if (scrollableView == null)
        {
            return offset;
        }

        if (scrollableView instanceof ScrollView)
        {
            if (returnTop)
            {
                offset = scrollableView.getScrollY();
            }
            else
            {
                ScrollView scrollView = (ScrollView) scrollableView;
                View childView = scrollView.getChildAt(0);
                // Child bottom minus the viewport's bottom edge; for example, a child bottom of
                // 2000, height 800 and scrollY 1000 give 200. This needs the ScrollView to hold a
                // child at index 0.
                offset = (childView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
            }
        }
        else if (scrollableView instanceof ListView)
        {
            ListView listView = (ListView) scrollableView;
            if (listView.getChildCount() > 0)
            {
                if (listView.getAdapter() == null)
                {
                    return 0;
                }

                if (returnTop)
                {
                    View topChild = null;
                    topChild = listView.getChildAt(0);
                    // Example: first visible position 3, child height 100 and child top -40 give
                    // 3*100+40 = 340.
                    offset = listView.getFirstVisiblePosition() * topChild.getHeight() - topChild.getTop();
                }
                else
                {
                    View bottomChild = null;
                    bottomChild = listView.getChildAt(listView.getChildCount() - 1);
                    // Example: 20 items, last visible position 14, child height 100, child bottom
                    // 850 and list height 800 give 5*100+850-800 = 550.
                    offset = (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * bottomChild.getHeight() + bottomChild.getBottom() - listView.getHeight();
                }
            }
        }
        else if (scrollableView instanceof RecyclerView)
        {
            RecyclerView listView = (RecyclerView) scrollableView;
            if (listView.getChildCount() > 0)
            {
                if (listView.getAdapter() == null)
                    return 0;

                // A layout manager must be set, because both branches call it.
                RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
                if (returnTop)
                {
                    View topChild = listView.getChildAt(0);
                    // Decorated height and top include item decoration insets, so the estimate
                    // counts dividers and spacing.
                    offset = listView.getChildAdapterPosition(topChild) * layoutManager.getDecoratedMeasuredHeight(topChild) - layoutManager.getDecoratedTop(topChild);
                }
                else
                {
                    View bottomChild =listView.getChildAt(listView.getChildCount() - 1);
                    // Multiplies by the items left after the last visible one.
                    offset = (listView.getAdapter().getItemCount() - listView.getChildAdapterPosition(bottomChild) - 1) * layoutManager.getDecoratedMeasuredHeight(bottomChild) + layoutManager.getDecoratedBottom(bottomChild) - listView.getHeight();
                }
            }
        }
        return offset;
    }
}
