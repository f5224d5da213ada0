/*
 * Binds CoachersListActivity's three view fields from source. bind looks up each id with
 * findRequiredView, which throws when the layout lacks that id, and casts the view to the field's
 * declared type. unbind sets the same three fields back to null so the activity no longer holds
 * the views.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class CoachersListActivity$$ViewBinder<T extends CoachersListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list uses the platform id android.R.id.list, not an id from the app's R class.
    view = finder.findRequiredView(source, android.R.id.list, "field 'loadMoreListView'");
    target.loadMoreListView = finder.castView(view, android.R.id.list, "field 'loadMoreListView'");
    view = finder.findRequiredView(source, R.id.fixedSwipeRefreshLayout, "field 'fixedSwipeRefreshLayout'");
    target.fixedSwipeRefreshLayout = finder.castView(view, R.id.fixedSwipeRefreshLayout, "field 'fixedSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.tips_view, "field 'tipsView'");
  }

  @Override public void unbind(final T target) {
    target.loadMoreListView = null;
    target.fixedSwipeRefreshLayout = null;
    target.tipsView = null;
  }
}
