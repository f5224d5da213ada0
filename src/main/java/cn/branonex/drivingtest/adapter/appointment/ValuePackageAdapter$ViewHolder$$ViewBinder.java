/*
 * Fills a ValuePackageAdapter.ViewHolder through ButterKnife. ButterKnife.bind finds this class by
 * the holder's name plus the $$ViewBinder suffix. bind then looks up each of the five views by id
 * in the row and casts it into the matching field, and unbind clears those fields again.
 */
package cn.branonex.drivingtest.adapter.appointment;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class ValuePackageAdapter$ViewHolder$$ViewBinder<T extends ValuePackageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if an id is absent from the source view, and castView fails if the
    // found view does not fit the field's type.
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_original_price, "field 'tv_original_price'");
    target.tv_original_price = finder.castView(view, R.id.tv_original_price, "field 'tv_original_price'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field lets the holder drop its references to the row's views.
    target.imageView = null;
    target.tv_title = null;
    target.tv_price = null;
    target.tv_original_price = null;
    target.tv_detail = null;
  }
}
