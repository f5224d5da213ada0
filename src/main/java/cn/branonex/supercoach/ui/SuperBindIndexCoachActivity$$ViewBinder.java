/*
 * Binds `SuperBindIndexCoachActivity`'s banner view to `bdTopiv`. Clicks on the school, mobile and
 * scanner option views all go to the target's single `onClick`, which switches on the view id.
 * `unbind` clears only the banner field, because the click listeners stay on the views.
 */
package cn.branonex.supercoach.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.RatioImageView;

public class SuperBindIndexCoachActivity$$ViewBinder<T extends SuperBindIndexCoachActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bd_topiv, "field 'bdTopiv'");
    target.bdTopiv = finder.castView(view, R.id.bd_topiv, "field 'bdTopiv'");
    view = finder.findRequiredView(source, R.id.activity_coach_index_school, "method 'onClick'");
    // `ButterKnife`'s debouncing listener drops rapid repeat clicks, so one tap opens at most one
    // screen.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_coach_index_mobile, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_coach_index_scanner, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.bdTopiv = null;
  }
}
