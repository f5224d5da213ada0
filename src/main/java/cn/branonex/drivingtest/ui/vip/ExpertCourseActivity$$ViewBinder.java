/*
 * Connects ExpertCourseActivity's six StageItem fields to their views. bind looks up each required
 * view by its id in the source and casts it into the matching field, from the first item to the
 * sixth. unbind clears all six fields to null. The fifth item's id is stageItemFife and its field
 * is stageItem5.
 */
package cn.branonex.drivingtest.ui.vip;

import android.view.View;

import cn.branonex.drivingtest.R;

public class ExpertCourseActivity$$ViewBinder<T extends cn.branonex.drivingtest.ui.vip.ExpertCourseActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field, and the finder puts it in its error message when the
    // required view is missing.
    view = finder.findRequiredView(source, R.id.stageItemOne, "field 'stageItem1'");
    target.stageItem1 = finder.castView(view, R.id.stageItemOne, "field 'stageItem1'");
    view = finder.findRequiredView(source, R.id.stageItemTwo, "field 'stageItem2'");
    target.stageItem2 = finder.castView(view, R.id.stageItemTwo, "field 'stageItem2'");
    view = finder.findRequiredView(source, R.id.stageItemThree, "field 'stageItem3'");
    target.stageItem3 = finder.castView(view, R.id.stageItemThree, "field 'stageItem3'");
    view = finder.findRequiredView(source, R.id.stageItemFour, "field 'stageItem4'");
    target.stageItem4 = finder.castView(view, R.id.stageItemFour, "field 'stageItem4'");
    view = finder.findRequiredView(source, R.id.stageItemFife, "field 'stageItem5'");
    target.stageItem5 = finder.castView(view, R.id.stageItemFife, "field 'stageItem5'");
    view = finder.findRequiredView(source, R.id.stageItemSix, "field 'stageItem6'");
    target.stageItem6 = finder.castView(view, R.id.stageItemSix, "field 'stageItem6'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views once ButterKnife.unbind
    // runs.
    target.stageItem1 = null;
    target.stageItem2 = null;
    target.stageItem3 = null;
    target.stageItem4 = null;
    target.stageItem5 = null;
    target.stageItem6 = null;
  }
}
