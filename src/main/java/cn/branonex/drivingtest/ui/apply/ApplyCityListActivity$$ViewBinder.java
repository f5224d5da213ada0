/*
 * Connects the city-picker activity to its layout: bind looks up six view ids in source through
 * the finder and, for five of them, casts the view to the field's declared type before storing it.
 * unbind sets the same six fields back to null. bind needs the layout already in place, since each
 * lookup is required.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.baojia.StickyListSideBar;
import cn.branonex.drivingtest.widget.text.AnimTextView;

import com.hb.views.PinnedSectionListView;

public class ApplyCityListActivity$$ViewBinder<T extends ApplyCityListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error reported when the id is not found.
    view = finder.findRequiredView(source, R.id.apply_city_filter, "field 'mFilterName'");
    target.mFilterName = finder.castView(view, R.id.apply_city_filter, "field 'mFilterName'");
    view = finder.findRequiredView(source, R.id.apply_city_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.apply_city_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.apply_city_sidebar, "field 'mQuickSideBarView'");
    target.mQuickSideBarView = finder.castView(view, R.id.apply_city_sidebar, "field 'mQuickSideBarView'");
    view = finder.findRequiredView(source, R.id.apply_city_search_list, "field 'mSearchListView'");
    target.mSearchListView = finder.castView(view, R.id.apply_city_search_list, "field 'mSearchListView'");
    view = finder.findRequiredView(source, R.id.apply_city_search_empty, "field 'mSearchEmpty'");
    // mSearchEmpty is declared as a plain View, so it is stored without castView.
    target.mSearchEmpty = view;
    view = finder.findRequiredView(source, R.id.atv_text, "field 'animTextView'");
    target.animTextView = finder.castView(view, R.id.atv_text, "field 'animTextView'");
  }

  @Override public void unbind(T target) {
    target.mFilterName = null;
    target.mListView = null;
    target.mQuickSideBarView = null;
    target.mSearchListView = null;
    target.mSearchEmpty = null;
    target.animTextView = null;
  }
}
