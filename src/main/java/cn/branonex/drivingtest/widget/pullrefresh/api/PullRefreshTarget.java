/*
 * Extends PullRefreshHost with two calls: accepting a PullRefreshLayout and reporting the current
 * refresh state as an int.
 */
package cn.branonex.drivingtest.widget.pullrefresh.api;

import cn.branonex.drivingtest.widget.pullrefresh.base.PullRefreshBase.PullRefreshHost;
import cn.branonex.drivingtest.widget.pullrefresh.base.PullRefreshLayout;

public interface PullRefreshTarget extends PullRefreshHost {

    void setPullRefreshLayout(PullRefreshLayout layout);

    int getRefreshState();

}
