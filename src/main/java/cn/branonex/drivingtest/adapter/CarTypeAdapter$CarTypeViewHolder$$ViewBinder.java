/*
 * Connects the four view fields of a CarTypeViewHolder to the matching children of an item layout,
 * and later clears them. bind looks up each id with findRequiredView, which fails with the quoted
 * field description if the view is missing. It then casts the view to the field's declared type
 * with castView. unbind nulls the same four fields so the holder drops its view references.
 */
package cn.branonex.drivingtest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class CarTypeAdapter$CarTypeViewHolder$$ViewBinder<T extends CarTypeAdapter.CarTypeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.check_icon, "field 'checkIcon'");
    target.checkIcon = finder.castView(view, R.id.check_icon, "field 'checkIcon'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.sub_title_tv, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.sub_title_tv, "field 'subTitle'");
  }

  @Override  public void unbind(T target) {
    target.imgIcon = null;
    target.checkIcon = null;
    target.titleTv = null;
    target.subTitle = null;
  }
}
