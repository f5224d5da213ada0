/*
 * Fills the nine view fields of a SchoolInformationItemView.ViewHolder from an inflated layout,
 * and clears them again. bind resolves each field by resource id in the source and casts it to the
 * field's declared type. unbind nulls the same nine fields. Both lists must stay in step with the
 * holder's @Bind declarations.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

/**
 * ButterKnife locates this class from the holder's class name. It calls bind when the holder's
 * constructor runs ButterKnife.bind(this, view).
 */
public class SchoolInformationItemView$ViewHolder$$ViewBinder<T extends SchoolInformationItemView.ViewHolder> implements ButterKnife.ViewBinder<T> { public SchoolInformationItemView$ViewHolder$$ViewBinder() {
  }

  /**
   * All lookups are required. A missing id throws at bind time, with the quoted field description
   * in the error, so the holder never ends up with a null view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tagAddName, "field 'tagAddNameView'");
    target.tagAddNameView = finder.castView(view, R.id.tagAddName, "field 'tagAddNameView'");
    view = finder.findRequiredView(source, R.id.starAddSignupNumberView, "field 'starAddSignupNumberView'");
    target.starAddSignupNumberView = finder.castView(view, R.id.starAddSignupNumberView, "field 'starAddSignupNumberView'");
    view = finder.findRequiredView(source, R.id.school_tags_view, "field 'mSchoolTagsView'");
    target.mSchoolTagsView = finder.castView(view, R.id.school_tags_view, "field 'mSchoolTagsView'");
    view = finder.findRequiredView(source, R.id.llLookRankList, "field 'mLlLookRankList'");
    target.mLlLookRankList = finder.castView(view, R.id.llLookRankList, "field 'mLlLookRankList'");
    view = finder.findRequiredView(source, R.id.tvRank, "field 'mTvRank'");
    target.mTvRank = finder.castView(view, R.id.tvRank, "field 'mTvRank'");
    view = finder.findRequiredView(source, R.id.relativelayout_school_info, "field 'mRelativelayoutSchoolInfo'");
    target.mRelativelayoutSchoolInfo = finder.castView(view, R.id.relativelayout_school_info, "field 'mRelativelayoutSchoolInfo'");
    view = finder.findRequiredView(source, R.id.school_detail_item_notice, "field 'mSchoolDetailItemNotice'");
    target.mSchoolDetailItemNotice = finder.castView(view, R.id.school_detail_item_notice, "field 'mSchoolDetailItemNotice'");
    view = finder.findRequiredView(source, R.id.relativelayout_notice_detail, "field 'mRelativelayoutNoticeDetail'");
    target.mRelativelayoutNoticeDetail = finder.castView(view, R.id.relativelayout_notice_detail, "field 'mRelativelayoutNoticeDetail'");
    view = finder.findRequiredView(source, R.id.iv_verified, "field 'mIvVerified'");
    target.mIvVerified = finder.castView(view, R.id.iv_verified, "field 'mIvVerified'");
  }

  /**
   * Releases the view references taken in bind. Fields read after this are null.
   */
  @Override public void unbind(T target) {
    target.tagAddNameView = null;
    target.starAddSignupNumberView = null;
    target.mSchoolTagsView = null;
    target.mLlLookRankList = null;
    target.mTvRank = null;
    target.mRelativelayoutSchoolInfo = null;
    target.mSchoolDetailItemNotice = null;
    target.mRelativelayoutNoticeDetail = null;
    target.mIvVerified = null;
  }
}
