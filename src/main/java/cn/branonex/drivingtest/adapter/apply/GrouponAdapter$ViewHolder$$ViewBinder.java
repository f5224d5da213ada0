/*
 * Connects the GrouponAdapter row holder to its row layout. bind finds each listed id in the
 * source through the finder, casts the view to the holder field's type and stores it. It also
 * wires the action button and the row container to the holder's goClassInfo. unbind clears the
 * stored view fields so the holder stops referencing them.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class GrouponAdapter$ViewHolder$$ViewBinder<T extends GrouponAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on an absent id rather than returning null, and the quoted
    // description names the field or method in that failure message.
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
    // The action view is both a field and a click target, so one lookup feeds both the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.apply_coupon_item_action, "field 'action' and method 'goClassInfo'");
    target.action = finder.castView(view, R.id.apply_coupon_item_action, "field 'action'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap opens the detail screen once.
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
    view = finder.findRequiredView(source, R.id.apply_coupon_item_price_sub, "field 'subNum'");
    target.subNum = finder.castView(view, R.id.apply_coupon_item_price_sub, "field 'subNum'");
    // The container is looked up only to attach a listener; no field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.apply_coupon_item_container, "method 'goClassInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goClassInfo();
      }
    });
  }

  /**
   * Only fields are reset here; the click listeners stay attached to their views.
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
    target.subNum = null;
  }
}
