/*
 * Connects the five view fields of a BusinessCarLoanAdapter.CarTypeViewHolder to children of its
 * row, and unbind clears them again. bind looks up each id with findRequiredView, then castView
 * turns the view into the field's declared type.
 */
package cn.branonex.drivingtest.adapter.business;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class BusinessCarLoanAdapter$CarTypeViewHolder$$ViewBinder<T extends cn.branonex.drivingtest.adapter.business.BusinessCarLoanAdapter.CarTypeViewHolder>
    implements ButterKnife.ViewBinder<T> {

  /**
   * The quoted field names are the messages ButterKnife reports when an id is absent or its view
   * has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.detail, "field 'detail'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.saler, "field 'saler'");
    target.saler = finder.castView(view, R.id.saler, "field 'saler'");
  }

  /**
   * Nulls every field that bind set, so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.detail = null;
    target.price = null;
    target.saler = null;
  }
}
