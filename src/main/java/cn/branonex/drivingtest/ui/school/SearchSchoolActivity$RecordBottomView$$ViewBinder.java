/*
 * Binds the record list footer's text view to RecordBottomView.text and gives it a debouncing
 * click listener that calls onClear, which asks before clearing the search history. unbind nulls
 * only the field and leaves the listener on the view.
 */
package cn.branonex.drivingtest.ui.school;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class SearchSchoolActivity$RecordBottomView$$ViewBinder<T extends SearchSchoolActivity.RecordBottomView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'text' and method 'onClear'");
    target.text = finder.castView(view, R.id.tv_text, "field 'text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClear();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.text = null;
  }
}
