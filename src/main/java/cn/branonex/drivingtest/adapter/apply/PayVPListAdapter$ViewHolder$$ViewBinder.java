/*
 * Wires each view in a pay-option list row to a field of the adapter's ViewHolder, and unwires
 * them again. bind looks up every required view by id in the row, casts it to the field's type and
 * stores it on the target. The name view also gets a click handler that calls the holder's
 * onWenhaoClick. unbind clears the same eight fields, so the holder stops referencing the row's
 * views.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class PayVPListAdapter$ViewHolder$$ViewBinder<T extends PayVPListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the layout has no view with this
    // id, so a missing id in the row layout shows up at bind time, not later as a null field.
    view = (View) finder.findRequiredView(source, R.id.apply_services_checkbox, "field 'applyServicesCheckbox'");
    target.applyServicesCheckbox = (TextView) finder.castView(view, R.id.apply_services_checkbox, "field 'applyServicesCheckbox'");
    view = (View) finder.findRequiredView(source, R.id.apply_services_name, "field 'applyServicesName' and method 'onWenhaoClick'");
    target.applyServicesName = (TextView) finder.castView(view, R.id.apply_services_name, "field 'applyServicesName'");
    // ButterKnife's DebouncingOnClickListener drops further clicks that arrive before the current
    // one has been handled, so a fast double tap opens the detail screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWenhaoClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.apply_payback_price, "field 'applyPaybackPrice'");
    target.applyPaybackPrice = (TextView) finder.castView(view, R.id.apply_payback_price, "field 'applyPaybackPrice'");
    view = (View) finder.findRequiredView(source, R.id.apply_original_price, "field 'applyOriginalPrice'");
    target.applyOriginalPrice = (TextView) finder.castView(view, R.id.apply_original_price, "field 'applyOriginalPrice'");
    view = (View) finder.findRequiredView(source, R.id.apply_payback_hint, "field 'applyPaybackHint'");
    target.applyPaybackHint = (TextView) finder.castView(view, R.id.apply_payback_hint, "field 'applyPaybackHint'");
    // The container id apply_services_container is stored in the field applyPayContainer; the id
    // name and field name differ, so search by id when tracing the row click.
    view = (View) finder.findRequiredView(source, R.id.apply_services_container, "field 'applyPayContainer'");
    target.applyPayContainer = (RelativeLayout) finder.castView(view, R.id.apply_services_container, "field 'applyPayContainer'");
    view = (View) finder.findRequiredView(source, R.id.services_root_view, "field 'servicesRootView'");
    target.servicesRootView = (LinearLayout) finder.castView(view, R.id.services_root_view, "field 'servicesRootView'");
    view = (View) finder.findRequiredView(source, R.id.iv_car_festival2, "field 'ivCarFestival'");
    target.ivCarFestival = (ImageView) finder.castView(view, R.id.iv_car_festival2, "field 'ivCarFestival'");
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared in the same set that bind filled; any field added to bind needs a
    // matching line here.
    target.applyServicesCheckbox = null;
    target.applyServicesName = null;
    target.applyPaybackPrice = null;
    target.applyOriginalPrice = null;
    target.applyPaybackHint = null;
    target.applyPayContainer = null;
    target.servicesRootView = null;
    target.ivCarFestival = null;
  }
}
