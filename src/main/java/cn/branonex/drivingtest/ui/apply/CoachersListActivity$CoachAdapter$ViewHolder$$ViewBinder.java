/*
 * Fills the seven row-view fields of a coach list ViewHolder from a row's view and clears them on
 * unbind. Each lookup uses findRequiredView, so a row layout missing any of the seven ids throws
 * at bind time. castView enforces the field types, for example a RatingBar for the rating.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class CoachersListActivity$CoachAdapter$ViewHolder$$ViewBinder<T extends CoachersListActivity.CoachAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per inflated row, from the ViewHolder constructor. Recycled rows reuse the holder
   * kept in the view's tag and are not bound again.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coach_item_avatar, "field 'coachItemAvatar'");
    target.coachItemAvatar = finder.castView(view, R.id.coach_item_avatar, "field 'coachItemAvatar'");
    view = finder.findRequiredView(source, R.id.coach_item_name, "field 'coachItemName'");
    target.coachItemName = finder.castView(view, R.id.coach_item_name, "field 'coachItemName'");
    view = finder.findRequiredView(source, R.id.coach_item_cert, "field 'coachItemCert'");
    target.coachItemCert = finder.castView(view, R.id.coach_item_cert, "field 'coachItemCert'");
    view = finder.findRequiredView(source, R.id.coach_item_desc, "field 'coachItemDesc'");
    target.coachItemDesc = finder.castView(view, R.id.coach_item_desc, "field 'coachItemDesc'");
    view = finder.findRequiredView(source, R.id.coach_item_rating, "field 'coachItemRating'");
    target.coachItemRating = finder.castView(view, R.id.coach_item_rating, "field 'coachItemRating'");
    view = finder.findRequiredView(source, R.id.coach_item_classes, "field 'coachItemClasses'");
    target.coachItemClasses = finder.castView(view, R.id.coach_item_classes, "field 'coachItemClasses'");
    view = finder.findRequiredView(source, R.id.coach_item_students, "field 'coachItemStudents'");
    target.coachItemStudents = finder.castView(view, R.id.coach_item_students, "field 'coachItemStudents'");
  }

  @Override public void unbind(final T target) {
    target.coachItemAvatar = null;
    target.coachItemName = null;
    target.coachItemCert = null;
    target.coachItemDesc = null;
    target.coachItemRating = null;
    target.coachItemClasses = null;
    target.coachItemStudents = null;
  }
}
