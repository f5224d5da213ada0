/*
 * Wires an ApplyCommentActivity to its layout: bind looks up each required view by id, stores it
 * in the matching field of the target, and attaches click listeners that call back into the
 * activity, while unbind clears the same six fields. The activity must call bind before touching
 * any of these fields, and after unbind they are all null.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ApplyCommentActivity$$ViewBinder<T extends ApplyCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.tips_view, "field 'tipsView'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    // contentView is declared as a plain View, so it is stored without a cast.
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.apply_comment_rating, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.apply_comment_rating, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.apply_comment_content_input, "field 'commentInput'");
    target.commentInput = finder.castView(view, R.id.apply_comment_content_input, "field 'commentInput'");
    view = finder.findRequiredView(source, R.id.apply_comment_anonymous, "field 'anonymous' and method 'onAnonymousClick'");
    target.anonymous = finder.castView(view, R.id.apply_comment_anonymous, "field 'anonymous'");
    // The debouncing listener ignores a click that follows too quickly on an earlier one, so a
    // quick double tap reaches onAnonymousClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onAnonymousClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_comment_submit, "field 'submit' and method 'submitComment'");
    target.submit = finder.castView(view, R.id.apply_comment_submit, "field 'submit'");
    // The same debouncing guards submitComment, so a double tap does not queue two submit
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.submitComment();
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tipsView = null;
    target.contentView = null;
    target.ratingBar = null;
    target.commentInput = null;
    target.anonymous = null;
    target.submit = null;
  }
}
