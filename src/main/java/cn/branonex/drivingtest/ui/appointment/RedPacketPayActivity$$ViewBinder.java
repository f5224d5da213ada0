/*
 * Wires RedPacketPayActivity's views. The three payment-type views are stored in fields, and each
 * sends its clicks to onPayTypeClick. The amount text view is stored after a cast. The submit view
 * only gets a listener that calls onPayGoClick. unbind nulls the four stored fields, while the
 * click listeners stay on the views.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

// Generated code from Butter Knife. Do not modify!
public class RedPacketPayActivity$$ViewBinder<T extends RedPacketPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_class_pay_alipay, "field 'typeAlipay' and method 'onPayTypeClick'");
    // Stored without a cast, because the activity field is declared as a plain View.
    target.typeAlipay = view;
    // Butter Knife's debouncing listener ignores clicks that come right after an accepted one, so
    // a quick double tap reaches onPayTypeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onPayTypeClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_class_pay_wechat, "field 'typeWechat' and method 'onPayTypeClick'");
    target.typeWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onPayTypeClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_class_pay_baidu, "field 'typeBaidu' and method 'onPayTypeClick'");
    target.typeBaidu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onPayTypeClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.red_packet_amount, "field 'payAmount'");
    target.payAmount = finder.castView(view, R.id.red_packet_amount, "field 'payAmount'");
    // The submit view is not kept in a field, so unbind has nothing to clear for it; only its
    // click listener is set.
    view = finder.findRequiredView(source, R.id.red_packet_submit, "method 'onPayGoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onPayGoClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.typeAlipay = null;
    target.typeWechat = null;
    target.typeBaidu = null;
    target.payAmount = null;
  }
}
