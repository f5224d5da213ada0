/*
 * Connects the fragment's layout views and click handlers to its fields and methods. bind looks up
 * each required view by id in source, casts it when the field has a narrower type, and stores it
 * in the target. It also attaches debounced click listeners that call the target's handler
 * methods. unbind clears only the stored view fields, so it should run once the views are no
 * longer used.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class PracticeGuideSpecialFragment$$ViewBinder<T extends PracticeGuideSpecialFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field or method that needs the view;
   * the finder uses it in its failure message when the id is absent from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.practice_guide_special_grid, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.practice_guide_special_grid, "field 'mGridView'");
    // mMultiView is declared as a plain View, so it is stored without a cast, and the same view
    // also gets the listener that calls onMultiClick.
    view = finder.findRequiredView(source, R.id.practice_guide_special_multi, "field 'mMultiView' and method 'onMultiClick'");
    target.mMultiView = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a double tap opens only one practice screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMultiClick();
        }
      });
    view = finder.findRequiredView(source, R.id.practice_guide_special_dispute, "field 'mDisputeView'");
    target.mDisputeView = view;
    view = finder.findRequiredView(source, R.id.practice_guide_special_dispute_count, "field 'mDisputeCount'");
    target.mDisputeCount = finder.castView(view, R.id.practice_guide_special_dispute_count, "field 'mDisputeCount'");
    view = finder.findRequiredView(source, R.id.practice_guide_special_multi_count, "field 'mMultiCount'");
    target.mMultiCount = finder.castView(view, R.id.practice_guide_special_multi_count, "field 'mMultiCount'");
    view = finder.findRequiredView(source, R.id.practice_guide_special_sign, "field 'trafficSignsView'");
    target.trafficSignsView = finder.castView(view, R.id.practice_guide_special_sign, "field 'trafficSignsView'");
    view = finder.findRequiredView(source, R.id.practice_guide_special_unanswered_count, "field 'unansweredCount'");
    target.unansweredCount = finder.castView(view, R.id.practice_guide_special_unanswered_count, "field 'unansweredCount'");
    view = finder.findRequiredView(source, R.id.practice_guide_special_order_count, "field 'mPracticeGuideSpecialOrderCount'");
    target.mPracticeGuideSpecialOrderCount = finder.castView(view, R.id.practice_guide_special_order_count, "field 'mPracticeGuideSpecialOrderCount'");
    // llSpecialWrong is both stored and made clickable; the fragment later shows or hides it from
    // a network response.
    view = finder.findRequiredView(source, R.id.practice_guide_special_wrong, "field 'llSpecialWrong' and method 'onTopWrongClick'");
    target.llSpecialWrong = finder.castView(view, R.id.practice_guide_special_wrong, "field 'llSpecialWrong'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTopWrongClick();
        }
      });
    // The order and unanswered rows only get click listeners and no fields, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.practice_guide_special_order, "method 'onOrderClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onOrderClick();
        }
      });
    view = finder.findRequiredView(source, R.id.practice_guide_special_unanswered, "method 'onUnansweredClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onUnansweredClick();
        }
      });
  }

  /**
   * Only the stored fields are nulled; the listeners stay on the views, which are dropped together
   * with the fragment's view.
   */
  @Override public void unbind(T target) {
    target.mGridView = null;
    target.mMultiView = null;
    target.mDisputeView = null;
    target.mDisputeCount = null;
    target.mMultiCount = null;
    target.trafficSignsView = null;
    target.unansweredCount = null;
    target.mPracticeGuideSpecialOrderCount = null;
    target.llSpecialWrong = null;
  }
}
