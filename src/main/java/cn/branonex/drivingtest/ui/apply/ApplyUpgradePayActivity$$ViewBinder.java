/*
 * Butter Knife binding code that connects ApplyUpgradePayActivity's annotated fields and click
 * handlers to views in its inflated layout. bind looks up each required id and stores it in the
 * matching field, casting to TextView where the field is typed so. It also attaches debouncing
 * click listeners that forward to onPayTypeClick, onPayGoClick or onHelp. unbind later clears the
 * stored fields.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class ApplyUpgradePayActivity$$ViewBinder<T extends ApplyUpgradePayActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from this description when the id is absent from
    // the layout, so every id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.apply_class_pay_alipay, "field 'typeAlipay' and method 'onPayTypeClick'");
    target.typeAlipay = view;
    // All three pay-type views share one handler, and onPayTypeClick compares the clicked view by
    // identity against the three fields, so those fields must be assigned before any click can
    // arrive.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onPayTypeClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.apply_class_pay_wechat, "field 'typeWechat' and method 'onPayTypeClick'");
    target.typeWechat = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onPayTypeClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.apply_class_pay_baidu, "field 'typeBaidu' and method 'onPayTypeClick'");
    target.typeBaidu = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onPayTypeClick(v);
        }
      });
    target.headerName = finder.castView(finder.findRequiredView(source, R.id.apply_upgrade_name, "field 'headerName'"), R.id.apply_upgrade_name, "field 'headerName'");
    target.headerAmount = finder.castView(finder.findRequiredView(source, R.id.apply_upgrade_amount, "field 'headerAmount'"), R.id.apply_upgrade_amount, "field 'headerAmount'");
    target.toPayView = finder.castView(finder.findRequiredView(source, R.id.apply_upgrade_price, "field 'toPayView'"), R.id.apply_upgrade_price, "field 'toPayView'");
    view = finder.findRequiredView(source, R.id.apply_upgrade_go, "field 'payGo' and method 'onPayGoClick'");
    target.payGo = finder.castView(view, R.id.apply_upgrade_go, "field 'payGo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onPayGoClick();
        }
      });
    // The help view is only given a listener and is kept in no field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.apply_upgrade_help, "method 'onHelp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onHelp();
        }
      });
  }

  /**
   * Only the field references are dropped here; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.typeAlipay = null;
    target.typeWechat = null;
    target.typeBaidu = null;
    target.headerName = null;
    target.headerAmount = null;
    target.toPayView = null;
    target.payGo = null;
  }
}
