/*
 * Binds UpdateQuestionDialog's five annotated fields to views in the inflated layout and clears
 * them on unbind. It is driven by ButterKnife.bind in onCreateView and ButterKnife.unbind in
 * onDestroyView.
 */
package cn.branonex.drivingtest.ui.question.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class UpdateQuestionDialog$$ViewBinder<T extends UpdateQuestionDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a missing id fails binding and names the field. mHorizontalLine
    // is assigned without castView because its field is a plain View.
    view = finder.findRequiredView(source, R.id.question_title, "field 'mQuestionTitle'");
    target.mQuestionTitle = finder.castView(view, R.id.question_title, "field 'mQuestionTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.horizontalLine, "field 'mHorizontalLine'");
    target.mHorizontalLine = view;
    view = finder.findRequiredView(source, R.id.god_view, "field 'mGodView'");
    target.mGodView = finder.castView(view, R.id.god_view, "field 'mGodView'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
  }

  /**
   * Once these fields are null, UpdateQuestionDialog's onProgress and onClick guards see the view
   * as gone.
   */
  @Override public void unbind(T target) {
    target.mQuestionTitle = null;
    target.mTvContent = null;
    target.mHorizontalLine = null;
    target.mGodView = null;
    target.mContainer = null;
  }
}
