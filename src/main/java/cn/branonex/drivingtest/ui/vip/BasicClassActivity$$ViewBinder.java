/*
 * Connects BasicClassActivity's two bound fields to their views: bind looks up each required view
 * by id in the source and casts it into the target field, and unbind sets both fields back to null
 * so the views can be released.
 */
package cn.branonex.drivingtest.ui.vip;

import android.view.View;

import cn.branonex.drivingtest.R;

public class BasicClassActivity$$ViewBinder<T extends cn.branonex.drivingtest.ui.vip.BasicClassActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_stage_test, "field 'tvStageTest'");
    target.tvStageTest = finder.castView(view, R.id.tv_stage_test, "field 'tvStageTest'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.tvStageTest = null;
    target.listView = null;
  }
}
