/*
 * Fills the activity's view fields from its inflated layout, wires two click handlers, and clears
 * the fields again on unbind. bind looks up each view by resource id, casts it to the field's type
 * and stores it on the target. unbind nulls the same six fields so the activity stops holding
 * those views. The quoted field and method names only describe a lookup or cast that fails.
 */
package cn.branonex.drivingtest.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.mysidebar.Sidebar;

public class ChooseSchoolActivity$$ViewBinder<T extends ChooseSchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so a layout lacking any of these ids makes bind fail instead
    // of leaving a field null.
    view = finder.findRequiredView(source, R.id.activity_select_school_search, "field 'mSearchEdit'");
    target.mSearchEdit = finder.<EditText>castView(view, R.id.activity_select_school_search, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.activity_select_school_list, "field 'mListView'");
    target.mListView = finder.<LoadMoreListView>castView(view, R.id.activity_select_school_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_clear_search, "field 'ivClearSearch' and method 'onClearClick'");
    target.ivClearSearch = finder.<ImageView>castView(view, R.id.iv_clear_search, "field 'ivClearSearch'");
    // Taps on the clear icon reach onClearClick through ButterKnife's debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
    target.tvEmpty = finder.<TextView>castView(view, R.id.tvEmpty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = finder.<Sidebar>castView(view, R.id.sidebar, "field 'sidebar'");
    view = finder.findRequiredView(source, R.id.find_coach_tv, "field 'findCoachTv' and method 'onClick'");
    target.findCoachTv = finder.<TextView>castView(view, R.id.find_coach_tv, "field 'findCoachTv'");
    // Taps on the find-coach text reach the activity's onClick the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Clears exactly the six fields bind assigned; the click listeners set on the views are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.mSearchEdit = null;
    target.mListView = null;
    target.ivClearSearch = null;
    target.tvEmpty = null;
    target.sidebar = null;
    target.findCoachTv = null;
  }
}
