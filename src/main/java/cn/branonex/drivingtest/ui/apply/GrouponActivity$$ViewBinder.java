/*
 * Wires GrouponActivity's three view fields to views found by id in the given source. bind looks
 * each one up as a required view, casts the refresh layout and the list view to their widget
 * types, and stores the toolbar placeholder as a plain View. unbind clears all three so the
 * activity no longer holds them.
 */
package cn.branonex.drivingtest.ui.apply;

import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadMoreListView;

public class GrouponActivity$$ViewBinder<T extends cn.branonex.drivingtest.ui.apply.GrouponActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = (FixedSwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = (LoadMoreListView) finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.abs_toolbar_fake, "field 'fakeBg'");
        target.fakeBg = view;
    }

    @Override public void unbind(T target) {
        target.refreshLayout = null;
        target.mListView = null;
        target.fakeBg = null;
    }
}
