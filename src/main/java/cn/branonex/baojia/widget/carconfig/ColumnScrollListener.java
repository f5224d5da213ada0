/*
 * Reports one column's new horizontal scroll offset, so other rows can scroll to it.
 */
package cn.branonex.baojia.widget.carconfig;

/**
 * 对比表中一列横向滚动时回调，用来让其它行跟着滚到同一位置。
 */
public interface ColumnScrollListener {
    void onScroll(int x);
}
