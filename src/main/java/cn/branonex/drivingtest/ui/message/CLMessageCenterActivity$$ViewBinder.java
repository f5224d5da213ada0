/*
 * Binds the list, loading-tips and swipe-refresh views of CLMessageCenterActivity by id in bind,
 * and nulls the same three fields in unbind. Each lookup is required, so a layout missing any of
 * the three ids makes binding fail.
 */
package cn.branonex.drivingtest.ui.message;

import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

public class CLMessageCenterActivity$$ViewBinder<T extends CLMessageCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        // castView casts to the field's declared type, LoadMoreListView here, so a view of another
        // class under this id fails at this point.
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.loadingView = null;
        target.swipeRefreshLayout = null;
    }
}
