/*
 * Binds ApplyFailedActivity's two buttons: each required view is stored in its field and given a
 * debounced click listener that calls onRepay or seeOrder. unbind nulls both fields again.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ApplyFailedActivity$$ViewBinder<T extends ApplyFailedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If either id is missing from the source, findRequiredView fails, and the quoted text names
    // the field and method in that failure.
    view = finder.findRequiredView(source, R.id.apply_order_pay_failed_repay, "field 'repay' and method 'onRepay'");
    target.repay = finder.castView(view, R.id.apply_order_pay_failed_repay, "field 'repay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onRepay();
      }
    });
    view = finder.findRequiredView(source, R.id.apply_order_pay_failed_order, "field 'seeOrder' and method 'seeOrder'");
    target.seeOrder = finder.castView(view, R.id.apply_order_pay_failed_order, "field 'seeOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.seeOrder();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the buttons.
   */
  @Override public void unbind(T target) {
    target.repay = null;
    target.seeOrder = null;
  }
}
