/*
 * Binds the bus screen's views to BusActivity. bind finds each required id, keeping go, back and
 * contentView as plain Views and casting listView, tabs and tipsView to their field types. It
 * wires go and back to onPathGroupClick, passing the tapped view through. unbind nulls all six
 * fields.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class BusActivity$$ViewBinder<T extends BusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appoint_bus_go, "field 'go' and method 'onPathGroupClick'");
    // go and back stay uncast because onPathGroupClick only compares them by identity and by id.
    target.go = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPathGroupClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.appoint_bus_back, "field 'back' and method 'onPathGroupClick'");
    target.back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPathGroupClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.appoint_bus_tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.appoint_bus_tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    // contentView is only ever shown or hidden, so it needs no cast.
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.tips_view, "field 'tipsView'");
  }

  /**
   * Only the fields are cleared; the listeners on go and back remain.
   */
  @Override public void unbind(T target) {
    target.go = null;
    target.back = null;
    target.listView = null;
    target.tabs = null;
    target.contentView = null;
    target.tipsView = null;
  }
}
