/*
 * Butter Knife binder for ChoosePlaceActivity. bind finds each required view, casts it to its
 * field's type (title, toolbar, container, list, refresh layout, action text) and stores it. It
 * also attaches a debouncing listener that forwards the action view's clicks to onClick. unbind
 * nulls the same seven fields, so the activity holds no view references afterwards.
 */
package cn.branonex.drivingtest.ui.apply;

import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadMoreListView;

public class ChoosePlaceActivity$$ViewBinder<T extends ChoosePlaceActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The fake status bar field is a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.abs_toolbar_fake_status_bar, "field 'absToolbarFakeStatusBar'");
    target.absToolbarFakeStatusBar = view;
    view = finder.findRequiredView(source, R.id.abs_title, "field 'absTitle'");
    // castView checks the found view against the requested type and fails with the given
    // description if it does not match.
    target.absTitle = finder.<TextView>castView(view, R.id.abs_title, "field 'absTitle'");
    view = finder.findRequiredView(source, R.id.abs_toolbar, "field 'absToolbar'");
    target.absToolbar = finder.<Toolbar>castView(view, R.id.abs_toolbar, "field 'absToolbar'");
    view = finder.findRequiredView(source, R.id.abs_toolbar_container, "field 'absToolbarContainer'");
    target.absToolbarContainer = finder.<LinearLayout>castView(view, R.id.abs_toolbar_container, "field 'absToolbarContainer'");
    view = finder.findRequiredView(source, R.id.chooseplace_lv, "field 'chooseplaceLv'");
    target.chooseplaceLv = finder.<LoadMoreListView>castView(view, R.id.chooseplace_lv, "field 'chooseplaceLv'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.<FixedSwipeRefreshLayout>castView(view, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.chooseplace_action, "field 'chooseplaceAction' and method 'onClick'");
    target.chooseplaceAction = finder.<TextView>castView(view, R.id.chooseplace_action, "field 'chooseplaceAction'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap cannot call onClick twice and set the result twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.absToolbarFakeStatusBar = null;
    target.absTitle = null;
    target.absToolbar = null;
    target.absToolbarContainer = null;
    target.chooseplaceLv = null;
    target.refreshLayout = null;
    target.chooseplaceAction = null;
  }
}
