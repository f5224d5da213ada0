/*
 * Fills the letter-group row holder's title text view from the row view given as source, and
 * clears it in unbind.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class ApplyCityListActivity$PinCityListAdapter$GroupHolder$$ViewBinder<T extends ApplyCityListActivity.PinCityListAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_city_list_group_item, "field 'title'");
    // The group row layout must hold a TextView with this id, and castView checks the type.
    target.title = finder.castView(view, R.id.apply_city_list_group_item, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
