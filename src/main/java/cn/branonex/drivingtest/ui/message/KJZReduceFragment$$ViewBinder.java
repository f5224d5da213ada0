/*
 * Binds KJZReduceFragment's list, swipe-refresh and loading views from the inflated view passed as
 * source, and nulls them on unbind. The fragment calls bind in onCreateView and unbind in
 * onDestroyView, so the fields are set only between those two calls.
 */
package cn.branonex.drivingtest.ui.message;

import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

public class KJZReduceFragment$$ViewBinder<T extends KJZReduceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        // Each id must exist in the inflated layout and hold a view of the field's type, or
        // binding fails here.
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.swipeRefreshLayout = null;
        target.loadingView = null;
    }
}
