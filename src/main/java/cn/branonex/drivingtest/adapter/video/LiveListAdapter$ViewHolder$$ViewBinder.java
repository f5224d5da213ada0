/*
 * Looks up the two live item views of one list row by id and stores them in the fields of a
 * LiveListAdapter.ViewHolder. bind must run before getView reads those fields.
 */
package cn.branonex.drivingtest.adapter.video;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.logic.LiveItemView;

public class LiveListAdapter$ViewHolder$$ViewBinder<T extends LiveListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_list_item_1, "field 'item1'");
    target.item1 = finder.castView(view, R.id.live_list_item_1, "field 'item1'");
    view = finder.findRequiredView(source, R.id.live_list_item_2, "field 'item2'");
    target.item2 = finder.castView(view, R.id.live_list_item_2, "field 'item2'");
  }

  /**
   * Clears both fields so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.item1 = null;
    target.item2 = null;
  }
}
