/*
 * Base for tab pages that report list scrolling to a shared ScrollTabHolder and need to know the
 * height of the header laid over them.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

public abstract class BaseScrollTabFragment extends Fragment implements ScrollTabHolder {
    protected ScrollTabHolder scrollTabHolder;
    protected int headerHeight;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }

    /**
     * Left empty, so a page ignores scroll reports from other pages unless a subclass overrides
     * this.
     */
    @Override
    public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }
}
