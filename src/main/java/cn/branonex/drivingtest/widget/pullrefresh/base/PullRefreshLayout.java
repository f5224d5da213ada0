/*
 * Treats a PullRefreshTarget child as header and a PullRefreshable child as footer, gives both
 * this layout once the children are bound, and takes the resting distances from their
 * getRefreshState values. Its public methods animate the offset to a resting point or back to 0
 * through smoothScrollTo, which then reports ACTION_SETTLED to the host on that side.
 */
package cn.branonex.drivingtest.widget.pullrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.branonex.drivingtest.widget.pullrefresh.api.PullRefreshTarget;
import cn.branonex.drivingtest.widget.pullrefresh.api.PullRefreshable;

/**
 * 下拉刷新布局：子视图里的PullRefreshTarget（如RefreshView）是头部，PullRefreshable（如LoadMoreView）
 * 是尾部，其余第一个是内容。头部/尾部通过startRefresh/finishRefresh、startLoadMore/finishLoadMore控制停靠。
 */
public class PullRefreshLayout extends PullRefreshBase {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHeader(View child) {
        return child instanceof PullRefreshTarget;
    }

    @Override
    protected boolean isFooter(View child) {
        return child instanceof PullRefreshable;
    }

    @Override
    protected void onChildrenBound() {
        // The casts match the types isHeader and isFooter used to pick these children.
        if (headerView != null) {
            ((PullRefreshTarget) headerView).setPullRefreshLayout(this);
        }
        if (footerView != null) {
            ((PullRefreshable) footerView).setPullRefreshLayout(this);
        }
    }

    @Override
    protected int getHeaderRefreshOffset() {
        // Without a header the distance is 0.
        return headerView == null ? 0 : ((PullRefreshTarget) headerView).getRefreshState();
    }

    @Override
    protected int getFooterRefreshOffset() {
        return footerView == null ? 0 : ((PullRefreshable) footerView).getRefreshState();
    }

    /** 露出头部并停靠，头部随之开始刷新 */
    public void startRefresh() {
        if (headerView != null) {
            // Negative because the header is shown by negative scrollY; without a header the call
            // does nothing.
            smoothScrollTo(-getHeaderRefreshOffset());
        }
    }

    /** 收起头部 */
    public void finishRefresh() {
        // Returns to 0 whichever side is showing; finishLoadMore does the same.
        smoothScrollTo(0);
    }

    /** 露出尾部并停靠，尾部随之开始加载 */
    public void startLoadMore() {
        if (footerView != null) {
            // Positive because the footer is shown by positive scrollY.
            smoothScrollTo(getFooterRefreshOffset());
        }
    }

    /** 收起尾部 */
    public void finishLoadMore() {
        smoothScrollTo(0);
    }
}
