/*
 * Wires MyWrongFragment's bound fields and click handlers to views found in an inflated layout.
 * bind looks up each id in source and casts the views held in typed fields. It stores each one on
 * the target, then attaches debouncing click listeners that forward taps to the fragment's
 * methods. unbind clears the seven field references but leaves those listeners on their views.
 */
package cn.branonex.drivingtest.ui.fragment.question;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class MyWrongFragment$$ViewBinder<T extends MyWrongFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_wrong_total_num, "field 'mTotalNum'");
    target.mTotalNum = finder.castView(view, R.id.my_wrong_total_num, "field 'mTotalNum'");
    view = finder.findRequiredView(source, R.id.my_wrong_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.my_wrong_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.my_wrong_content, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.my_wrong_clear_layout, "field 'mTipsView'");
    target.mTipsView = view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    // The state GIF view must be bound here because MyWrongFragment.onViewCreated dereferences it
    // right after inflation.
    view = finder.findRequiredView(source, R.id.my_wrong_state_gif, "field 'mStateGifView'");
    target.mStateGifView = finder.castView(view, R.id.my_wrong_state_gif, "field 'mStateGifView'");
    // Both my_wrong_top and my_wrong_top_empty forward to viewTopWrong, so the same screen can be
    // reached from either view; the tapped view is not passed on.
    view = finder.findRequiredView(source, R.id.my_wrong_top, "method 'viewTopWrong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.viewTopWrong();
      }
    });
    view = finder.findRequiredView(source, R.id.my_wrong_top_empty, "method 'viewTopWrong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.viewTopWrong();
      }
    });
    // findRequiredView fails with the quoted description when an id is missing, so each listed id
    // must exist in the source layout.
    view = finder.findRequiredView(source, R.id.my_wrong_total, "method 'onTotalClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onTotalClick();
      }
    });
    view = finder.findRequiredView(source, R.id.my_wrong_clear, "method 'onClearClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClearClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTotalNum = null;
    target.mContainer = null;
    target.mContentView = null;
    target.mEmptyView = null;
    target.mTipsView = null;
    target.mLoadingView = null;
    target.mStateGifView = null;
  }
}
