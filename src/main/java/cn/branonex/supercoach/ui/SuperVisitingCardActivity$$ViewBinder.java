/*
 * Connects the activity's annotated view fields to views in the inflated layout, and clears them
 * again. bind looks up each required view by id through the finder and casts it when the field
 * type is narrower than View. It also attaches a debounced click listener to the coupon apply
 * button, which calls the activity's no-argument onClick. unbind nulls the same fields so the
 * activity stops holding those views. bind must run after the content view is set, because every
 * lookup is required.
 */
package cn.branonex.supercoach.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class SuperVisitingCardActivity$$ViewBinder<T extends SuperVisitingCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent, so each view
    // listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.view_divider_10dp_paiming_youhui, "field 'verdivider'");
    target.verdivider = view;
    view = finder.findRequiredView(source, R.id.view_divider_1px_youhui_banxing, "field 'hordivider'");
    target.hordivider = view;
    view = finder.findRequiredView(source, R.id.coupon_des, "field 'couponDes'");
    // castView casts the found view to the field's declared type, so the layout element must match
    // it. Fields typed as plain View skip this step.
    target.couponDes = finder.castView(view, R.id.coupon_des, "field 'couponDes'");
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'couponMoney'");
    target.couponMoney = finder.castView(view, R.id.coupon_money, "field 'couponMoney'");
    view = finder.findRequiredView(source, R.id.coupon_hint, "field 'couponHint'");
    target.couponHint = finder.castView(view, R.id.coupon_hint, "field 'couponHint'");
    // One lookup serves both the field and the click binding, so the description names both.
    view = finder.findRequiredView(source, R.id.coupon_gotoapply, "field 'couponGotoapply' and method 'onClick'");
    target.couponGotoapply = finder.castView(view, R.id.coupon_gotoapply, "field 'couponGotoapply'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener collapses rapid repeated taps into a single call of the
        // activity's coupon handler.
        @Override
        public void doClick(View view) {
                   target.onClick();
        }
      })
;
    view = finder.findRequiredView(source, R.id.coupons_container, "field 'couponsContainer'");
    target.couponsContainer = finder.castView(view, R.id.coupons_container, "field 'couponsContainer'");
    view = finder.findRequiredView(source, R.id.coach_tags_view, "field 'coachTagsView'");
    target.coachTagsView = finder.castView(view, R.id.coach_tags_view, "field 'coachTagsView'");
    view = finder.findRequiredView(source, R.id.coach_tel, "field 'coachTel'");
    target.coachTel = finder.castView(view, R.id.coach_tel, "field 'coachTel'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.llLookRankList, "field 'llLookRankList'");
    target.llLookRankList = finder.castView(view, R.id.llLookRankList, "field 'llLookRankList'");
    view = finder.findRequiredView(source, R.id.tvRank, "field 'tvRank'");
    target.tvRank = finder.castView(view, R.id.tvRank, "field 'tvRank'");
    view = finder.findRequiredView(source, R.id.view_line_card_special_layout, "field 'lineCardSpecial'");
    target.lineCardSpecial = view;
    view = finder.findRequiredView(source, R.id.view_line_range, "field 'lineRange'");
    target.lineRange = view;
    view = finder.findRequiredView(source, R.id.view_line_learnercomment, "field 'lineLearnerComment'");
    target.lineLearnerComment = view;
  }

  /**
   * Nulls exactly the fields that bind set; the click listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.verdivider = null;
    target.hordivider = null;
    target.couponDes = null;
    target.couponMoney = null;
    target.couponHint = null;
    target.couponGotoapply = null;
    target.couponsContainer = null;
    target.coachTagsView = null;
    target.coachTel = null;
    target.ratingBar = null;
    target.llLookRankList = null;
    target.tvRank = null;
    target.lineCardSpecial = null;
    target.lineRange = null;
    target.lineLearnerComment = null;
  }
}
