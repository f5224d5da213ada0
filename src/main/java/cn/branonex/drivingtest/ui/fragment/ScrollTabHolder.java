/*
 * Contract between tab pages and their host for syncing a shared header with each page's list
 * scroll.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.widget.AbsListView;
import android.widget.ListView;

public interface ScrollTabHolder {
    void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
    void adjustScrollOffset(int scrollHeight);
    ListView getListView();
}
