/*
 * Renders InfolistEntity records as super_item_coach_list rows on top of BaseListAdapter, which
 * supplies mContext, getItem and the backing list used by addData and setData. getView recycles
 * rows through a ViewHolder tag, then sets every widget from the entity. These include the avatar,
 * the svip and auth badges, school, student count, star rating, distance, price, up to three
 * highlight tags and a coupon line. A row click builds a SuperCoachInfo from the entity, opens the
 * coach's visiting card and logs an analytics event chosen by mFrom.
 */
package cn.branonex.supercoach.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.TextSpanUtils;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;
import cn.branonex.supercoach.ui.SuperVisitingCardActivity;

import java.util.List;

public class SuperCoachListAdapter extends BaseListAdapter<SuperJsonCoachInfo.InfolistEntity> {

    /**
     * Must be non-null, because the row click calls contains on it. It is matched by substring, so
     * any text containing 推荐 or 首页 selects that event.
     */
    public String mFrom = "";//进入该页面的地方

    public SuperCoachListAdapter(Context context, String from) {
        super(context);
        mFrom = from;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.super_item_coach_list, null);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.item_coach_list_image);
            holder.imageAreaDistrict = (ImageView) convertView.findViewById(R.id.item_coach_list_image_area_district);
            holder.title = (TextView) convertView.findViewById(R.id.item_coach_list_title);
            holder.verified = (ImageView) convertView.findViewById(R.id.item_coach_list_verified);
            holder.school = (TextView) convertView.findViewById(R.id.item_coach_list_school);
            holder.student = (TextView) convertView.findViewById(R.id.item_coach_list_student);
            holder.studentDes = (TextView) convertView.findViewById(R.id.item_coach_list_student_des);
            holder.student2 = (TextView) convertView.findViewById(R.id.item_coach_list_student2);
            holder.studentDes2 = (TextView) convertView.findViewById(R.id.item_coach_list_student_des2);
            holder.price = (TextView) convertView.findViewById(R.id.item_coach_list_price);
            holder.lightLayout = (LinearLayout) convertView.findViewById(R.id.item_coach_list_light_layout);
            holder.lightOne = (TextView) convertView.findViewById(R.id.item_coach_list_light_one);
            holder.lightTwo = (TextView) convertView.findViewById(R.id.item_coach_list_light_two);
            holder.lightThree = (TextView) convertView.findViewById(R.id.item_coach_list_light_three);
            holder.divider = convertView.findViewById(R.id.item_coach_list_divider);
            holder.coupon = (TextView) convertView.findViewById(R.id.item_coach_list_coupon);
            holder.llcoupon = (LinearLayout) convertView.findViewById(R.id.ll_coach_list_coupon);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.apply_school_item_rating);
            holder.llRatingBar = (LinearLayout) convertView.findViewById(R.id.ll_ratingbar);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.item_distance);

            // Price colour and bold are set once at inflation; every row uses the same style, so
            // recycled rows keep it without resetting.
            holder.price.setTextColor(ContextCompat.getColor(mContext,R.color.font_blue));
            holder.price.getPaint().setFakeBoldText(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SuperJsonCoachInfo.InfolistEntity entity = getItem(position);

        // A null picurl shows the default avatar; the loader also drops the row's pending load.
        ImageLoaderHelper.displayImage3(entity.picurl, holder.image, true, true, R.drawable.exam_avatar_default, null);

        // For both svip here and auth below, only a value of exactly 1 shows the badge, and any
        // other value hides it.
        holder.imageAreaDistrict.setVisibility(entity.svip == 1 ? View.VISIBLE : View.GONE);

        holder.title.setText(entity.name == null ? "" : entity.name);

        holder.verified.setVisibility(entity.auth == 1 ? View.VISIBLE : View.GONE);

        holder.school.setText(entity.jxname == null ? "" : entity.jxname);

        // Null money becomes an empty string so the price step below can test it with isEmpty.
        String money = entity.money == null ? "" : entity.money;

        // Student count uses one of two label pairs: all are hidden when stuCount is null, empty
        // or 0; the first pair shows when stars is 0 or more, else the second pair. Example:
        // stuCount 25 with stars -1 shows 25 in student2.
        if (entity.stuCount == null||TextUtils.isEmpty(entity.stuCount)||entity.stuCount.equalsIgnoreCase("0")) {
            holder.student.setVisibility(View.GONE);
            holder.studentDes.setVisibility(View.GONE);
            holder.student2.setVisibility(View.GONE);
            holder.studentDes2.setVisibility(View.GONE);
        } else if (entity != null && entity.stars >= 0) {
            holder.student.setVisibility(View.VISIBLE);
            holder.studentDes.setVisibility(View.VISIBLE);
            holder.student2.setVisibility(View.GONE);
            holder.studentDes2.setVisibility(View.GONE);
            holder.student.setText(entity.stuCount);
        } else {
            holder.student2.setVisibility(View.VISIBLE);
            holder.studentDes2.setVisibility(View.VISIBLE);
            holder.student.setVisibility(View.GONE);
            holder.studentDes.setVisibility(View.GONE);
            holder.student2.setText(entity.stuCount);
        }



        // A negative stars value means no rating and hides both the bar and its layout.
        if (entity != null && entity.stars >= 0) {
            holder.ratingBar.setRating(entity.stars);
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.llRatingBar.setVisibility(View.VISIBLE);
        } else {
            holder.ratingBar.setVisibility(View.GONE);
            holder.llRatingBar.setVisibility(View.GONE);
        }

        // Distance is multiplied by 1000 and truncated before formatting, so 1.2345 becomes 1234.
        // A failure in formatDistance is printed, and the label is still set and shown.
        if (entity != null && entity.distance >= 0) {
            String distanceStr = null;
            try {
                distanceStr = LocationManager.formatDistance((int) (entity.distance * 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvDistance.setText("距离我"+distanceStr);
            holder.tvDistance.setVisibility(View.VISIBLE);
        } else {
            holder.tvDistance.setVisibility(View.GONE);
        }




        // Example: money 88 gives ￥88 with applySpan's styling; empty money first sets ￥ alone,
        // then the check below replaces it with 面议.
        String priceStr = "￥"+ money;
        holder.price.setText(TextSpanUtils.applySpan(priceStr,-1,0,1, 12));

        if(TextUtils.isEmpty(money)){
            holder.price.setText("面议");
        }

        // The tag row shows only when the first tag is non-empty. Tags two and three go INVISIBLE
        // rather than GONE so they keep their space: two tags show one and two and leave three
        // blank but reserved.
        if (entity.lights != null) {
            holder.lightLayout.setVisibility(entity.lights.isEmpty() || TextUtils.isEmpty(entity.lights.get(0)) ? View.GONE : View.VISIBLE);
            holder.lightOne.setVisibility(entity.lights.isEmpty() || TextUtils.isEmpty(entity.lights.get(0)) ? View.INVISIBLE : View.VISIBLE);
            holder.lightOne.setText(entity.lights.isEmpty() || TextUtils.isEmpty(entity.lights.get(0)) ? "" : entity.lights.get(0));
            holder.lightTwo.setVisibility(entity.lights.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            holder.lightTwo.setText(entity.lights.size() > 1 ? entity.lights.get(1) : "");
            holder.lightThree.setVisibility(entity.lights.size() > 2 ? View.VISIBLE : View.INVISIBLE);
            holder.lightThree.setText(entity.lights.size() > 2 ? entity.lights.get(2) : "");
        } else {
            holder.lightLayout.setVisibility(View.GONE);
        }

        // An empty coupon string hides both the coupon row and its divider, as does a null one.
        if (entity.youhui != null) {
            holder.llcoupon.setVisibility(entity.youhui.isEmpty() ? View.GONE : View.VISIBLE);
            holder.divider.setVisibility(entity.youhui.isEmpty() ? View.GONE : View.VISIBLE);
            holder.coupon.setText(entity.youhui);
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.llcoupon.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without detailaction do nothing when clicked.
                if (entity.detailaction != null) {
                    int studentCount = 0;
                    // A null or non-numeric stuCount throws inside the try, and the count stays 0.
                    try {
                        studentCount = Integer.parseInt(entity.stuCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int isSvip = entity.svip;
                    // mContext must be an Activity for this cast.
                    SuperVisitingCardActivity.enter((Activity) mContext, entity.getMobile(), SuperCoachInfo.getSuperCoachInfo(entity.picurl, entity.name, entity.jxname, studentCount,isSvip,entity.stars));

                    // The order of checks matters: a source containing both 推荐 and 首页 logs the
                    // recommended-coach event.
                    if(mFrom.contains("推荐"))
                        Analytics.trackEvent(CustomApplication.getInstance(), "664_super_coach_detail", "推荐教练");
                    else if(mFrom.contains("首页"))
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "点击教练");
                    else
                        Analytics.trackEvent(CustomApplication.getInstance(), "664_super_coach_detail", "全部教练");
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        RoundedImageView image;
        ImageView imageAreaDistrict;
        TextView title;
        ImageView verified;
        TextView school;
        TextView student, student2;
        TextView studentDes, studentDes2;
        TextView price;
        LinearLayout lightLayout, llcoupon;
        TextView lightOne;
        TextView lightTwo;
        TextView lightThree;
        View divider;
        TextView coupon;
        RatingBar ratingBar;
        LinearLayout llRatingBar;
        TextView tvDistance;
    }

    /**
     * Append and replace are delegated to BaseListAdapter's addAll and setContents, and each then
     * refreshes the list.
     */
    public void addData(List<SuperJsonCoachInfo.InfolistEntity> data) {
        addAll(data);
        notifyDataSetChanged();
    }

    public void setData(List<SuperJsonCoachInfo.InfolistEntity> data) {
        setContents(data);
        notifyDataSetChanged();
    }
}
