/*
 * Finds the twelve views of a coupon row by id and stores each in the matching field of the
 * holder, and makes a tap on the look view call the holder's onClick. Each lookup fails with the
 * quoted field description if the row layout lacks that id. unbind sets the same twelve fields
 * back to null, so the holder must not use them afterwards until bind runs again.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class CouponListAdapter$ViewHolder$$ViewBinder<T extends CouponListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // This field and the left color view are declared as plain View, so they are stored as
        // found without a castView type check.
        target.row = (View) finder.findRequiredView(
            source, R.id.apply_coupon_item_container, "field 'row'");
        // castView checks that the found view has the field's declared type and fails, naming the
        // field, when it does not.
        target.unit = finder.castView((View) finder.findRequiredView(
            source, R.id.apply_coupon_item_amount_unit, "field 'unit'"), R.id.apply_coupon_item_amount_unit, "field 'unit'");
        target.amount = finder.castView((View) finder.findRequiredView(
            source, R.id.apply_coupon_item_amount, "field 'amount'"), R.id.apply_coupon_item_amount, "field 'amount'");
        target.title = finder.castView((View) finder.findRequiredView(
            source, R.id.apply_coupon_item_tilte, "field 'title'"), R.id.apply_coupon_item_tilte, "field 'title'");
        target.desc = finder.castView((View) finder.findRequiredView(
            source, R.id.apply_coupon_item_desc, "field 'desc'"), R.id.apply_coupon_item_desc, "field 'desc'");
        target.expired = finder.castView((View) finder.findRequiredView(
            source, R.id.apply_coupon_item_expired, "field 'expired'"), R.id.apply_coupon_item_expired, "field 'expired'");
        target.couponExchangeTv = finder.castView((View) finder.findRequiredView(
            source, R.id.apply_coupon_item_exchange_tv, "field 'couponExchangeTv'"), R.id.apply_coupon_item_exchange_tv, "field 'couponExchangeTv'");
        target.applyCouponItemTypeCashContainer = finder.castView((View) finder.findRequiredView(
            source, R.id.apply_coupon_item_type_cash_container, "field 'applyCouponItemTypeCashContainer'"), R.id.apply_coupon_item_type_cash_container, "field 'applyCouponItemTypeCashContainer'");
        target.applyCouponItemStatus = finder.castView((View) finder.findRequiredView(
            source, R.id.apply_coupon_item_status, "field 'applyCouponItemStatus'"), R.id.apply_coupon_item_status, "field 'applyCouponItemStatus'");
        target.applyCouponLeftColorView = (View) finder.findRequiredView(
            source, R.id.apply_coupon_left_color_view, "field 'applyCouponLeftColorView'");
        // One lookup serves both the field and the click handler; the debouncing listener drops a
        // second tap that comes before the first click has finished, so onClick is not run twice
        // for a double tap.
        View view = (View) finder.findRequiredView(source, R.id.apply_coupon_item_look, "field 'lookView' and method 'onClick'");
        target.lookView = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        // This lookup comes after the listener is set up, but bind sets every field before it
        // returns.
        target.applyCouponItemImage = finder.castView((View) finder.findRequiredView(
            source, R.id.apply_coupon_item_image, "field 'applyCouponItemImage'"), R.id.apply_coupon_item_image, "field 'applyCouponItemImage'");
    }

    @Override
    public void unbind(T target) {
        // Clears every reference stored by bind, so the holder no longer keeps the row's views.
        target.row = null;
        target.unit = null;
        target.amount = null;
        target.title = null;
        target.desc = null;
        target.expired = null;
        target.couponExchangeTv = null;
        target.applyCouponItemTypeCashContainer = null;
        target.applyCouponItemStatus = null;
        target.applyCouponLeftColorView = null;
        target.lookView = null;
        target.applyCouponItemImage = null;
    }
}
