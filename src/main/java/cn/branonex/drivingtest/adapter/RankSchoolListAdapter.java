/*
 * Shows ranked driving-school entries, one recycled row per school, with views bound through
 * ButterKnife in ItemViewHolder. getView sets the school image, an optional badge after the name
 * chosen from two auth flags, and three styled count labels built by buildLabel. It also sets the
 * rank: an icon for the first three positions and the number for the rest. The rank is the list
 * position, so the content order is the ranking.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.RankSchoolInfo;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;

public class RankSchoolListAdapter extends BaseListAdapter<RankSchoolInfo> {

    public RankSchoolListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder icvh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_rank_school_list_item, null);
            icvh = new ItemViewHolder(convertView);
            convertView.setTag(icvh);
        } else {
            icvh = (ItemViewHolder) convertView.getTag();
        }

        // This is null for a position outside the content, and the row is then returned showing
        // whatever a recycled view last showed.
        final RankSchoolInfo item = getItem(position);
        if (item != null) {
            ImageLoaderHelper.displayImage3(item.getIcon(), icvh.mRankSchoolItemImg, true, true, R.drawable.default_school_cover, null);
            int icon = -1;
            // Comparing from the constant side makes a null flag count as not set. auth wins when
            // both flags are "1".
            if ("1".equalsIgnoreCase(item.getAuth())) {
                icon = R.drawable.apply_coach_icon_vip;
            } else if ("1".equalsIgnoreCase(item.getNormal_auth())) {
                icon = R.drawable.apply_coach_icon_vip2;
            }

            if (icon == -1) {
                // Cleared explicitly so that a recycled row does not keep the previous school's
                // badge.
                icvh.mRankSchoolItemName.setCompoundDrawables(null,null,null,null);
            } else {
                Drawable drawable =  ContextCompat.getDrawable(mContext,icon);
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds must
                // be set first or the badge has zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                icvh.mRankSchoolItemName.setCompoundDrawables(null,null,drawable,null);
            }

            icvh.mRankSchoolItemName.setText(item.getName());
            icvh.mStudentView.setText(buildLabel("学员 ","" + item.getEnrolls()));
            icvh.mAppraiseView.setText(buildLabel("评价 ", item.getComments() + ""));
            icvh.mStarView.setText(buildLabel("星级 ", item.getStars() + ""));

            //排名显示
            switch (position) {
                // Positions 0 to 2 index rankIcons, which holds exactly three entries. Position 3
                // and beyond show position + 1, so position 3 shows 4.
                case 0:
                case 1:
                case 2:
                    icvh.mPositionView.setVisibility(View.GONE);
                    icvh.mImageView.setVisibility(View.VISIBLE);
                    icvh.mImageView.setImageResource(rankIcons[position]);
                    break;
                default:
                    icvh.mPositionView.setVisibility(View.VISIBLE);
                    icvh.mImageView.setVisibility(View.GONE);
                    icvh.mPositionView.setText("" + (position + 1));
                    break;
            }
        }

        return convertView;
    }

    /**
     * Rank icons for the top three rows, indexed by position.
     */
    public static final Integer[] rankIcons  = {
            R.drawable.rank_icon1,
            R.drawable.rank_icon2,
            R.drawable.rank_icon3,
    };

    /**
     * Fields stay package-visible so that the ViewBinder in this package can assign them.
     */
    public static class ItemViewHolder {

        //排名显示
        @Bind(R.id.image_view)
        ImageView mImageView;
        @Bind(R.id.position_view)
        TextView mPositionView;

        @Bind(R.id.rank_school_item_img)
        ImageView mRankSchoolItemImg;
        @Bind(R.id.rank_school_item_name)
        TextView mRankSchoolItemName;

        @Bind(R.id.student_view)
        TextView mStudentView;
        @Bind(R.id.appraise_view)
        TextView mAppraiseView;
        @Bind(R.id.star_view)
        TextView mStarView;

        public ItemViewHolder(View convertView) {
            // Fills all seven annotated fields from the inflated row.
            ButterKnife.bind(this, convertView);
        }
    }



    /**
     * Styles only the value part, since both spans start at the label's length. For "学员 " and "25"
     * the content is "学员 25" and the spans cover indices 3 to 5. The number gets 12sp in
     * color_666666, and the label keeps the TextView's own style.
     */
    public SpannableString buildLabel(String label, String value) {
        String content = label + value;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), label.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_666666)), label.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Applies optional styling to the range from start to end. A value of -1 skips the size span
     * or the color span, and typeFace adds bold plus a fixed 18sp size on the same range.
     */
    public SpannableString applySpans(String content, int color, int start, int end, int fontSizeSp, boolean typeFace) {
        SpannableString spannableString = new SpannableString(content);
        if (fontSizeSp != -1) {
            spannableString.setSpan(new AbsoluteSizeSpan(fontSizeSp, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (color != -1) {
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (typeFace) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18,true),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
