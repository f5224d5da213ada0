/*
 * Wires the nine views of a coach row into CoachAdapter.ViewHolder, casting each one to its field
 * type. This includes the RatingBar and the two ImageViews. No click listeners are set here.
 * CoachAdapter attaches the handler for the bind button itself on every getView, and unbind clears
 * all nine fields.
 */
package cn.branonex.drivingtest.adapter.appointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class CoachAdapter$ViewHolder$$ViewBinder<T extends CoachAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coach_item_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.coach_item_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.coach_item_name, "field 'name'");
    target.name = finder.castView(view, R.id.coach_item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.coach_item_cert, "field 'cert'");
    target.cert = finder.castView(view, R.id.coach_item_cert, "field 'cert'");
    // castView casts to the field's declared type, so if this id pointed at a view that is not a
    // RatingBar, binding would fail here rather than later.
    view = finder.findRequiredView(source, R.id.coach_item_rating, "field 'rating'");
    target.rating = finder.castView(view, R.id.coach_item_rating, "field 'rating'");
    view = finder.findRequiredView(source, R.id.coach_item_comments_count, "field 'commentsCount'");
    target.commentsCount = finder.castView(view, R.id.coach_item_comments_count, "field 'commentsCount'");
    view = finder.findRequiredView(source, R.id.coach_item_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.coach_item_desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.coach_item_left, "field 'left'");
    target.left = finder.castView(view, R.id.coach_item_left, "field 'left'");
    // The coach_item_binding view is stored in the field named bind.
    view = finder.findRequiredView(source, R.id.coach_item_binding, "field 'bind'");
    target.bind = finder.castView(view, R.id.coach_item_binding, "field 'bind'");
    view = finder.findRequiredView(source, R.id.coach_item_used, "field 'used'");
    target.used = finder.castView(view, R.id.coach_item_used, "field 'used'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.cert = null;
    target.rating = null;
    target.commentsCount = null;
    target.desc = null;
    target.left = null;
    target.bind = null;
    target.used = null;
  }
}
