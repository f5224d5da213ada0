/*
 * Binds PoiListActivity's search box and result list to their layout ids as required views,
 * failing during bind if either is missing, and clears both fields on unbind, which
 * PoiListActivity calls from onDestroy.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class PoiListActivity$$ViewBinder<T extends PoiListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_poi_filter, "field 'mFilterName'");
    target.mFilterName = finder.castView(view, R.id.apply_poi_filter, "field 'mFilterName'");
    view = finder.findRequiredView(source, R.id.apply_poi_search_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.apply_poi_search_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mFilterName = null;
    target.mListView = null;
  }
}
