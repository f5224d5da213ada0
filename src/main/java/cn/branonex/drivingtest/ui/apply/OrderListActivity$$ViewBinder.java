/*
 * Connects OrderListActivity's four view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind. Each id is looked up as a required view, so a layout
 * missing any of them fails during bind and not later with a null field. castView then converts
 * each view to the field's declared type.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.tips_view, "field 'tipsView'");
  }

  /**
   * Nulls every field set in bind, so the activity no longer holds the released views.
   */
  @Override public void unbind(T target) {
    target.rootView = null;
    target.refreshLayout = null;
    target.mListView = null;
    target.tipsView = null;
  }
}
