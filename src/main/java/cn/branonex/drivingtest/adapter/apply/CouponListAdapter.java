/*
 * Shows a list of coupons, one row per Coupon, drawn according to the coupon's type and according
 * to whether it is used, expired or still usable. getCount may stop the list at the first coupon
 * whose canUse is zero or below, unless showAll is set, so that only the leading run of usable
 * coupons is shown. getView reuses rows through ViewHolder, fills in the texts, applies the look
 * for the type and then the style for the status. A tap on the look view of a type 2 coupon opens
 * its url in WebActivity.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.apply.Coupon;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CouponListAdapter extends BaseListAdapter<Coupon> {

    /**
     * When false, getCount hides every coupon from the first unusable one onward.
     */
    boolean showAll = false;

    public CouponListAdapter(Context context, List<Coupon> coupons) {
        super(context, coupons);
    }

    public CouponListAdapter(Context context) {
        super(context);
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public int getCount() {
        int count = 0;

        if(!showAll) {
            for (int i = 0; i < mContent.size(); i ++) {
                if(mContent.get(i).getCanUse() <= 0) {
                    count = i;
                    break;
                }
            }
        }

        // Example: canUse values 1, 1, 0, 1 break at i = 2 and give 2 rows. When the very first
        // coupon is unusable, count stays 0 and the full size is returned, the same as when no
        // coupon is unusable or showAll is on; an empty list gives 0.
        return count == 0 ? mContent.size() : count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Coupon coupon = getItem(position);
        ViewHolder viewHolder;
        View v;

        if(convertView == null){
            v = mInflater.inflate(R.layout.layout_apply_coupon_item, null);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        }else{
            v = convertView;
            viewHolder = (ViewHolder) v.getTag();
        }

        // A pattern of "0.#" drops a zero fraction and keeps at most one digit: money 20.0 shows
        // as "20", 12.5 as "12.5".
        DecimalFormat df = new DecimalFormat("0.#");

        // The holder keeps the coupon so that onClick knows which url to open.
        viewHolder.setCoupon(coupon);
        viewHolder.title.setText(coupon.getTitle());
        viewHolder.desc.setText(coupon.getMemo());

        viewHolder.expired.setText("有效期至" + TimeUtils.formatTimestampWithPattern("" + coupon.getEtime(), "yyyy-MM-dd"));
        // Type 1 gets the cash look: a large amount with its unit, an orange stripe and a red
        // badge, with the exchange text and look view hidden. The text size is set again on every
        // bind because a reused row may still carry the smaller size used for a fee of 1.
        if(coupon.getType() == 1) {
            viewHolder.amount.setTextSize(24);
            viewHolder.applyCouponItemTypeCashContainer.setVisibility(View.VISIBLE);
            viewHolder.couponExchangeTv.setVisibility(View.GONE);
            viewHolder.lookView.setVisibility(View.GONE);
            viewHolder.applyCouponLeftColorView.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
            viewHolder.amount.setText(df.format(coupon.getMoney()));
            viewHolder.applyCouponItemImage.setImageResource(R.drawable.red_envelope_badge_red_selected);
            // With a fee of 1 a fixed label takes the place of the amount, in a smaller size and
            // without the unit.
            if(coupon.getFee() == 1) {
                viewHolder.amount.setText("免单卡");
                viewHolder.amount.setTextSize(18);
                viewHolder.unit.setVisibility(View.GONE);
            }
        } else {
            // Every type other than 1 gets the exchange look: the cash block is hidden, the
            // exchange text and look view shown, with a blue stripe and a blue badge.
            viewHolder.applyCouponItemTypeCashContainer.setVisibility(View.GONE);
            viewHolder.couponExchangeTv.setVisibility(View.VISIBLE);
            viewHolder.lookView.setVisibility(View.VISIBLE);
            viewHolder.applyCouponLeftColorView.setBackgroundColor(mContext.getResources().getColor(R.color.blue_normal));
            viewHolder.applyCouponItemImage.setImageResource(R.drawable.red_envelope_badge_blue_selected);
        }

        // The badge chosen above is shown only for recommended coupons; otherwise it is removed
        // from the layout.
        if(coupon.isRecommend()) {
            viewHolder.applyCouponItemImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.applyCouponItemImage.setVisibility(View.GONE);
        }

        // Seconds, the same unit as etime in the test below; a coupon whose end time equals the
        // current second already counts as expired.
        long currTime = System.currentTimeMillis() / 1000;

        // Checked in this order: used beats expired, and expired beats usable. A coupon that
        // is neither shows as unused; its row stays enabled, so a tap on it shows its memo.
        if(coupon.getUtime() > 0) {
            viewHolder.applyCouponItemStatus.setText("已使用");
            applyDisabledStyle(viewHolder);
        } else if(coupon.getEtime() <= currTime) {
            viewHolder.applyCouponItemStatus.setText("已过期");
            applyDisabledStyle(viewHolder);
        } else {
            viewHolder.applyCouponItemStatus.setText("未使用");
            applyEnabledStyle(viewHolder);
        }

        return v;
    }

    /**
     * Greys out the texts and disables the row; the caller writes the status text first.
     */
    public void applyDisabledStyle(ViewHolder viewHolder) {
        viewHolder.row.setEnabled(false);
        viewHolder.unit.setTextColor(0xFFDADADA);
        viewHolder.amount.setTextColor(0xFFDADADA);
        viewHolder.title.setTextColor(0xFFB3B3B3);
        viewHolder.desc.setTextColor(0xFFA6A6A6);
    }

    /**
     * Restores the enabled row and the normal colors that a reused row may have lost to the
     * disabled style, and writes the unused status itself as well.
     */
    public void applyEnabledStyle(ViewHolder viewHolder) {
        viewHolder.row.setEnabled(true);
        viewHolder.unit.setTextColor(0xFFFB714A);
        viewHolder.amount.setTextColor(0xFFFB714A);
        viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.font_dark_2));
        viewHolder.desc.setTextColor(0xFFA6A6A6);
        viewHolder.applyCouponItemStatus.setText("未使用");
    }

    /**
     * Views of one coupon row bound by id, plus the coupon last drawn into it, which onClick
     * reads.
     */
    class ViewHolder {
        Coupon coupon;
        @Bind(R.id.apply_coupon_item_container)
        View row;
        @Bind(R.id.apply_coupon_left_color_view)
        View applyCouponLeftColorView;
        @Bind(R.id.apply_coupon_item_look)
        View lookView;
        @Bind(R.id.apply_coupon_item_amount_unit)
        TextView unit;
        @Bind(R.id.apply_coupon_item_amount)
        TextView amount;
        @Bind(R.id.apply_coupon_item_tilte)
        TextView title;
        @Bind(R.id.apply_coupon_item_desc)
        TextView desc;
        @Bind(R.id.apply_coupon_item_expired)
        TextView expired;
        @Bind(R.id.apply_coupon_item_exchange_tv)
        TextView couponExchangeTv;
        @Bind(R.id.apply_coupon_item_type_cash_container)
        RelativeLayout applyCouponItemTypeCashContainer;
        @Bind(R.id.apply_coupon_item_status)
        TextView applyCouponItemStatus;
        @Bind(R.id.apply_coupon_item_image)
        ImageView applyCouponItemImage;

        public ViewHolder(View itemView){
            ButterKnife.bind(this, itemView);
        }

        public void setCoupon(Coupon coupon) {
            this.coupon = coupon;
        }

        /**
         * The null check covers a holder that has not been given a coupon yet; only type 2 coupons
         * open a page.
         */
        @OnClick(R.id.apply_coupon_item_look)
        public void onClick() {
            if(coupon != null) {
                if (coupon.getType() == 2) {
                    WebActivity.openUrl(mContext, coupon.getUrl());
                }
            }
        }
    }
}
