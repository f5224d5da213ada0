/*
 * Binds the four views of CoachCommentListActivity's layout into its package-visible fields and
 * clears them again. bind looks up each id in the given source and casts the view to the field's
 * type. unbind sets the same four fields to null, so it belongs after bind, once the views are no
 * longer needed.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

// Generated code from Butter Knife. Do not modify!
public class CoachCommentListActivity$$ViewBinder<T extends CoachCommentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from source, so each
    // id must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.tips_view, "field 'tipsView'");
  }

  @Override public void unbind(T target) {
    target.rootView = null;
    target.refreshLayout = null;
    target.mListView = null;
    target.tipsView = null;
  }
}
