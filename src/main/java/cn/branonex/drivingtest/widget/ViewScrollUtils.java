/*
 * Holds one static check of whether a list is scrolled to its very top.
 */
package cn.branonex.drivingtest.widget;

import android.widget.AbsListView;

/**
 * 列表滚动位置的判断。
 */
public final class ViewScrollUtils {

    private ViewScrollUtils() {
    }

    /**
     * 列表为空，或第一项完整地在顶部时为true。
     */
    public static boolean isAtTop(AbsListView listView) {
        // A null or childless list counts as at the top. Otherwise a list scrolled even 1 px into
        // item 0 returns false.
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }
}
