/*
 * Connects the payment screen's layout to an activity instance: bind looks up each view by its
 * resource id, stores it in the matching field of the target and attaches click listeners that
 * call the target's handlers. unbind clears those same fields again. bind must run after the
 * layout is set, since every lookup goes through the required-view path, and unbind undoes only
 * the field assignments.
 */
package cn.branonex.drivingtest.ui.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class CommonPayActivity$$ViewBinder<T extends CommonPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through the finder against source, and the single view local is reused for
   * each id in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and handler so that a missing view can be reported.
    // The three pay type views are kept as plain View, so they need no cast.
    view = finder.findRequiredView(source, R.id.apply_class_pay_alipay, "field 'typeAlipay' and method 'onPayTypeClick'");
    target.typeAlipay = view;
    // All three pay type views share one handler, which gets the clicked view and tells them apart
    // by identity. The debouncing listener keeps a quick double tap from firing the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onPayTypeClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_class_pay_wechat, "field 'typeWechat' and method 'onPayTypeClick'");
    target.typeWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onPayTypeClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_class_pay_baidu, "field 'typeBaidu' and method 'onPayTypeClick'");
    target.typeBaidu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onPayTypeClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_value_package_name, "field 'headerName'");
    // castView converts the found view to the field's declared type, here TextView.
    target.headerName = finder.castView(view, R.id.apply_value_package_name, "field 'headerName'");
    view = finder.findRequiredView(source, R.id.apply_pay_amount, "field 'headerAmount'");
    target.headerAmount = finder.castView(view, R.id.apply_pay_amount, "field 'headerAmount'");
    view = finder.findRequiredView(source, R.id.tv_original_price, "field 'tvOriginalPrice'");
    target.tvOriginalPrice = finder.castView(view, R.id.tv_original_price, "field 'tvOriginalPrice'");
    view = finder.findRequiredView(source, R.id.apply_pay_price, "field 'toPayView'");
    target.toPayView = finder.castView(view, R.id.apply_pay_price, "field 'toPayView'");
    view = finder.findRequiredView(source, R.id.apply_pay_go, "field 'payGo' and method 'onPayGoClick'");
    // The pay button is both stored and wired for clicks, and its handler takes no argument, so
    // the clicked view is dropped.
    target.payGo = finder.castView(view, R.id.apply_pay_go, "field 'payGo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onPayGoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.apply_value_package_desc, "field 'applyValuePackageDesc'");
    target.applyValuePackageDesc = finder.castView(view, R.id.apply_value_package_desc, "field 'applyValuePackageDesc'");
    view = finder.findRequiredView(source, R.id.apply_name_phone, "field 'applyNamePhone'");
    target.applyNamePhone = finder.castView(view, R.id.apply_name_phone, "field 'applyNamePhone'");
    view = finder.findRequiredView(source, R.id.apply_class_identify_et, "field 'applyClassIdentifyEt'");
    target.applyClassIdentifyEt = finder.castView(view, R.id.apply_class_identify_et, "field 'applyClassIdentifyEt'");
    view = finder.findRequiredView(source, R.id.apply_class_pay_identify_container, "field 'applyClassPayIdentifyContainer'");
    target.applyClassPayIdentifyContainer = finder.castView(view, R.id.apply_class_pay_identify_container, "field 'applyClassPayIdentifyContainer'");
    // The help view is wired for clicks but not stored in any field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.apply_pay_help, "method 'onHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onHelp();
      }
    });
  }

  /**
   * Only the twelve stored fields are nulled; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.typeAlipay = null;
    target.typeWechat = null;
    target.typeBaidu = null;
    target.headerName = null;
    target.headerAmount = null;
    target.tvOriginalPrice = null;
    target.toPayView = null;
    target.payGo = null;
    target.applyValuePackageDesc = null;
    target.applyNamePhone = null;
    target.applyClassIdentifyEt = null;
    target.applyClassPayIdentifyContainer = null;
  }
}
