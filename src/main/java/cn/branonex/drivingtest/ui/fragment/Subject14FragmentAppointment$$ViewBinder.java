/*
 * Connects the appointment fragment's fields to views in its inflated layout and attaches the
 * bus-link click handlers. bind looks up each id in the source through the ButterKnife finder and
 * assigns the result to the matching field, casting wherever the field is narrower than View.
 * unbind sets the same fields back to null. The fragment calls ButterKnife.bind right after
 * inflating, so these fields are filled before any of its loading code runs. Every lookup is a
 * required one, so the layout must contain each id listed here.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

/**
 * The generic bound lets one binder serve the fragment class and any subclass of it, since every
 * assignment goes through T.
 */
public class Subject14FragmentAppointment$$ViewBinder<T extends Subject14FragmentAppointment> implements ButterKnife.ViewBinder<T> {
  /**
   * The text passed with each lookup names the field, or the method, that needs the view, so a
   * missing id or a wrong view type can be reported against that member; the lookups do not depend
   * on one another's order.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // contentView, formView, successView and actionContainer are declared as plain View, so the
    // found view is assigned directly; castView is used only for fields of a narrower type.
    view = finder.findRequiredView(source, R.id.appoint_subject14_content, "field 'contentView'");
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.appoint_subject14_empty, "field 'emptyViewStub'");
    target.emptyViewStub = finder.castView(view, R.id.appoint_subject14_empty, "field 'emptyViewStub'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_form, "field 'formView'");
    target.formView = view;
    view = finder.findRequiredView(source, R.id.appoint_subject14_success, "field 'successView'");
    target.successView = view;
    // The two grids are custom AutoHeightGridView widgets, so the layout must use that widget
    // class for these ids, or the cast fails during bind.
    view = finder.findRequiredView(source, R.id.appoint_subject14_date_grid, "field 'formDateGrid'");
    target.formDateGrid = finder.castView(view, R.id.appoint_subject14_date_grid, "field 'formDateGrid'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_round_grid, "field 'formRoundGrid'");
    target.formRoundGrid = finder.castView(view, R.id.appoint_subject14_round_grid, "field 'formRoundGrid'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_place_title, "field 'formPlaceTitle'");
    target.formPlaceTitle = finder.castView(view, R.id.appoint_subject14_place_title, "field 'formPlaceTitle'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_address, "field 'formAddress'");
    target.formAddress = finder.castView(view, R.id.appoint_subject14_address, "field 'formAddress'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_route, "field 'formRoute'");
    target.formRoute = finder.castView(view, R.id.appoint_subject14_route, "field 'formRoute'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_success_name, "field 'successName'");
    target.successName = finder.castView(view, R.id.appoint_subject14_success_name, "field 'successName'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_success_date, "field 'successDate'");
    target.successDate = finder.castView(view, R.id.appoint_subject14_success_date, "field 'successDate'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_success_time, "field 'successTime'");
    target.successTime = finder.castView(view, R.id.appoint_subject14_success_time, "field 'successTime'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_success_place, "field 'successPlace'");
    target.successPlace = finder.castView(view, R.id.appoint_subject14_success_place, "field 'successPlace'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_success_address, "field 'successAddress'");
    target.successAddress = finder.castView(view, R.id.appoint_subject14_success_address, "field 'successAddress'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_success_route, "field 'successRoute'");
    target.successRoute = finder.castView(view, R.id.appoint_subject14_success_route, "field 'successRoute'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_action_container, "field 'actionContainer'");
    target.actionContainer = view;
    view = finder.findRequiredView(source, R.id.appoint_subject14_action_warning, "field 'actionWarning'");
    target.actionWarning = finder.castView(view, R.id.appoint_subject14_action_warning, "field 'actionWarning'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_action_no, "field 'actionNo'");
    target.actionNo = finder.castView(view, R.id.appoint_subject14_action_no, "field 'actionNo'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_action, "field 'action'");
    target.action = finder.castView(view, R.id.appoint_subject14_action, "field 'action'");
    view = finder.findRequiredView(source, R.id.appoint_subject14_warning, "field 'warning'");
    target.warning = finder.castView(view, R.id.appoint_subject14_warning, "field 'warning'");
    // One lookup serves both the busContainer field and its click binding, which is why the
    // description names the field and the method together.
    view = finder.findRequiredView(source, R.id.appoint_detail_car_container, "field 'busContainer' and method 'viewBus'");
    target.busContainer = finder.castView(view, R.id.appoint_detail_car_container, "field 'busContainer'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // opens the bus page at most once; the view, not the fragment, holds this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.viewBus();
      }
    });
    view = finder.findRequiredView(source, R.id.appoint_subject14_score, "field 'scoreStub'");
    target.scoreStub = finder.castView(view, R.id.appoint_subject14_score, "field 'scoreStub'");
    view = finder.findRequiredView(source, R.id.tips_view, "field 'loadingDataTipsView'");
    target.loadingDataTipsView = finder.castView(view, R.id.tips_view, "field 'loadingDataTipsView'");
    // appoint_detail_car has no field of its own, so only its click is bound; a tap on it or on
    // its container ends in the same viewBus call.
    view = finder.findRequiredView(source, R.id.appoint_detail_car, "method 'viewBus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.viewBus();
      }
    });
  }

  /**
   * Only the fields assigned in bind are cleared here; the click listeners stay attached to the
   * views, and the fragment's own lazily inflated views are not touched.
   */
  @Override public void unbind(T target) {
    target.contentView = null;
    target.emptyViewStub = null;
    target.formView = null;
    target.successView = null;
    target.formDateGrid = null;
    target.formRoundGrid = null;
    target.formPlaceTitle = null;
    target.formAddress = null;
    target.formRoute = null;
    target.successName = null;
    target.successDate = null;
    target.successTime = null;
    target.successPlace = null;
    target.successAddress = null;
    target.successRoute = null;
    target.actionContainer = null;
    target.actionWarning = null;
    target.actionNo = null;
    target.action = null;
    target.warning = null;
    target.busContainer = null;
    target.scoreStub = null;
    target.loadingDataTipsView = null;
  }
}
