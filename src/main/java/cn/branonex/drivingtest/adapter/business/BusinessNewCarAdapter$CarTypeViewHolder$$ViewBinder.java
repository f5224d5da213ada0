/*
 * Connects the six view fields of a BusinessNewCarAdapter.CarTypeViewHolder to children of its
 * row, and unbind clears them again. Each id is looked up with findRequiredView and, except for
 * splitView, converted to the field's type with castView.
 */
package cn.branonex.drivingtest.adapter.business;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class BusinessNewCarAdapter$CarTypeViewHolder$$ViewBinder<T extends cn.branonex.drivingtest.adapter.business.BusinessNewCarAdapter.CarTypeViewHolder>
    implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.split_view, "field 'splitView'");
    // splitView is declared as a plain View, so the found view is assigned without castView.
    target.splitView = view;
    view = finder.findRequiredView(source, R.id.original_price, "field 'originalPrice'");
    target.originalPrice = finder.castView(view, R.id.original_price, "field 'originalPrice'");
  }

  /**
   * Nulls every field that bind set, so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.type = null;
    target.price = null;
    target.splitView = null;
    target.originalPrice = null;
  }
}
