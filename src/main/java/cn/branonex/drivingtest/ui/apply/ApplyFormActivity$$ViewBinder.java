/*
 * Looks up each view the ApplyFormActivity layout must contain by resource id, casts it to the
 * field's declared type and stores it on the target. It also attaches click listeners that forward
 * to the activity's onConfirmClick, onNameClick and onTelClick. bind needs the layout already set
 * on the source, because findRequiredView throws for any id it cannot find, and the quoted
 * description names the field or method in that error. unbind clears the same eleven view fields.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.schooldetail.AutoBreakLinearLayout;
import cn.branonex.drivingtest.widget.schooldetail.TagAddNameView;

public class ApplyFormActivity$$ViewBinder<T extends ApplyFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_class_form_name, "field 'formName'");
    target.formName = finder.castView(view, R.id.apply_class_form_name, "field 'formName'");
    view = finder.findRequiredView(source, R.id.apply_class_form_tel, "field 'formTel'");
    target.formTel = finder.castView(view, R.id.apply_class_form_tel, "field 'formTel'");
    // The submit button is both a field and a click source, so one lookup serves both, and the
    // description names both for the error message.
    view = finder.findRequiredView(source, R.id.apply_class_form_go, "field 'formGo' and method 'onConfirmClick'");
    target.formGo = finder.castView(view, R.id.apply_class_form_go, "field 'formGo'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not run
    // onConfirmClick twice and send two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.apply_class_form_bdcode_edit, "field 'applyClassFormBdcodeEdit'");
    target.applyClassFormBdcodeEdit = finder.castView(view, R.id.apply_class_form_bdcode_edit, "field 'applyClassFormBdcodeEdit'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tagAddName, "field 'tagAddNameView'");
    target.tagAddNameView = finder.castView(view, R.id.tagAddName, "field 'tagAddNameView'");
    view = finder.findRequiredView(source, R.id.tv_originalprice, "field 'tvOriginalPrice'");
    target.tvOriginalPrice = finder.castView(view, R.id.tv_originalprice, "field 'tvOriginalPrice'");
    view = finder.findRequiredView(source, R.id.autoBreakHotSellingClassType, "field 'autoBreakLinearLayout'");
    target.autoBreakLinearLayout = finder.castView(view, R.id.autoBreakHotSellingClassType, "field 'autoBreakLinearLayout'");
    view = finder.findRequiredView(source, R.id.iv_car_festival, "field 'ivCarFestival'");
    target.ivCarFestival = finder.castView(view, R.id.iv_car_festival, "field 'ivCarFestival'");
    // The name and phone containers are looked up only to attach click handlers; no field keeps
    // them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.apply_class_form_name_container, "method 'onNameClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onNameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.apply_class_form_tel_container, "method 'onTelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onTelClick();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.formName = null;
    target.formTel = null;
    target.formGo = null;
    target.applyClassFormBdcodeEdit = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tagAddNameView = null;
    target.tvOriginalPrice = null;
    target.autoBreakLinearLayout = null;
    target.ivCarFestival = null;
  }
}
