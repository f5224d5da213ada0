/*
 * Binds the appointment list screen's five views to AppointmentListActivity. bind finds each
 * required id in the source and casts it into the matching field, with no click listeners
 * involved. unbind sets the same five fields back to null.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class AppointmentListActivity$$ViewBinder<T extends AppointmentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, and the quoted field name appears in its error.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.appoint_list_top_hint, "field 'topHint'");
    target.topHint = finder.castView(view, R.id.appoint_list_top_hint, "field 'topHint'");
    view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.tips_view, "field 'tipsView'");
  }

  @Override public void unbind(T target) {
    target.rootView = null;
    target.refreshLayout = null;
    target.mListView = null;
    target.topHint = null;
    target.tipsView = null;
  }
}
