/*
 * Wires InstallmentActivity's refresh layout, list view and loading tips view to the views with
 * matching ids in the source, casting each one to its widget type; unbind clears all three fields.
 */
package cn.branonex.drivingtest.ui.apply;

import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

public class InstallmentActivity$$ViewBinder<T extends cn.branonex.drivingtest.ui.apply.InstallmentActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = (FixedSwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = (LoadMoreListView) finder.castView(view, R.id.listview, "field 'mListView'");
        // The tips view covers the loading and error states that the activity shows before its
        // list becomes visible.
        view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
        target.tipsView = (LoadingDataTipsView) finder.castView(view, R.id.tips_view, "field 'tipsView'");
    }

    @Override public void unbind(T target) {
        target.refreshLayout = null;
        target.mListView = null;
        target.tipsView = null;
    }
}
