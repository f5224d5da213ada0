/*
 * Finds the name and address text views in a place-search row by id and stores them on the
 * PoiListAdapter's ViewHolder, and clears both fields again on unbind.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class PoiListAdapter$ViewHolder$$ViewBinder<T extends PoiListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required; if either id is missing from the row layout the lookup fails with
    // an error naming the field.
    view = (View) finder.findRequiredView(source, R.id.poi_item_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.poi_item_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.poi_item_addr, "field 'address'");
    target.address = (TextView) finder.castView(view, R.id.poi_item_addr, "field 'address'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.address = null;
  }
}
