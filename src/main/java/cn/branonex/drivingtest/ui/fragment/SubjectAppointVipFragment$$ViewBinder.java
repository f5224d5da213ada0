/*
 * Binds the views of SubjectAppointVipFragment's layout to its annotated fields, and clears them
 * again. bind looks up each id in the source, casts it where the field's type needs it and assigns
 * it; unbind sets the same eight fields back to null.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class SubjectAppointVipFragment$$ViewBinder<T extends SubjectAppointVipFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted field
    // description names the field in that error; castView then converts the found View to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.subject_appoint_vip_content, "field 'contentView'");
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.subject_appoint_vip_empty, "field 'emptyViewStub'");
    target.emptyViewStub = finder.castView(view, R.id.subject_appoint_vip_empty, "field 'emptyViewStub'");
    view = finder.findRequiredView(source, R.id.subject_appoint_vip_form, "field 'formView'");
    target.formView = view;
    view = finder.findRequiredView(source, R.id.subject_appoint_vip_time, "field 'formPlanTime'");
    target.formPlanTime = finder.castView(view, R.id.subject_appoint_vip_time, "field 'formPlanTime'");
    view = finder.findRequiredView(source, R.id.subject_appoint_vip_grid, "field 'formRecyclerView'");
    target.formRecyclerView = finder.castView(view, R.id.subject_appoint_vip_grid, "field 'formRecyclerView'");
    view = finder.findRequiredView(source, R.id.subject_appoint_vip_action_confirm, "field 'action'");
    target.action = finder.castView(view, R.id.subject_appoint_vip_action_confirm, "field 'action'");
    view = finder.findRequiredView(source, R.id.subject_appoint_vip_warning, "field 'warning'");
    target.warning = finder.castView(view, R.id.subject_appoint_vip_warning, "field 'warning'");
    view = finder.findRequiredView(source, R.id.tips_view, "field 'loadingDataTipsView'");
    target.loadingDataTipsView = finder.castView(view, R.id.tips_view, "field 'loadingDataTipsView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping every reference lets the fragment stop holding views from a layout that has been
    // torn down; this list must stay in step with the assignments in bind.
    target.contentView = null;
    target.emptyViewStub = null;
    target.formView = null;
    target.formPlanTime = null;
    target.formRecyclerView = null;
    target.action = null;
    target.warning = null;
    target.loadingDataTipsView = null;
  }
}
