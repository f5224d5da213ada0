/*
 * Binds the map view inside the list header to HeaderViewHolder.map, failing if the id is absent
 * or not a TextureMapView, and clears that field on unbind.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.branonex.drivingtest.R;

import com.baidu.mapapi.map.TextureMapView;

public class ChoosePlaceActivity$HeaderViewHolder$$ViewBinder<T extends ChoosePlaceActivity.HeaderViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.<TextureMapView>castView(view, R.id.map, "field 'map'");
  }

  @Override public void unbind(T target) {
    target.map = null;
  }
}
