/*
 * Looks up each view the fragment needs in the given source by resource id, stores it in the
 * matching field of the target, and attaches click handlers that call the target's viewBus method.
 * bind must run after the fragment's layout is inflated and before any of these fields is read.
 * unbind clears the same fields afterwards so the target stops holding the views. The description
 * strings name the target's fields and methods and serve only to make a lookup error readable.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.view.View;

import cn.branonex.drivingtest.R;

public class SubjectMockFragment$$ViewBinder<T extends cn.branonex.drivingtest.ui.fragment.SubjectMockFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each step overwrites it before assigning or casting,
    // so its value between steps carries nothing.
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from source, so
    // a layout lacking any of these ids stops binding at that point rather than leaving a null
    // field. Fields typed as plain View are assigned directly without a cast.
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_content, "field 'contentView'");
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_empty, "field 'emptyViewStub'");
    // castView converts the found view to the field's declared type, here a ViewStub, and reports
    // the same field description if the view is of another type.
    target.emptyViewStub = finder.castView(view, R.id.appoint_subject_mock_empty, "field 'emptyViewStub'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_form, "field 'formView'");
    target.formView = view;
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_success, "field 'successView'");
    target.successView = view;
    // The car container is both a field and a click target, which is why its description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.appoint_detail_car_container, "field 'carView' and method 'viewBus'");
    target.carView = view;
    // The debouncing listener lets a burst of fast taps reach viewBus once, so the bus page is not
    // opened several times from one gesture.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.viewBus();
      }
    });
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_time, "field 'formPlanTime'");
    target.formPlanTime = finder.castView(view, R.id.appoint_subject_mock_time, "field 'formPlanTime'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_grid, "field 'formRecyclerView'");
    target.formRecyclerView = finder.castView(view, R.id.appoint_subject_mock_grid, "field 'formRecyclerView'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_address_container, "field 'formAddressContainer'");
    target.formAddressContainer = view;
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_address, "field 'formAddress'");
    target.formAddress = finder.castView(view, R.id.appoint_subject_mock_address, "field 'formAddress'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_route, "field 'formRoute'");
    target.formRoute = finder.castView(view, R.id.appoint_subject_mock_route, "field 'formRoute'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_success_name, "field 'successName'");
    target.successName = finder.castView(view, R.id.appoint_subject_mock_success_name, "field 'successName'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_success_date, "field 'successDate'");
    target.successDate = finder.castView(view, R.id.appoint_subject_mock_success_date, "field 'successDate'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_success_time, "field 'successTime'");
    target.successTime = finder.castView(view, R.id.appoint_subject_mock_success_time, "field 'successTime'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_success_place, "field 'successPlace'");
    target.successPlace = finder.castView(view, R.id.appoint_subject_mock_success_place, "field 'successPlace'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_success_address, "field 'successAddress'");
    target.successAddress = finder.castView(view, R.id.appoint_subject_mock_success_address, "field 'successAddress'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_success_route, "field 'successRoute'");
    target.successRoute = finder.castView(view, R.id.appoint_subject_mock_success_route, "field 'successRoute'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_action_container, "field 'actionContainer'");
    target.actionContainer = view;
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_action_warning, "field 'actionWarning'");
    target.actionWarning = finder.castView(view, R.id.appoint_subject_mock_action_warning, "field 'actionWarning'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_action_no, "field 'actionNo'");
    target.actionNo = finder.castView(view, R.id.appoint_subject_mock_action_no, "field 'actionNo'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_action_confirm, "field 'action'");
    target.action = finder.castView(view, R.id.appoint_subject_mock_action_confirm, "field 'action'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_warning, "field 'warning'");
    target.warning = finder.castView(view, R.id.appoint_subject_mock_warning, "field 'warning'");
    view = finder.findRequiredView(source, R.id.appoint_subject_mock_score, "field 'scoreStub'");
    target.scoreStub = finder.castView(view, R.id.appoint_subject_mock_score, "field 'scoreStub'");
    view = finder.findRequiredView(source, R.id.tips_view, "field 'loadingDataTipsView'");
    target.loadingDataTipsView = finder.castView(view, R.id.tips_view, "field 'loadingDataTipsView'");
    // This id has no field, only the click binding, so the view is looked up solely to attach a
    // second listener calling the same viewBus; unbind therefore has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.appoint_detail_car, "method 'viewBus'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.viewBus();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here, in the same order, but the click listeners stay on
    // the views and still capture target until those views are released.
    target.contentView = null;
    target.emptyViewStub = null;
    target.formView = null;
    target.successView = null;
    target.carView = null;
    target.formPlanTime = null;
    target.formRecyclerView = null;
    target.formAddressContainer = null;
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
    target.scoreStub = null;
    target.loadingDataTipsView = null;
  }
}
