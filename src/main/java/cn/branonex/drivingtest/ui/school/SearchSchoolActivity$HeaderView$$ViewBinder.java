/*
 * Binds the list header's single text view, found by id under the given root, to
 * HeaderView.textView, and clears that field on unbind; the activity writes its status and result
 * messages there.
 */
package cn.branonex.drivingtest.ui.school;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class SearchSchoolActivity$HeaderView$$ViewBinder<T extends SearchSchoolActivity.HeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_single_text_view, "field 'textView'");
    target.textView = finder.castView(view, R.id.layout_single_text_view, "field 'textView'");
  }

  @Override
  public void unbind(T target) {
    target.textView = null;
  }
}
