/*
 * Attaches the seven view fields of MessageAdapter.ViewHolder to the children of a message row,
 * looked up by id, and later releases them. For each field, bind calls findRequiredView, which
 * fails with the quoted field name when the id is absent from the row. It then calls castView to
 * assign the view as the field's declared type, such as BadgeView or FrameLayout. Each lookup is
 * independent of the others, so their order does not affect the result.
 */
package cn.branonex.drivingtest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends MessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.number_view, "field 'numberView'");
    target.numberView = finder.castView(view, R.id.number_view, "field 'numberView'");
    view = finder.findRequiredView(source, R.id.image_layout, "field 'imageLayout'");
    target.imageLayout = finder.castView(view, R.id.image_layout, "field 'imageLayout'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.detail_view, "field 'detailView'");
    target.detailView = finder.castView(view, R.id.detail_view, "field 'detailView'");
    view = finder.findRequiredView(source, R.id.time_view, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time_view, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.icon_type, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.icon_type, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tv_tag, "field 'tag'");
  }

  /**
   * Nulling every field lets the row's views be released even while the holder object is still
   * referenced.
   */
  @Override  public void unbind(T target) {
    target.numberView = null;
    target.imageLayout = null;
    target.titleView = null;
    target.detailView = null;
    target.timeView = null;
    target.iconView = null;
    target.tag = null;
  }
}
