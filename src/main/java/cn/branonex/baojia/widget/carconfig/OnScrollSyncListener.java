/*
 * Passes every onScroll offset on unchanged to the abstract onScrollSync, which subclasses
 * implement.
 */
package cn.branonex.baojia.widget.carconfig;

/**
 * 同步横向滚动的回调：onScroll 转给 onScrollSync。
 */
public abstract class OnScrollSyncListener implements ColumnScrollListener {

    public abstract void onScrollSync(int x);

    @Override
    public void onScroll(int x) {
        onScrollSync(x);
    }
}
