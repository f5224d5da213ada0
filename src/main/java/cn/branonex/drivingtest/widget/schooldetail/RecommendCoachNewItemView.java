/*
 * Shows one recommended coach as a card. The view inflates its own layout, gathers the child views
 * into a ViewHolder, and fills them from a coach entry on each bindCoach call. bindCoach stores
 * the entry in coachInfo, which the content-container click handler later reads to open the
 * coach's visiting card and log an analytics event. Every child is rewritten or hidden on each
 * bind, so the card can be reused for another coach. A null entry hides the whole card and turns
 * clicks into no-ops.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;
import cn.branonex.supercoach.ui.SuperVisitingCardActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecommendCoachNewItemView extends LinearLayout{

    /**
     * Built once in initViews. Every constructor runs initViews, so this is non-null after
     * construction.
     */
    private ViewHolder holder;
    /**
     * The last entry passed to bindCoach, possibly null. The click handler reads it at click time,
     * so a tap always acts on the most recent bind.
     */
    private SuperJsonCoachInfo.InfolistEntity coachInfo;

    public RecommendCoachNewItemView(Context context) {
        super(context);
        initViews(context);
    }

    public RecommendCoachNewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RecommendCoachNewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RecommendCoachNewItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Inflating with this view as root attaches the layout's children directly to this
     * LinearLayout. The ViewHolder then searches those children by id.
     */
    private void initViews(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_coach_item_new, this);
        holder = new ViewHolder(this);
        // Makes the card itself consume touches. Navigation is handled only by the listener on the
        // content container.
        setClickable(true);
        holder.mContentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before any bind, or after binding null, do nothing.
                if (coachInfo != null) {
                    int svip = coachInfo.svip;
                    // an empty student count is shown as 0
                    int stuCount = TextUtils.isEmpty(coachInfo.stuCount) ? 0 : Integer.parseInt(coachInfo.stuCount);
                    // Needs an Activity context, because the constructor's context is cast to
                    // Activity for the launch. The card data is built from the entry's picture,
                    // names, parsed student count, svip flag and stars.
                    SuperVisitingCardActivity.enter((Activity) context, coachInfo.getMobile(), SuperCoachInfo.getSuperCoachInfo(coachInfo.picurl, coachInfo.name, coachInfo.jxname, stuCount, svip, coachInfo.stars));
                    Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "\u63a8\u8350\u6559\u7ec3");

                }
            }
        });

    }

    /**
     * Sets coachInfo first, so a later click uses this entry, then shows or hides the card and
     * fills each child view. Missing counts fall back to 0. For example, stuCount "" shows the
     * student label followed by 0, and comment_num "12" shows the comment label followed by 12.
     */
    public void bindCoach(SuperJsonCoachInfo.InfolistEntity coach, boolean isSuperCoach, boolean isVip) {
        coachInfo = coach;
        if (coach != null) {
            setVisibility(View.VISIBLE);
            // A null picurl shows the default face, not the recycled row's previous coach's.
            ImageLoaderHelper.displayImage3(coach.picurl, holder.mFace, true, true, R.drawable.exam_avatar_default, null);
            holder.mNameView.setText(coach.name == null ? "" : coach.name);
            // The verified badge appears only when auth is 1; any other value hides it.
            holder.mItemCoachListVerified.setVisibility(coach.auth == 1 ? VISIBLE : GONE);
            holder.mStudentView.setText(TextUtils.isEmpty(coach.stuCount) ? ("\u5b66\u5458 " + 0) : "\u5b66\u5458 " + coach.stuCount);
            holder.mAppraiseView.setText(TextUtils.isEmpty(coach.comment_num) ?  ("\u8bc4\u4ef7 " + 0) : "\u8bc4\u4ef7 " + coach.comment_num);
            holder.mStarView.setText(coach.stars == 0 ? "\u661f\u7ea7 " + 0 : "\u661f\u7ea7 " + coach.stars);
            // The face-district badge is shown only when svip is 1, and hidden otherwise, so a
            // reused card never keeps a stale badge.
            if (coach.svip == 1){
                holder.mRecommendCoachItemFaceDistrict.setVisibility(View.VISIBLE);
            }else {
                holder.mRecommendCoachItemFaceDistrict.setVisibility(View.GONE);
            }
            // The coupon row and its divider are shown together only when youhui is non-empty. An
            // empty string hides both but still writes the empty text. A null youhui hides both
            // and leaves the old coupon text untouched.
            if (coach.youhui != null) {
                holder.mLlCoachListCoupon.setVisibility(coach.youhui.isEmpty() ? GONE : VISIBLE);
                holder.mItemCoachListDivider.setVisibility(coach.youhui.isEmpty() ? GONE : VISIBLE);
                holder.mItemCoachListCoupon.setText(coach.youhui);
            } else {
                holder.mItemCoachListDivider.setVisibility(View.GONE);
                holder.mLlCoachListCoupon.setVisibility(View.GONE);
            }
            // The title view appears only for the super-coach case. It is set to title type 9 and
            // handed the coach through setRankCoachListVisible.
            if (isSuperCoach) {
                holder.mTitleView.setVisibility(View.VISIBLE);
                holder.mTitleView.setTitleType(9);
                holder.mTitleView.setRankCoachListVisible(coach);
            } else {
                holder.mTitleView.setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        @Bind(R.id.titleView)
        TitleView mTitleView;
        @Bind(R.id.face)
        CircleImageView mFace;
        @Bind(R.id.name_view)
        TextView mNameView;
        @Bind(R.id.item_coach_list_verified)
        ImageView mItemCoachListVerified;
        @Bind(R.id.student_view)
        TextView mStudentView;
        @Bind(R.id.appraise_view)
        TextView mAppraiseView;
        @Bind(R.id.star_view)
        TextView mStarView;
        @Bind(R.id.item_coach_list_divider)
        View mItemCoachListDivider;
        @Bind(R.id.item_coach_list_coupon)
        TextView mItemCoachListCoupon;
        @Bind(R.id.ll_coach_list_coupon)
        LinearLayout mLlCoachListCoupon;
        @Bind(R.id.content_container)
        LinearLayout mContentContainer;
        @Bind(R.id.recommend_coach_item_face_district)
        ImageView mRecommendCoachItemFaceDistrict;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Delegates unchanged to bindCoach with the same three arguments.
     */
    public void bindData(SuperJsonCoachInfo.InfolistEntity coach, boolean isSuperCoach, boolean isVip) {
        bindCoach(coach, isSuperCoach, isVip);
    }
}
