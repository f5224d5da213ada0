/*
 * Binds MyFavoriteActivity's view fields and two click handlers to views found in source by id,
 * and clears those fields on unbind. Each findRequiredView fails with the quoted field or method
 * name when its id is missing, and castView converts a found view to the field's declared type.
 */
package cn.branonex.drivingtest.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadingView;

public class MyFavoriteActivity$$ViewBinder<T extends MyFavoriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup that needs a cast or a click listener.
    View view;
    view = finder.findRequiredView(source, R.id.my_fav_total_num, "field 'mTotalNum'");
    target.mTotalNum = finder.castView(view, R.id.my_fav_total_num, "field 'mTotalNum'");
    view = finder.findRequiredView(source, R.id.my_fav_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.my_fav_container, "field 'mContainer'");
    // Fields declared as plain View take the found view directly, without castView.
    target.mContentView = finder.findRequiredView(source, R.id.my_fav_content, "field 'mContentView'");
    target.mEmptyView = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mTipsView = finder.findRequiredView(source, R.id.my_fav_clear_layout, "field 'mTipsView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.my_fav_total, "method 'onTotalClick'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a fast double tap starts practice only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTotalClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_fav_clear, "method 'onClearClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // onClearClick takes no arguments, so the clicked view is not passed on.
        target.onClearClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind nulls only the view fields; the click listeners stay attached to their views.
    target.mTotalNum = null;
    target.mContainer = null;
    target.mContentView = null;
    target.mEmptyView = null;
    target.mTipsView = null;
    target.mLoadingView = null;
  }
}
