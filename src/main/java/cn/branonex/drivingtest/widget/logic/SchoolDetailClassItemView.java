/*
 * Renders one driving-school class offer as a row with an icon badge, a title, prices and tags.
 * The two-argument constructor inflates the layout and binds the holder. setClassInfo then fills
 * the views from a ClassInfo, hiding the original price and the tag row when there is nothing to
 * show. The static getIconText derives the badge text from the class name.
 */
package cn.branonex.drivingtest.widget.logic;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.schooldetail.AutoBreakLinearLayout;

public class SchoolDetailClassItemView extends LinearLayout {

    ViewHolder holder;
    ClassInfo classInfo;

    public SchoolDetailClassItemView(Context context) {
        this(context,null);
    }

    public SchoolDetailClassItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_hotsellingclasstype_list_item_new, this, true);
        holder = new ViewHolder(this);
    }

    public void setClassInfo(ClassInfo info){
        this.classInfo = info;
        if(classInfo!=null) {
            if(classInfo.getName()!=null){
                // A cert type is appended to the name through TextHelper.appendGrayText; a null
                // name leaves the previous title in place.
                if(classInfo.getCertType()!=null){
                    holder.mItemSchoolDetailClassTitle.setText(TextHelper.appendGrayText(classInfo.getName(),classInfo.getCertType()));
                }else {
                    holder.mItemSchoolDetailClassTitle.setText(classInfo.getName());
                }
            }

            ((GradientDrawable)holder.mItemSchoolDetailClassIcon.getBackground()).setColor(getContext().getResources().getColor(R.color.blue_normal));
            // The badge background above is recolored through a GradientDrawable cast, so the
            // icon's background must be of that type.
            holder.mItemSchoolDetailClassIcon.setText(getIconText(classInfo.getName()));

            // The price follows a currency sign and a space, with TextHelper.stripTrailingZero
            // applied to its string form.
            holder.mItemSchoolDetailClassPrice.setText("\uffe5 " + TextHelper.stripTrailingZero("" + classInfo.getPrice()));
            // An original price of zero or less hides that view with GONE, so it takes no space in
            // the row.
            if(classInfo.getOrigPrice() > 0){
                holder.mItemSchoolDetailClassOrignPrice.setVisibility(VISIBLE);
                holder.mItemSchoolDetailClassOrignPrice.setText(classInfo.getPriceSpannableHorizontalLine());
            }else {
                holder.mItemSchoolDetailClassOrignPrice.setVisibility(GONE);
            }
            // A null tag list and an empty one both hide the tag row.
            if(classInfo.getClassTags() != null && classInfo.getClassTags().size() > 0){
                holder.mAutoBreak.setTextItems(classInfo.getClassTags(),1, 3);
                holder.mAutoBreak.setVisibility(VISIBLE);
            }else {
                holder.mAutoBreak.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns empty text for a null or empty name and 'VIP' when the name contains VIP in any
     * letter case. Otherwise it returns the first two characters, or the only one for a
     * one-character name; for example 'vip plan' gives 'VIP' and 'Fast' gives 'Fa'.
     */
    public static String getIconText(String classTitle){
        if (classTitle == null || classTitle.length() == 0) {
            return "";
        }
        if (classTitle.toUpperCase().contains("VIP")) {
            return "VIP";
        }else {
            if (classTitle.length() > 1){
                return classTitle.substring(0, 2);
            } else {
                return classTitle.substring(0, 1);
            }
        }

    }

    static class ViewHolder {
        @Bind(R.id.item_school_detail_class_icon)
        TextView mItemSchoolDetailClassIcon;
        @Bind(R.id.item_school_detail_class_title)
        TextView mItemSchoolDetailClassTitle;
        @Bind(R.id.autoBreak)
        AutoBreakLinearLayout mAutoBreak;
        @Bind(R.id.item_school_detail_class_price)
        TextView mItemSchoolDetailClassPrice;
        @Bind(R.id.item_school_detail_class_orign_price)
        TextView mItemSchoolDetailClassOrignPrice;


        public ViewHolder(View view) {
            butterknife.ButterKnife.bind(this, view);
        }
    }
}
