/*
 * Fills the header holder's two text fields from a header view and nulls them on unbind. The
 * holder's constructor calls bind, so both ids must exist in the header layout or construction
 * fails.
 */
package cn.branonex.supercoach.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class SuperRecommendCoachFragment$ViewHolder$$ViewBinder<T extends SuperRecommendCoachFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.applyNum = (TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.apply_num, "field 'applyNum'"), R.id.apply_num, "field 'applyNum'");
    target.findCoach = (TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.find_coach, "field 'findCoach'"), R.id.find_coach, "field 'findCoach'");
  }

  @Override
  public void unbind(T target) {
    target.applyNum = null;
    target.findCoach = null;
  }
}
