/*
 * Binds CouponListActivity's code field, rule text, list and state view, and attaches click
 * listeners that call onUseRule and onExchangeClick. A view that is both a field and a click
 * target is looked up once and serves both. The exchange button is only a click target and gets no
 * field.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class CouponListActivity$$ViewBinder<T extends CouponListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_coupon_code, "field 'code'");
    target.code = finder.castView(view, R.id.apply_coupon_code, "field 'code'");
    view = finder.findRequiredView(source, R.id.coupon_user_rule, "field 'couponUserRule' and method 'onUseRule'");
    target.couponUserRule = finder.castView(view, R.id.coupon_user_rule, "field 'couponUserRule'");
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step, posted to
    // the main thread, has run. A rapid double tap therefore runs the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUseRule();
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.coupon_state_gif, "field 'stateGifView'");
    target.stateGifView = finder.castView(view, R.id.coupon_state_gif, "field 'stateGifView'");
    view = finder.findRequiredView(source, R.id.apply_coupon_exchange, "method 'onExchangeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onExchangeClick();
      }
    });
  }

  /**
   * Only the four fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(final T target) {
    target.code = null;
    target.couponUserRule = null;
    target.mListView = null;
    target.stateGifView = null;
  }
}
