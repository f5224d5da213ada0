/*
 * Binds PracticeGuideOrderFragment's list field to the required listview id when ButterKnife.bind
 * runs, failing with an error naming mListView if it is missing, and nulls it on unbind.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class PracticeGuideOrderFragment$$ViewBinder<T extends PracticeGuideOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
