/*
 * Binds the coupon list footer's container and more-link fields, and wires a debounced click on
 * the more link to onMoreClick; unbind clears both fields.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class CouponListActivity$FooterHolder$$ViewBinder<T extends CouponListActivity.FooterHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_coupon_footer_container, "field 'container'");
    // No cast is needed here because container is declared as a plain View.
    target.container = view;
    // One lookup feeds both the field and its click listener.
    view = finder.findRequiredView(source, R.id.apply_coupon_footer_more, "field 'more' and method 'onMoreClick'");
    target.more = finder.castView(view, R.id.apply_coupon_footer_more, "field 'more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMoreClick();
      }
    });
  }

  @Override public void unbind(final T target) {
    target.container = null;
    target.more = null;
  }
}
