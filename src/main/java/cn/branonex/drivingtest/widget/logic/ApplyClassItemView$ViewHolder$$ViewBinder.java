/*
 * Fills the nine fields of ApplyClassItemView.ViewHolder from the inflated class-row layout, and
 * clears them again. bind looks up each id on the source through the Finder, which fails with an
 * error naming the field when a required id is absent. The six TextView fields are cast to their
 * declared type, while divider, actionContainer and textTag are stored as plain Views. unbind sets
 * every field that bind assigned back to null, so the holder no longer references the view tree.
 */
package cn.branonex.drivingtest.widget.logic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.branonex.drivingtest.R;

public class ApplyClassItemView$ViewHolder$$ViewBinder<T extends ApplyClassItemView.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id; the quoted text names the field in that
    // error.
    view = (View) finder.findRequiredView(source, R.id.apply_class_item_name, "field 'name'");
    target.name = finder.castView(view, R.id.apply_class_item_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.apply_class_item_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.apply_class_item_tag, "field 'tag'");
    view = (View) finder.findRequiredView(source, R.id.apply_class_item_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.apply_class_item_desc, "field 'desc'");
    view = (View) finder.findRequiredView(source, R.id.apply_class_item_price, "field 'price'");
    target.price = finder.castView(view, R.id.apply_class_item_price, "field 'price'");
    view = (View) finder.findRequiredView(source, R.id.apply_class_item_downpayment, "field 'downpayment'");
    target.downpayment = finder.castView(view, R.id.apply_class_item_downpayment, "field 'downpayment'");
    view = (View) finder.findRequiredView(source, R.id.apply_class_item_action, "field 'action'");
    target.action = finder.castView(view, R.id.apply_class_item_action, "field 'action'");
    view = (View) finder.findRequiredView(source, R.id.apply_class_item_divider, "field 'divider'");
    // divider is declared as a plain View, so no cast is needed here or for the two fields below.
    target.divider = view;
    view = (View) finder.findRequiredView(source, R.id.apply_class_item_action_container, "field 'actionContainer'");
    target.actionContainer = view;
    view = (View) finder.findRequiredView(source, R.id.apply_class_item_text_tag, "field 'textTag'");
    target.textTag = view;
  }

  /**
   * Undoes bind field by field; afterwards the holder's views are null and must not be touched
   * until it is bound again.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.tag = null;
    target.desc = null;
    target.price = null;
    target.downpayment = null;
    target.action = null;
    target.divider = null;
    target.actionContainer = null;
    target.textTag = null;
  }
}
