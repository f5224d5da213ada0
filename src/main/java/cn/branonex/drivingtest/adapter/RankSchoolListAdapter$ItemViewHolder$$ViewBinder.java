/*
 * Binds the seven view fields of RankSchoolListAdapter.ItemViewHolder for ButterKnife. bind looks
 * up each view by id in the source and casts it into the matching field, and unbind clears the
 * same fields. The quoted field names appear only in the messages the finder reports when a view
 * is missing or has the wrong type.
 */
package cn.branonex.drivingtest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class RankSchoolListAdapter$ItemViewHolder$$ViewBinder<T extends RankSchoolListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so every id must exist in the row layout
    // passed as source.
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image_view, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.position_view, "field 'mPositionView'");
    target.mPositionView = finder.castView(view, R.id.position_view, "field 'mPositionView'");
    view = finder.findRequiredView(source, R.id.rank_school_item_img, "field 'mRankSchoolItemImg'");
    target.mRankSchoolItemImg = finder.castView(view, R.id.rank_school_item_img, "field 'mRankSchoolItemImg'");
    view = finder.findRequiredView(source, R.id.rank_school_item_name, "field 'mRankSchoolItemName'");
    target.mRankSchoolItemName = finder.castView(view, R.id.rank_school_item_name, "field 'mRankSchoolItemName'");
    view = finder.findRequiredView(source, R.id.student_view, "field 'mStudentView'");
    target.mStudentView = finder.castView(view, R.id.student_view, "field 'mStudentView'");
    view = finder.findRequiredView(source, R.id.appraise_view, "field 'mAppraiseView'");
    target.mAppraiseView = finder.castView(view, R.id.appraise_view, "field 'mAppraiseView'");
    view = finder.findRequiredView(source, R.id.star_view, "field 'mStarView'");
    target.mStarView = finder.castView(view, R.id.star_view, "field 'mStarView'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null drops the holder's references to the row's views.
    target.mImageView = null;
    target.mPositionView = null;
    target.mRankSchoolItemImg = null;
    target.mRankSchoolItemName = null;
    target.mStudentView = null;
    target.mAppraiseView = null;
    target.mStarView = null;
  }
}
