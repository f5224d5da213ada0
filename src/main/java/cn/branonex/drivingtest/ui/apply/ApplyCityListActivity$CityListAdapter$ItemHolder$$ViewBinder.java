/*
 * Fills the search row holder's item text view from the row view given as source, and clears it
 * again in unbind.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class ApplyCityListActivity$CityListAdapter$ItemHolder$$ViewBinder<T extends ApplyCityListActivity.CityListAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_city_list_item, "field 'item'");
    // castView checks the found view against the TextView field type.
    target.item = finder.castView(view, R.id.apply_city_list_item, "field 'item'");
  }

  @Override public void unbind(T target) {
    target.item = null;
  }
}
