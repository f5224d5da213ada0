/*
 * Binds a list of coach class entries into rows that show a short icon label, a title, a remark
 * and a price, with an optional selection mark. Callers supply rows through setData, which
 * replaces the list and redraws it. setCheckStatus and setPo decide whether rows show a check mark
 * or a right arrow, and which row is marked. getView reuses row views through a ViewHolder kept in
 * the view tag, and getClassIconString derives each icon's text from the class name.
 */
package cn.branonex.supercoach.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.supercoach.jsonbean.CoachCardInfo;

import java.util.List;

public class SuperVisitingCardClassAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * When true, a non-empty cartype is appended to the class name in the title.
     */
    private boolean mCarTypeVisible;

    /**
     * Position of the marked row; -1 means no row is marked.
     */
    private int selPo = -1;

    /**
     * Chooses between a check mark and a right arrow on each row. It is read once when each row is
     * inflated, so it should be set before the list first draws.
     */
    private boolean showCheckStatus;

    /**
     * Null until setData is called; while null, getCount reports zero rows.
     */
    private List<CoachCardInfo.ClassEntity> mData;

    public SuperVisitingCardClassAdapter(Context context, boolean mCarTypeVisible) {
        this.mContext = context;
        this.mCarTypeVisible = mCarTypeVisible;
    }


    public void setCheckStatus(boolean isShowStatus) {
        this.showCheckStatus = isShowStatus;
    }

    /**
     * Takes effect on the next redraw, because this method does not call notifyDataSetChanged
     * itself.
     */
    public void setPo(int po) {
        selPo = po;
    }

    @Override
    public int getCount() {
        return mData == null ? 0:mData.size();
    }

    @Override
    public CoachCardInfo.ClassEntity getItem(int position) {
        // Assumes setData has already supplied a list.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.super_item_visiting_card_class, parent, false);
            holder.icon = (TextView) convertView.findViewById(R.id.item_visiting_card_class_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_visiting_card_class_title);
            holder.description = (TextView) convertView.findViewById(R.id.item_visiting_card_class_description);
            holder.price = (TextView) convertView.findViewById(R.id.item_visiting_card_class_price);
            holder.check_status = (ImageView) convertView.findViewById(R.id.check_status);
            // The check mark or the arrow is fixed when the row is inflated, and recycled rows
            // keep that choice.
            if (showCheckStatus) {
                holder.check_status.setVisibility(View.VISIBLE);
            } else {
                holder.price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_gray_right, 0);
            }
            holder.price.getPaint().setFakeBoldText(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Selection is reapplied on every bind, because a recycled row may still carry the state
        // of another position.
        if (showCheckStatus) {
            if (selPo == -1) {
                holder.check_status.setSelected(false);
            } else {
                if (selPo == position) {
                    holder.check_status.setSelected(true);
                } else {
                    holder.check_status.setSelected(false);
                }
            }
        }

        CoachCardInfo.ClassEntity entity = getItem(position);
        ((GradientDrawable)holder.icon.getBackground()).setColor(mContext.getResources().getColor(R.color.blue_normal));
        holder.icon.setText(getClassIconString(entity.classname));
            // An empty class name clears the title, so a recycled row does not show the previous
            // row's text.
            if(!TextUtils.isEmpty(entity.classname)){
            if (!TextUtils.isEmpty(entity.cartype) && mCarTypeVisible){
                holder.title.setText(TextHelper.appendGrayText(entity.classname, entity.cartype));
            } else {
                holder.title.setText(entity.classname);
            }
        } else {
            holder.title.setText("");
        }
        holder.description.setText(
                entity.remark
        );
        // A price of 3800 gives the text "￥3800"; the span covers index 0 to 1, which is only the
        // currency sign.
        String price = "￥" + entity.price;
        holder.price.setText(TextHelper.applySpan(price, Color.WHITE, 0, 1, 12));


        return convertView;
    }


    /**
     * "vip basic" gives "VIP" because the check ignores case, "ABC" gives "AB", a one-character
     * name gives itself, and null or empty gives an empty string.
     */
    public static String getClassIconString(String name) {
        String result = null;
        if (TextUtils.isEmpty(name)) {
            result = "";
        } else if(name.toUpperCase().contains("VIP")) {
            result = "VIP";
        } else if(name.length() > 1){
            result = name.substring(0, 2);
        } else {
            result = name.substring(0, 1);
        }
        return result;
    }

    /**
     * The list is held rather than copied, so later changes to it show only after another
     * notifyDataSetChanged.
     */
    public void setData(List<CoachCardInfo.ClassEntity> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView icon;
        TextView title;
        TextView description;
        TextView price;
        ImageView check_status;
    }
}
