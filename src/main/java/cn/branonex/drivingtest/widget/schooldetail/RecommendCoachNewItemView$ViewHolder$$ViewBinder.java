/*
 * Fills the twelve view fields of a RecommendCoachNewItemView.ViewHolder from an inflated item
 * layout, and clears them again. bind looks up each view by resource id in the given source and
 * casts it to the field's declared type. unbind sets the same twelve fields back to null. The ids
 * used here must match the holder's @Bind declarations, because every lookup is required.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

/**
 * ButterKnife finds this class from the holder's class name. It runs bind when the holder's
 * constructor calls ButterKnife.bind(this, view), with the item view as the source.
 */
public class RecommendCoachNewItemView$ViewHolder$$ViewBinder<T extends RecommendCoachNewItemView.ViewHolder> implements ButterKnife.ViewBinder<T> { public RecommendCoachNewItemView$ViewHolder$$ViewBinder() {
  }

  /**
   * Each required lookup throws if the id is absent from the source, and the quoted field
   * description goes into that error. A layout missing any of these ids therefore fails when the
   * holder is built, rather than leaving a null field for bindCoach to hit later.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.titleView, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.face, "field 'mFace'");
    target.mFace = finder.castView(view, R.id.face, "field 'mFace'");
    view = finder.findRequiredView(source, R.id.name_view, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.name_view, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.item_coach_list_verified, "field 'mItemCoachListVerified'");
    target.mItemCoachListVerified = finder.castView(view, R.id.item_coach_list_verified, "field 'mItemCoachListVerified'");
    view = finder.findRequiredView(source, R.id.student_view, "field 'mStudentView'");
    target.mStudentView = finder.castView(view, R.id.student_view, "field 'mStudentView'");
    view = finder.findRequiredView(source, R.id.appraise_view, "field 'mAppraiseView'");
    target.mAppraiseView = finder.castView(view, R.id.appraise_view, "field 'mAppraiseView'");
    view = finder.findRequiredView(source, R.id.star_view, "field 'mStarView'");
    target.mStarView = finder.castView(view, R.id.star_view, "field 'mStarView'");
    // The divider field is typed as a plain View, so the found view is assigned directly without a
    // cast.
    view = finder.findRequiredView(source, R.id.item_coach_list_divider, "field 'mItemCoachListDivider'");
    target.mItemCoachListDivider = view;
    view = finder.findRequiredView(source, R.id.item_coach_list_coupon, "field 'mItemCoachListCoupon'");
    target.mItemCoachListCoupon = finder.castView(view, R.id.item_coach_list_coupon, "field 'mItemCoachListCoupon'");
    view = finder.findRequiredView(source, R.id.ll_coach_list_coupon, "field 'mLlCoachListCoupon'");
    target.mLlCoachListCoupon = finder.castView(view, R.id.ll_coach_list_coupon, "field 'mLlCoachListCoupon'");
    view = finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.content_container, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.recommend_coach_item_face_district, "field 'mRecommendCoachItemFaceDistrict'");
    target.mRecommendCoachItemFaceDistrict = finder.castView(view, R.id.recommend_coach_item_face_district, "field 'mRecommendCoachItemFaceDistrict'");
  }

  /**
   * Drops every reference taken in bind, so the holder no longer keeps the item's views alive. The
   * fields read as null after this and must not be used.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mFace = null;
    target.mNameView = null;
    target.mItemCoachListVerified = null;
    target.mStudentView = null;
    target.mAppraiseView = null;
    target.mStarView = null;
    target.mItemCoachListDivider = null;
    target.mItemCoachListCoupon = null;
    target.mLlCoachListCoupon = null;
    target.mContentContainer = null;
    target.mRecommendCoachItemFaceDistrict = null;
  }
}
