/*
 * Binds the list header's location label and hot-city grid, and sends taps on the location
 * container to the holder's onLocationClick.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.AutoHeightGridView;

public class ApplyCityListActivity$HeaderHolder$$ViewBinder<T extends ApplyCityListActivity.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_city_location, "field 'location'");
    target.location = finder.castView(view, R.id.apply_city_location, "field 'location'");
    view = finder.findRequiredView(source, R.id.apply_city_hot, "field 'hotGrid'");
    target.hotGrid = finder.castView(view, R.id.apply_city_hot, "field 'hotGrid'");
    view = finder.findRequiredView(source, R.id.apply_city_location_container, "method 'onLocationClick'");
    // A debouncing listener suppresses a further click that arrives before the first has been
    // handled, so a double tap selects only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onLocationClick();
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listener stays on the container view.
   */
  @Override public void unbind(T target) {
    target.location = null;
    target.hotGrid = null;
  }
}
