/*
 * Wires MyFavoriteFragment's bound fields and click handlers to views found in an inflated layout.
 * bind looks up each id in source, casts it when the field has a specific type, and stores it on
 * the target. It must run before the fragment touches those fields. unbind clears only the six
 * field references and leaves the click listeners attached to their views.
 */
package cn.branonex.drivingtest.ui.fragment.question;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class MyFavoriteFragment$$ViewBinder<T extends MyFavoriteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id listed
    // here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.my_fav_total_num, "field 'mTotalNum'");
    target.mTotalNum = finder.castView(view, R.id.my_fav_total_num, "field 'mTotalNum'");
    view = finder.findRequiredView(source, R.id.my_fav_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.my_fav_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.my_fav_content, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.my_fav_clear_layout, "field 'mTipsView'");
    target.mTipsView = view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.my_fav_total, "method 'onTotalClick'");
    // The debouncing listener swallows rapid repeat taps, then forwards the tapped view to
    // onTotalClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onTotalClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_fav_clear, "method 'onClearClick'");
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
  }
}
