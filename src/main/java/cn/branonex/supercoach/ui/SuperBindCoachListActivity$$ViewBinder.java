/*
 * Binds the activity's `tips_view` field to the `R.id.tips_view` view when bound and clears that
 * field on unbind. The bind fails if the layout lacks that view.
 */
package cn.branonex.supercoach.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

public class SuperBindCoachListActivity$$ViewBinder<T extends SuperBindCoachListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tips_view, "field 'tips_view'");
    target.tips_view = finder.castView(view, R.id.tips_view, "field 'tips_view'");
  }

  @Override
  public void unbind(T target) {
    target.tips_view = null;
  }
}
