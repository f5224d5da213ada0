/*
 * Binds the views of one order row to the ViewHolder's fields and wires the row's clickable views
 * to the holder's handler methods. bind looks up each view by resource id in the given source and
 * casts it to the field's declared type. For the comment, pay, value-added layout and item
 * container views, it installs a debouncing listener that forwards to the matching holder method.
 * unbind clears only the field references; the click listeners set during bind stay on the views.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

/**
 * The bound on T lets one binder serve ViewHolder or any subclass of it; target is the holder
 * whose package-visible fields get assigned here.
 */
public class OrderListAdapter$ViewHolder$$ViewBinder<T extends OrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws an exception naming the quoted description if the id is absent from
    // source, so the row layout must contain every id bound here; castView then casts to the
    // field's type and fails in the same way on a type mismatch.
    target.time = finder.castView((View) finder.findRequiredView(source, R.id.apply_order_item_time, "field 'time'"), R.id.apply_order_item_time, "field 'time'");
    target.status = finder.castView((View) finder.findRequiredView(source, R.id.apply_order_item_status, "field 'status'"), R.id.apply_order_item_status, "field 'status'");
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.apply_order_item_title, "field 'title'"), R.id.apply_order_item_title, "field 'title'");
    target.desc = finder.castView((View) finder.findRequiredView(source, R.id.apply_order_item_desc, "field 'desc'"), R.id.apply_order_item_desc, "field 'desc'");
    // arrow and space_view are declared as plain View, so the found view is assigned without the
    // castView step.
    target.arrow = (View) finder.findRequiredView(source, R.id.apply_order_item_arrow, "field 'arrow'");
    View view;
    // One lookup serves both the field and the listener, so the description names both and a
    // missing view reports each.
    view = (View) finder.findRequiredView(source, R.id.apply_order_item_comment, "field 'comment' and method 'onCommentClick'");
    target.comment = finder.castView(view, R.id.apply_order_item_comment, "field 'comment'");
    // DebouncingOnClickListener drops a repeat click that arrives in quick succession, so a double
    // tap forwards only once to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.apply_order_item_pay, "field 'pay' and method 'onPayClick'");
    target.pay = finder.castView(view, R.id.apply_order_item_pay, "field 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.apply_order_va_layout, "field 'apply_order_va_layout' and method 'onVAMoreClick'");
    target.apply_order_va_layout = finder.castView(view, R.id.apply_order_va_layout, "field 'apply_order_va_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVAMoreClick();
      }
    });
    target.apply_order_va_night = finder.castView((View) finder.findRequiredView(source, R.id.apply_order_va_night, "field 'apply_order_va_night'"), R.id.apply_order_va_night, "field 'apply_order_va_night'");
    target.apply_order_va_holiday = finder.castView((View) finder.findRequiredView(source, R.id.apply_order_va_holiday, "field 'apply_order_va_holiday'"), R.id.apply_order_va_holiday, "field 'apply_order_va_holiday'");
    target.apply_insurance = finder.castView((View) finder.findRequiredView(source, R.id.apply_insurance, "field 'apply_insurance'"), R.id.apply_insurance, "field 'apply_insurance'");
    target.apply_order_va_more = finder.castView((View) finder.findRequiredView(source, R.id.apply_order_va_more, "field 'apply_order_va_more'"), R.id.apply_order_va_more, "field 'apply_order_va_more'");
    target.space_view = (View) finder.findRequiredView(source, R.id.space_view, "field 'space_view'");
    // The container has no field in the holder and only receives a listener, so unbind has nothing
    // to clear for it.
    view = (View) finder.findRequiredView(source, R.id.apply_order_item_container, "method 'onOrderItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderItemClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing fields does not detach the listeners set in bind; they keep a reference to target
    // and still forward clicks to it.
    target.time = null;
    target.status = null;
    target.title = null;
    target.desc = null;
    target.arrow = null;
    target.comment = null;
    target.pay = null;
    target.apply_order_va_layout = null;
    target.apply_order_va_night = null;
    target.apply_order_va_holiday = null;
    target.apply_insurance = null;
    target.apply_order_va_more = null;
    target.space_view = null;
  }
}
