/*
 * Binds the eight view fields of CommentCoachNewItemView.ViewHolder to children of a source view
 * by resource id, and clears them on unbind. For each field, bind looks up the view by id and then
 * casts it to the field's declared type. The description string passed with each call names the
 * field, so a failed lookup or cast can say which field it was. ButterKnife.bind in ViewHolder's
 * constructor finds this class by its name.
 */
package cn.branonex.supercoach.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

public class CommentCoachNewItemView$ViewHolder$$ViewBinder<T extends CommentCoachNewItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every field is
    // set once bind returns.
    view = finder.findRequiredView(source, R.id.activity_visiting_card_head, "field 'mLearnerAvatar'");
    target.mLearnerAvatar = finder.castView(view, R.id.activity_visiting_card_head, "field 'mLearnerAvatar'");
    view = finder.findRequiredView(source, R.id.tv_learner_comment_coach_name, "field 'mLearnerName'");
    target.mLearnerName = finder.castView(view, R.id.tv_learner_comment_coach_name, "field 'mLearnerName'");
    view = finder.findRequiredView(source, R.id.tv_learner_comment_coach_tel, "field 'mLearnerTel'");
    target.mLearnerTel = finder.castView(view, R.id.tv_learner_comment_coach_tel, "field 'mLearnerTel'");
    view = finder.findRequiredView(source, R.id.tv_learner_comment_coach_date, "field 'mCommentDate'");
    target.mCommentDate = finder.castView(view, R.id.tv_learner_comment_coach_date, "field 'mCommentDate'");
    view = finder.findRequiredView(source, R.id.rating, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rating, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.tv_my_comment, "field 'mMyComment'");
    target.mMyComment = finder.castView(view, R.id.tv_my_comment, "field 'mMyComment'");
    view = finder.findRequiredView(source, R.id.tv_coach_reply, "field 'mCoachReply'");
    target.mCoachReply = finder.castView(view, R.id.tv_coach_reply, "field 'mCoachReply'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
  }

  @Override
  public void unbind(T target) {
    // Only the holder's references are cleared; the views stay in their hierarchy.
    target.mLearnerAvatar = null;
    target.mLearnerName = null;
    target.mLearnerTel = null;
    target.mCommentDate = null;
    target.mRatingBar = null;
    target.mMyComment = null;
    target.mCoachReply = null;
    target.mRoot = null;
  }
}
