/*
 * Connects the InstallmentListAdapter row holder to its row layout. bind finds each listed id in
 * the source through the finder, casts it to the holder field's type and stores it. It also sends
 * clicks on the action button and the row container to goClassInfo. unbind clears the stored view
 * fields.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class InstallmentListAdapter$ViewHolder$$ViewBinder<T extends InstallmentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on an absent id instead of returning null; the quoted text names the
    // field or method in that failure.
    view = finder.findRequiredView(source, R.id.apply_coupon_item_img, "field 'image'");
    target.image = finder.castView(view, R.id.apply_coupon_item_img, "field 'image'");
    view = finder.findRequiredView(source, R.id.apply_coupon_item_name, "field 'name'");
    target.name = finder.castView(view, R.id.apply_coupon_item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.apply_coupon_item_cert, "field 'cert'");
    target.cert = finder.castView(view, R.id.apply_coupon_item_cert, "field 'cert'");
    view = finder.findRequiredView(source, R.id.apply_coupon_item_tags, "field 'tags'");
    target.tags = finder.castView(view, R.id.apply_coupon_item_tags, "field 'tags'");
    view = finder.findRequiredView(source, R.id.apply_coupon_item_price, "field 'price'");
    target.price = finder.castView(view, R.id.apply_coupon_item_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.apply_coupon_item_action, "field 'action' and method 'goClassInfo'");
    target.action = finder.castView(view, R.id.apply_coupon_item_action, "field 'action'");
    // The debouncing listener ignores repeat clicks in quick succession, so a fast double tap
    // triggers goClassInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goClassInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.apply_coupon_item_place, "field 'place'");
    target.place = finder.castView(view, R.id.apply_coupon_item_place, "field 'place'");
    view = finder.findRequiredView(source, R.id.apply_coupon_item_left_num, "field 'leftNum'");
    target.leftNum = finder.castView(view, R.id.apply_coupon_item_left_num, "field 'leftNum'");
    // The container gets only a click listener and no field, which is why unbind does not mention
    // it.
    view = finder.findRequiredView(source, R.id.apply_coupon_item_container, "method 'goClassInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goClassInfo();
      }
    });
  }

  /**
   * Listeners stay attached to their views; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.name = null;
    target.cert = null;
    target.tags = null;
    target.price = null;
    target.action = null;
    target.place = null;
    target.leftNum = null;
  }
}
