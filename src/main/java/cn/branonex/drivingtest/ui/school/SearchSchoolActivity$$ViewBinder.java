/*
 * Connects the search screen's layout views to the activity's fields. bind looks up each view by
 * resource id in the given source and stores it in the matching field, casting it where the field
 * has a narrower type than View. unbind sets the same fields back to null so the activity no
 * longer holds the views. Each lookup carries a field description that findRequiredView uses in
 * its error when the layout lacks that id.
 */
package cn.branonex.drivingtest.ui.school;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class SearchSchoolActivity$$ViewBinder<T extends SearchSchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup; fields typed as plain View (toolbarClear, toolView,
    // toolHotView, recordView) take it with no cast.
    View view;
    view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.tips_view, "field 'tipsView'");
    view = finder.findRequiredView(source, R.id.toolbar_edit, "field 'toolbarEdit'");
    target.toolbarEdit = finder.castView(view, R.id.toolbar_edit, "field 'toolbarEdit'");
    view = finder.findRequiredView(source, R.id.toolbar_clear, "field 'toolbarClear'");
    target.toolbarClear = view;
    view = finder.findRequiredView(source, R.id.activity_search_school_tool, "field 'toolView'");
    target.toolView = view;
    view = finder.findRequiredView(source, R.id.activity_search_school_tool_hot, "field 'toolHotView'");
    target.toolHotView = view;
    view = finder.findRequiredView(source, R.id.activity_search_school_tool_hot_grid_view, "field 'toolGridView'");
    target.toolGridView = finder.castView(view, R.id.activity_search_school_tool_hot_grid_view, "field 'toolGridView'");
    view = finder.findRequiredView(source, R.id.activity_search_school_tool_record, "field 'recordView'");
    target.recordView = view;
    view = finder.findRequiredView(source, R.id.activity_search_school_tool_record_list_view, "field 'recordListView'");
    target.recordListView = finder.castView(view, R.id.activity_search_school_tool_record_list_view, "field 'recordListView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.activity_search_school_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.activity_search_school_list_view, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    // Clears the ten fields that bind sets, so any binding added to or removed from bind needs the
    // matching line here.
    target.tipsView = null;
    target.toolbarEdit = null;
    target.toolbarClear = null;
    target.toolView = null;
    target.toolHotView = null;
    target.toolGridView = null;
    target.recordView = null;
    target.recordListView = null;
    target.swipeRefreshLayout = null;
    target.listView = null;
  }
}
