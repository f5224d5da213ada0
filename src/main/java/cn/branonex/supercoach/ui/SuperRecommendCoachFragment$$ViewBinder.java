/*
 * Copies views from the inflated fragment layout into SuperRecommendCoachFragment's fields and
 * wires the gotofind_tv tap to its no-argument onClick, while unbind later clears those fields.
 * bind must run after the layout exists, because every lookup here is required.
 */
package cn.branonex.supercoach.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.SuperCoachUserNumberView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

public class SuperRecommendCoachFragment$$ViewBinder<T extends SuperRecommendCoachFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field in that failure. castView then checks that the view has the expected type
    // before the assignment.
    target.tipsView = (LoadingDataTipsView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'"), R.id.tips_view, "field 'tipsView'");
    target.numBlack = (SuperCoachUserNumberView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.num_black, "field 'numBlack'"), R.id.num_black, "field 'numBlack'");
    target.nodataRooview = (RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.nodata_rooview, "field 'nodataRooview'"), R.id.nodata_rooview, "field 'nodataRooview'");
    target.des = (TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.des, "field 'des'"), R.id.des, "field 'des'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.gotofind_tv, "method 'onClick'");
    // The debouncing listener passes taps on to target.onClick() and drops repeat taps that arrive
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four view fields are cleared here; the click listener set in bind stays attached to
    // its view.
    target.tipsView = null;
    target.numBlack = null;
    target.nodataRooview = null;
    target.des = null;
  }
}
