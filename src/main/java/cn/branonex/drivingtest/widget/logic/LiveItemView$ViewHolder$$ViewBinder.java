/*
 * Connects a LiveItemView.ViewHolder to its layout: bind finds four required views by id and casts
 * each into its matching holder field. unbind sets those same fields back to null, so the holder
 * no longer refers to the views.
 */
package cn.branonex.drivingtest.widget.logic;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class LiveItemView$ViewHolder$$ViewBinder<T extends LiveItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is missing from the layout, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.live_item_image, "field 'image'");
    target.image = finder.castView(view, R.id.live_item_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.live_item_status, "field 'status'");
    target.status = finder.castView(view, R.id.live_item_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.live_item_views, "field 'viewsCount'");
    target.viewsCount = finder.castView(view, R.id.live_item_views, "field 'viewsCount'");
    view = finder.findRequiredView(source, R.id.live_item_school_name, "field 'school'");
    target.school = finder.castView(view, R.id.live_item_school_name, "field 'school'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.status = null;
    target.viewsCount = null;
    target.school = null;
  }
}
