/*
 * Adapts common scrolling widgets to ScrollEdgeDetector, so a caller can ask a content view
 * whether it sits at its top or bottom edge. createScrollChecker picks an adapter by the child's
 * type. Each adapter reads the widget's scroll offset or visible children on every call; only the
 * RecyclerView adapter also caches state, its layout manager.
 */
package cn.branonex.drivingtest.widget.pullrefresh.api;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class ScrollEdgeHelper {

    /**
     * A view that implements ScrollEdgeDetector itself is returned unchanged, ahead of the
     * built-in adapters. Null input and unsupported view types both return null, so callers must
     * check the result.
     */
    public static ScrollEdgeDetector createScrollChecker(View child) {
        if (child == null) {
            return null;
        }
        if (child instanceof ScrollEdgeDetector) {
            return (ScrollEdgeDetector) child;
        }

        if (child instanceof AbsListView) {
            return new AbsListViewScrollChecker((AbsListView) child);
        }

        if (child instanceof ScrollView) {
            return new ScrollViewScrollChecker((ScrollView) child);
        }

        if (child instanceof WebView) {
            return new WebViewScrollChecker((WebView) child);
        }

        if (child instanceof RecyclerView) {
            return new RecyclerViewScrollChecker((RecyclerView) child);
        }
        return null;
    }

    private static class WebViewScrollChecker implements ScrollEdgeDetector {
        WebView webView;

        public WebViewScrollChecker(WebView view) {
            this.webView = view;
        }

        @Override
        public boolean isAtTop() {
            return webView.getScrollY() <= 0;
        }

        @Override
        public boolean isAtBottom() {
            // getContentHeight is scaled by getScale to screen pixels. Example: content 1000,
            // scale 1.5 and view height 600 give 1500 - 600, so the bottom is reached at scrollY
            // 900.
            return webView.getScrollY() >= webView.getContentHeight() * webView.getScale() - webView.getMeasuredHeight();
        }
    }

    private static class RecyclerViewScrollChecker implements ScrollEdgeDetector {
        RecyclerView recyclerView;
        LinearLayoutManager layoutManager;

        public RecyclerViewScrollChecker(RecyclerView listView) {
            this.recyclerView = listView;
        }

        /**
         * Looks the manager up on first use and keeps it once found; a missing manager, or one
         * that is not a LinearLayoutManager, makes both edge checks return false.
         */
        private void ensureLayoutManager() {
            if (layoutManager == null) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager != null && manager instanceof LinearLayoutManager) {
                    layoutManager = (LinearLayoutManager) manager;
                }
            }
        }

        @Override
        public boolean isAtTop() {
            ensureLayoutManager();
            if (layoutManager != null) {
                // An empty adapter counts as the top; otherwise item 0 must be on screen with its
                // top not above the top padding, and its view is read as child 0.
                return layoutManager.getItemCount() == 0 || (layoutManager.findFirstVisibleItemPosition() == 0 &&
                        recyclerView.getChildAt(0).getTop() >= recyclerView.getPaddingTop());
            }
            return false;
        }

        @Override
        public boolean isAtBottom() {
            ensureLayoutManager();
            if (layoutManager != null) {
                int count = layoutManager.getItemCount();
                // Uses the last completely visible position, so a last item that is cut off at the
                // bottom edge does not count yet.
                return count == 0 || layoutManager.findLastCompletelyVisibleItemPosition() == count - 1;
            }
            return false;
        }
    }

    private static class ScrollViewScrollChecker implements ScrollEdgeDetector {
        ScrollView scrollView;

        public ScrollViewScrollChecker(ScrollView scroll) {
            this.scrollView = scroll;
        }

        @Override
        public boolean isAtTop() {
            return scrollView.getScrollY() <= 0;
        }

        @Override
        public boolean isAtBottom() {
            // A ScrollView with no child counts as at the bottom. Example: a child 2000 high
            // inside an 800-high ScrollView reaches the bottom at scrollY 1200.
            return scrollView.getChildCount() == 0 || scrollView.getScrollY()
                    >= scrollView.getChildAt(0).getHeight() - scrollView.getMeasuredHeight();
        }
    }

    private static class AbsListViewScrollChecker implements ScrollEdgeDetector {
        AbsListView listView;

        public AbsListViewScrollChecker(AbsListView listView) {
            this.listView = listView;
        }

        @Override
        public boolean isAtTop() {
            final int paddingTop = listView.getPaddingTop();
            // The rule matches the RecyclerView check: an empty list, or item 0 visible with its
            // top at or below the top padding.
            return listView.getCount() == 0 || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= paddingTop);
        }

        @Override
        public boolean isAtBottom() {
            int firstVisibleItemPosition = listView.getFirstVisiblePosition();
            int lastVisibleItemPosition = listView.getLastVisiblePosition();
            int lastItemPosition = listView.getCount() - 1;
            // 空列表
            if (lastItemPosition == -1) {
                return true;
            }
            if (lastVisibleItemPosition == lastItemPosition) {
                final int paddingBottom = listView.getPaddingBottom();
                // getChildAt indexes only visible children, so the last position is offset by the
                // first visible one. With first 10 and last 14 of 15 items, child 4 is used, and
                // its bottom must lie within the height minus the bottom padding.
                final int childIndex = lastVisibleItemPosition - firstVisibleItemPosition;
                final View childAt = listView.getChildAt(childIndex);
                if (childAt != null) {
                    return childAt.getBottom() <= listView.getMeasuredHeight() - paddingBottom;
                }
            }
            return false;
        }
    }
}
