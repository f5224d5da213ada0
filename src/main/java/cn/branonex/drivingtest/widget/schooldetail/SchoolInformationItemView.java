/*
 * Shows the header block of a school detail screen: the name with a type tag, star and count
 * stats, a verification badge, the rank and an optional activity notice. initViews inflates the
 * layout and wires two fixed click handlers, one opening the school description and one opening
 * the rank list. bindSchool then stores the School and fills the children from it. The description
 * and notice handlers read the stored school at click time, so they act on the last bound school.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.ui.SchoolRankListActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.apply.SchoolDescActivity;
import cn.branonex.drivingtest.utils.Analytics;

public class SchoolInformationItemView extends LinearLayout{

    /**
     * Built once in initViews. Every constructor runs initViews, so this is non-null after
     * construction.
     */
    private ViewHolder holder;
    /**
     * The last school passed to bindSchool, possibly null. Click handlers read it when tapped.
     */
    private School school;

    public SchoolInformationItemView(Context context) {
        super(context);
        initViews(context);
    }

    public SchoolInformationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SchoolInformationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SchoolInformationItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_school_information_itemview, this);
        holder = new ViewHolder(this);
        // The analytics event is logged on every tap, even before a school is bound. The
        // description screen opens only once a school is set.
        holder.mRelativelayoutSchoolInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "\u9a7e\u6821\u7b80\u4ecb");
                if (school != null){
                    SchoolDescActivity.start(getContext(), school);
                }
            }
        });

        // The rank list opens on every tap, whether or not a school is bound.
        holder.mLlLookRankList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolRankListActivity.start(getContext());
            }
        });
    }

    /**
     * A null school only clears the stored reference. The view keeps its visibility and its last
     * shown contents, while the description and notice clicks become no-ops.
     */
    public void bindSchool(School school) {
        this.school = school;
        if (school != null) {
            setVisibility(View.VISIBLE);
            String typeName = school.getTypeName();
            // When the school carries no type name, a fixed name is chosen by type 0, 1 or 2. Any
            // other type leaves the name empty.
            if (TextUtils.isEmpty(typeName)) {
                if (school.getType() == 0) {
                    typeName = "\u5408\u4f5c\u9a7e\u6821";
                } else if (school.getType() == 1) {
                    typeName = "\u52a0\u76df";
                } else if (school.getType() == 2) {
                    typeName = "\u81ea\u8425";
                }
            }
            // The tag background defaults to red, so type 2 and any type outside 0 to 2 both get
            // red. Type 0 gets green and type 1 gets blue.
            int labelRes = R.drawable.bg_label_red;
            if (school.getType() == 0) {
                labelRes = R.drawable.bg_label_green;
            } else if (school.getType() == 1) {
                labelRes = R.drawable.bg_label_blue;
            } else if (school.getType() == 2) {
                labelRes = R.drawable.bg_label_red;
            }
            holder.tagAddNameView.setTag(labelRes, typeName, school.getName());
            holder.tagAddNameView.hideTag();
            holder.starAddSignupNumberView.bindStats(school.getStars(), school.getComments(), school.getEnrolls());
            // The tags view is hidden in both branches. For real-auth schools the badge image
            // checks auth first, then normal_auth. If neither is 1, the icon keeps whatever image
            // it already showed, from the layout or an earlier bind.
            if(school.getRealAuth() == 1) {
                holder.mSchoolTagsView.setVisibility(View.GONE);
                holder.mIvVerified.setVisibility(View.VISIBLE);
                if (school.getAuth() == 1) {
                    holder.mIvVerified.setImageResource(R.drawable.apply_coach_icon_vip);
                } else if (school.getNormal_auth() == 1) {
                    holder.mIvVerified.setImageResource(R.drawable.apply_coach_icon_vip2);
                }
            }else {
                holder.mSchoolTagsView.setVisibility(View.GONE);
                holder.mIvVerified.setVisibility(View.GONE);
            }
            // The rank is turned into text, and text equal to "0" shows a fixed placeholder
            // instead. For example, rank 0 shows the placeholder and rank 12 shows 12.
            if (TextUtils.isEmpty(school.getRankNum() + "") || "0".equals(school.getRankNum() + "")) {
                holder.mTvRank.setText("\u6682\u65e0");
            }else {
                holder.mTvRank.setText(school.getRankNum()+"");
            }
            // The notice row appears only when the school has a non-empty activity title.
            // Otherwise the row is hidden.
            if (this.school != null && !TextUtils.isEmpty(this.school.getActivityTitle())) {
                holder.mRelativelayoutNoticeDetail.setVisibility(VISIBLE);
                holder.mSchoolDetailItemNotice.setText(this.school.getActivityTitle());
            } else {
                holder.mRelativelayoutNoticeDetail.setVisibility(GONE);
            }
            // Set again on each bind. The handler reads the field when tapped, so it opens the
            // activity URL of whichever school is bound at that moment.
            holder.mRelativelayoutNoticeDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SchoolInformationItemView.this.school != null) {
                        WebActivity.openUrl(getContext(), SchoolInformationItemView.this.school.getActivityUrl());
                    }
                }
            });
        }
    }

    /**
     * Child views of the header, filled by ButterKnife from the inflated layout. Every id is
     * required.
     */
    static class ViewHolder {
        @Bind(R.id.tagAddName)
        TagAddNameView tagAddNameView;
        @Bind(R.id.starAddSignupNumberView)
        StarAddSignUpNumberView starAddSignupNumberView;
        @Bind(R.id.school_tags_view)
        LinearLayout mSchoolTagsView;
        @Bind(R.id.llLookRankList)
        LinearLayout mLlLookRankList;
        @Bind(R.id.tvRank)
        TextView mTvRank;
        @Bind(R.id.relativelayout_school_info)
        RelativeLayout mRelativelayoutSchoolInfo;
        @Bind(R.id.school_detail_item_notice)
        TextView mSchoolDetailItemNotice;
        @Bind(R.id.relativelayout_notice_detail)
        RelativeLayout mRelativelayoutNoticeDetail;
        @Bind(R.id.iv_verified)
        ImageView mIvVerified;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
