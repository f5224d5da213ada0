/*
 * Builds and fills one row of a coach search result list through the ItemViewProvider hooks.
 * onCreateViewHolder inflates item_list_coach into a CoachViewHolder, and onBindViewHolder casts
 * the model to SuperJsonCoachInfo.InfolistEntity and passes both to bindCoach. Flags on each
 * entity (isFirst, isTuijian, isShowMore, isLast) decide whether the row also shows a section
 * heading, a "more" footer or a trailing spacer, so the caller must mark the first and last coach
 * of a section. Tapping the row opens the coach's visiting card, and tapping the footer opens the
 * full coach search with the keyword held here. Both taps cast the stored context to Activity, so
 * it must be one.
 */
package cn.branonex.drivingtest.ui.searchschoolandcoach;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;
import cn.branonex.supercoach.ui.SuperVisitingCardActivity;

import com.dratetia.libraries.clui.adapter.ItemViewProvider;

public class CoachAdapter2 extends ItemViewProvider {

	/**
	 * Used by both click listeners and by every holder's constructor for the price colour.
	 */
	private Context context;
	/**
	 * Read when the footer is tapped, not when the row is bound, so a setKeyword call made after
	 * binding still reaches the next search.
	 */
	private String keyword;

	public CoachAdapter2(Context context) {
		this.context = context;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createCoachHolder(inflater, parent);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object model) {
		// Throws ClassCastException if this provider receives any model type other than
		// InfolistEntity.
		bindCoach((CoachViewHolder) holder, (SuperJsonCoachInfo.InfolistEntity) model);
	}
	
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}

	@NonNull
	protected CoachViewHolder createCoachHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return new CoachViewHolder(inflater.inflate(R.layout.item_list_coach, parent, false));
	}

	/**
	 * Both null checks guard a body that dereferences holder views and entity fields; with either
	 * one null, the row keeps whatever a previous bind left.
	 */
	protected void bindCoach(@NonNull CoachViewHolder coachHolder, @NonNull final SuperJsonCoachInfo.InfolistEntity coach) {
		if (coachHolder != null && coach != null) {
			// A new listener replaces the old one on each bind, so the captured coach is always
			// the one this recycled holder currently shows.
			coachHolder.coachContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Analytics.trackEvent(CustomApplication.getInstance(), "685_enroll_search_click", "点击教练");
				    // A stuCount that is null or not a plain integer, such as "12人", makes
				    // parseInt throw; the exception is caught and 0 is sent to the card.
				    int stuCount = 0;
					try {
						stuCount = Integer.parseInt(coach.stuCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
					int svip = 0;
					svip = coach.svip;
					
					// The mobile number is passed alongside a SuperCoachInfo built from the row's
					// avatar, name, school, parsed count, svip level and stars.
					SuperVisitingCardActivity.enter((Activity) context, coach.getMobile(),
							SuperCoachInfo.getSuperCoachInfo(coach.picurl, coach.name, coach.jxname, stuCount, svip, coach.stars));
				}
			});

			// Holders are recycled, so all three optional parts are hidden first and shown again
			// only by their flags; without this reset, a row reused from a section's first
			// position would keep its heading.
			coachHolder.titleLayout.setVisibility(View.GONE);
			coachHolder.moreLayout.setVisibility(View.GONE);
			coachHolder.spaceView.setVisibility(View.GONE);
			
			// Only the first row of a section carries the heading, and isTuijian switches it to
			// the suggestion wording.
			if (coach.isFirst) {
				coachHolder.titleLayout.setVisibility(View.VISIBLE);
				if (coach.isTuijian) {
					coachHolder.titleText.setText("以下教练您可能会感兴趣");
				} else {
					coachHolder.titleText.setText("教练");
				}
			}
			
			if(coach.isShowMore){
				coachHolder.moreLayout.setVisibility(View.VISIBLE);
			}
			if(coach.isLast){
				coachHolder.spaceView.setVisibility(View.VISIBLE);
			}			

			// A null picurl shows the default avatar, not the recycled row's previous one.
			ImageLoaderHelper.displayImage3(coach.picurl, coachHolder.avatarImage, true, true, R.drawable.exam_avatar_default, null);
			
			// Only an svip of exactly 1 shows the badge; 0, 2 or any other value hides it.
			if(coach.svip == 1){
				coachHolder.areaImage.setVisibility(View.VISIBLE);
			}else{
				coachHolder.areaImage.setVisibility(View.GONE);
			}

			coachHolder.nameText.setText(coach.name == null ? "" : coach.name);
			// The verified icon appears only when auth equals 1.
			coachHolder.verifiedIcon.setVisibility(coach.auth == 1 ? View.VISIBLE : View.GONE);

			coachHolder.schoolText.setText(coach.jxname == null ? "" : coach.jxname);

			// A null money becomes an empty price, which is later shown as the negotiable label.
			String price = "";
			if (coach.money == null) {
				price = "";
			} else {
				price = coach.money;
			}

			// The count is hidden when it is absent, empty or the exact string "0"; a value like
			// "00" still shows.
			if (coach.stuCount == null || TextUtils.isEmpty(coach.stuCount) || coach.stuCount.equalsIgnoreCase("0")) { // 没传
				coachHolder.studentCountText.setVisibility(View.GONE);
				coachHolder.studentDesText.setVisibility(View.GONE);
				coachHolder.studentCount2Text.setVisibility(View.GONE);
				coachHolder.studentDes2Text.setVisibility(View.GONE);
			} else {
				// With a rating present (stars of 0 or more), the count goes into the first text
				// pair; with a negative stars value such as -1, the second pair is used. Exactly
				// one pair is visible afterwards.
				if (coach != null && coach.stars >= 0.0f) {
					coachHolder.studentCountText.setVisibility(View.VISIBLE);
					coachHolder.studentDesText.setVisibility(View.VISIBLE);
					coachHolder.studentCount2Text.setVisibility(View.GONE);
					coachHolder.studentDes2Text.setVisibility(View.GONE);
					coachHolder.studentCountText.setText(coach.stuCount);
				} else {
					coachHolder.studentCount2Text.setVisibility(View.VISIBLE);
					coachHolder.studentDes2Text.setVisibility(View.VISIBLE);
					coachHolder.studentCountText.setVisibility(View.GONE);
					coachHolder.studentDesText.setVisibility(View.GONE);
					coachHolder.studentCount2Text.setText(coach.stuCount);
				}
			}

			// A negative stars value hides both the bar and its container, while 0 still shows an
			// empty bar.
			if (coach != null && coach.stars >= 0.0f) { // 星星
				coachHolder.ratingBar.setRating(coach.stars);
				coachHolder.ratingBar.setVisibility(View.VISIBLE);
				coachHolder.ratingLayout.setVisibility(View.VISIBLE);
			} else {
				coachHolder.ratingBar.setVisibility(View.GONE);
				coachHolder.ratingLayout.setVisibility(View.GONE);
			}

			if (coach != null && coach.distance >= 0.0f) { // 距离
				String distance = null;
				try {
					// The distance is multiplied by 1000 and truncated before formatting, so 2.5
					// becomes 2500 and 0.0004 becomes 0.
					distance = LocationManager.formatDistance((int) (coach.distance * 1000));
				} catch (Exception e) {
					e.printStackTrace();
				}
				coachHolder.distanceText.setText("距离我" + distance);
				coachHolder.distanceText.setVisibility(View.VISIBLE);
			} else { // 没距离
				coachHolder.distanceText.setVisibility(View.GONE);
			}

			// The currency sign is always prepended, so priceText is never empty and the check
			// below tests price instead.
			String priceText = "￥" + price;
			coachHolder.priceText.setText(TextHelper.applySpan(priceText, 0xFFFFFFFF, 0, 1, 12));
			// An empty price replaces the styled text: money of null or "" shows "面议" rather than
			// a lone "￥".
			if (TextUtils.isEmpty(price))
				coachHolder.priceText.setText("面议");

			// At most three highlight tags are shown and entries past the third are ignored; a
			// null list hides the whole strip.
			if (coach.lights != null) {
				// The strip depends only on the first tag, so it is hidden when that tag is
				// missing or empty, even if a second or third tag exists.
				coachHolder.lightLayout.setVisibility((coach.lights.isEmpty() || TextUtils.isEmpty(coach.lights.get(0))) ? View.GONE : View.VISIBLE);

				// Empty slots use INVISIBLE rather than GONE, so the remaining tags keep their
				// positions.
				coachHolder.lightOne.setVisibility((coach.lights.isEmpty() || TextUtils.isEmpty(coach.lights.get(0))) ? View.INVISIBLE : View.VISIBLE);
				coachHolder.lightOne.setText((coach.lights.isEmpty() || TextUtils.isEmpty(coach.lights.get(0))) ? "" : coach.lights.get(0));
				// Unlike the first tag, the second and third are shown whenever they exist, even
				// if their text is empty.
				coachHolder.lightTwo.setVisibility((coach.lights.size() > 1) ? View.VISIBLE : View.INVISIBLE);
				coachHolder.lightTwo.setText((coach.lights.size() > 1) ? coach.lights.get(1) : "");
				coachHolder.lightThree.setVisibility((coach.lights.size() > 2) ? View.VISIBLE : View.INVISIBLE);
				coachHolder.lightThree.setText((coach.lights.size() > 2) ? coach.lights.get(2) : "");
			} else {
				coachHolder.lightLayout.setVisibility(View.GONE);
			}

			// The coupon row and its divider appear together, and only for non-null, non-empty
			// coupon text.
			if (coach.youhui != null) {
				coachHolder.couponLayout.setVisibility(coach.youhui.isEmpty() ? View.GONE : View.VISIBLE);
				coachHolder.dividerView.setVisibility(coach.youhui.isEmpty() ? View.GONE : View.VISIBLE);
				coachHolder.couponText.setText(coach.youhui);
			} else {
				coachHolder.dividerView.setVisibility(View.GONE);
				coachHolder.couponLayout.setVisibility(View.GONE);
			}
			
			// The listener is set even while the footer is hidden; it passes search type 2 and the
			// keyword as it stands at tap time.
			coachHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Analytics.trackEvent(CustomApplication.getInstance(), "685_enroll_search_click", "更多教练");
					SearchAllSchoolOrCoachActivity.start((Activity)context, 2, keyword);
				}
			});
		}
	}

	/**
	 * Declared as an inner rather than a static class, so its constructor can reach the adapter's
	 * context for the price colour.
	 */
	class CoachViewHolder extends RecyclerView.ViewHolder {

		LinearLayout coachContainer;
		LinearLayout titleLayout;
		TextView titleText;
		LinearLayout moreLayout;
		RoundedImageView avatarImage;
		ImageView areaImage;
		TextView nameText;
		ImageView verifiedIcon;
		TextView schoolText;
		TextView studentCountText;
		TextView studentDesText;
		TextView studentCount2Text;
		TextView studentDes2Text;
		TextView priceText;

		LinearLayout lightLayout;
		TextView lightOne;
		TextView lightTwo;
		TextView lightThree;
		View dividerView;
		TextView couponText;
		LinearLayout couponLayout;
		RatingBar ratingBar;
		LinearLayout ratingLayout;
		TextView distanceText;
		TextView spaceView;

		public CoachViewHolder(View itemView) {
			super(itemView);

			coachContainer = (LinearLayout) itemView.findViewById(R.id.llCoachContain);
			coachContainer.setClickable(true);
			titleLayout = (LinearLayout) itemView.findViewById(R.id.llTitle);
			titleText = (TextView) itemView.findViewById(R.id.tvTitle);
			moreLayout = (LinearLayout) itemView.findViewById(R.id.llMore);
			avatarImage = (RoundedImageView) itemView.findViewById(R.id.item_coach_list_image);
			areaImage = (ImageView) itemView.findViewById(R.id.item_coach_list_image_area_district);
			nameText = (TextView) itemView.findViewById(R.id.item_coach_list_title);
			verifiedIcon = (ImageView) itemView.findViewById(R.id.item_coach_list_verified);
			schoolText = (TextView) itemView.findViewById(R.id.item_coach_list_school);
			studentCountText = (TextView) itemView.findViewById(R.id.item_coach_list_student);
			studentDesText = (TextView) itemView.findViewById(R.id.item_coach_list_student_des);
			studentCount2Text = (TextView) itemView.findViewById(R.id.item_coach_list_student2);
			studentDes2Text = (TextView) itemView.findViewById(R.id.item_coach_list_student_des2);
			priceText = (TextView) itemView.findViewById(R.id.item_coach_list_price);

			lightLayout = (LinearLayout) itemView.findViewById(R.id.item_coach_list_light_layout);
			lightOne = (TextView) itemView.findViewById(R.id.item_coach_list_light_one);
			lightTwo = (TextView) itemView.findViewById(R.id.item_coach_list_light_two);
			lightThree = (TextView) itemView.findViewById(R.id.item_coach_list_light_three);
			dividerView = itemView.findViewById(R.id.item_coach_list_divider);
			couponText = (TextView) itemView.findViewById(R.id.item_coach_list_coupon);
			couponLayout = (LinearLayout) itemView.findViewById(R.id.ll_coach_list_coupon);
			ratingBar = (RatingBar) itemView.findViewById(R.id.apply_school_item_rating);
			ratingLayout = (LinearLayout) itemView.findViewById(R.id.ll_ratingbar);
			distanceText = (TextView) itemView.findViewById(R.id.item_distance);

			// The colour and bold are set once per holder because they do not depend on the coach.
			priceText.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
			priceText.getPaint().setFakeBoldText(true);
			spaceView = (TextView) itemView.findViewById(R.id.tvSpace);
		}
	}
}
