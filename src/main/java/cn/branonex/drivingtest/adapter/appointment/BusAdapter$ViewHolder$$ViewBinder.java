/*
 * Wires the six views of a bus-stop row into BusAdapter.ViewHolder. The dot, text and image are
 * cast to their field types, while the two divider lines and the map are kept as plain View. No
 * click handlers are set here. unbind clears all six fields.
 */
package cn.branonex.drivingtest.adapter.appointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class BusAdapter$ViewHolder$$ViewBinder<T extends BusAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appoint_bus_item_divider_top, "field 'dividerTop'");
    target.dividerTop = view;
    view = finder.findRequiredView(source, R.id.appoint_bus_item_divider_dot, "field 'dividerDot'");
    target.dividerDot = finder.castView(view, R.id.appoint_bus_item_divider_dot, "field 'dividerDot'");
    view = finder.findRequiredView(source, R.id.appoint_bus_item_divider_bottom, "field 'dividerBottom'");
    target.dividerBottom = view;
    view = finder.findRequiredView(source, R.id.appoint_bus_item_text, "field 'text'");
    target.text = finder.castView(view, R.id.appoint_bus_item_text, "field 'text'");
    // map is bound to a field only; no listener is attached to it in this binder.
    view = finder.findRequiredView(source, R.id.appoint_bus_item_map, "field 'map'");
    target.map = view;
    view = finder.findRequiredView(source, R.id.appoint_bus_item_img, "field 'img'");
    target.img = finder.castView(view, R.id.appoint_bus_item_img, "field 'img'");
  }

  @Override public void unbind(T target) {
    target.dividerTop = null;
    target.dividerDot = null;
    target.dividerBottom = null;
    target.text = null;
    target.map = null;
    target.img = null;
  }
}
