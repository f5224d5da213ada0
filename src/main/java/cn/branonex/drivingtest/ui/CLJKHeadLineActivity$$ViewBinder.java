/*
 * Binds the four views of the head-line screen into the activity's fields by resource id when bind
 * runs. Each lookup is required, so a layout missing one of these ids fails at bind time rather
 * than leaving a null field.
 */
package cn.branonex.drivingtest.ui;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class CLJKHeadLineActivity$$ViewBinder<T extends CLJKHeadLineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.tipsView = finder.castView(finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'"), R.id.tips_view, "field 'tipsView'");
    target.topTipView = finder.castView(finder.findRequiredView(source, R.id.top_tip_view, "field 'topTipView'"), R.id.top_tip_view, "field 'topTipView'");
  }

  /**
   * Clears every bound field so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.swipeRefreshLayout = null;
    target.tipsView = null;
    target.topTipView = null;
  }
}
