/*
 * Ties a welfare menu item holder to its layout: bind looks up four required child views by id,
 * casts each to its field's type and stores it in the target, and unbind clears the same four
 * fields so the holder no longer references those views.
 */
package cn.branonex.drivingtest.widget.subject;

import android.view.View;

import cn.branonex.drivingtest.R;

public class CLWelfareMenuViewGroup$VideoViewHolder$$ViewBinder<T extends CLWelfareMenuViewGroup.VideoViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup passes a field description that the finder can use when reporting a missing or
    // wrongly typed view.
    view = finder.findRequiredView(source, R.id.icon_view, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.icon_view, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.detail_view, "field 'detailView'");
    target.detailView = finder.castView(view, R.id.detail_view, "field 'detailView'");
    view = finder.findRequiredView(source, R.id.item_indicator, "field 'itemIndicator'");
    target.itemIndicator = finder.castView(view, R.id.item_indicator, "field 'itemIndicator'");
  }

  @Override public void unbind(T target) {
    target.iconView = null;
    target.titleView = null;
    target.detailView = null;
    target.itemIndicator = null;
  }
}
