/*
 * Butter Knife binder for AppointCommentActivity that assigns the six comment-screen views by id
 * and wires the submit button's click to submitComment. The description strings passed to the
 * finder are only used in its error messages when a lookup or cast fails. unbind clears the fields
 * again but leaves the click listener on the submit view.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class AppointCommentActivity$$ViewBinder<T extends AppointCommentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appoint_comment_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.appoint_comment_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.appoint_comment_name, "field 'name'");
    target.name = finder.castView(view, R.id.appoint_comment_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.appoint_comment_time, "field 'time'");
    target.time = finder.castView(view, R.id.appoint_comment_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.appoint_comment_rating, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.appoint_comment_rating, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.appoint_comment_input, "field 'input'");
    target.input = finder.castView(view, R.id.appoint_comment_input, "field 'input'");
    // The lookup text names both the field and the method, because this one view serves the submit
    // field and the submitComment click handler.
    view = finder.findRequiredView(source, R.id.appoint_comment_submit, "field 'submit' and method 'submitComment'");
    target.submit = finder.castView(view, R.id.appoint_comment_submit, "field 'submit'");
    // Butter Knife's debouncing listener drops a click that follows another in quick succession,
    // so a double tap does not call submitComment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.submitComment();
      }
    });
  }

  /**
   * Nulls only the field references; the click listener set in bind stays attached to the button.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.time = null;
    target.ratingBar = null;
    target.input = null;
    target.submit = null;
  }
}
