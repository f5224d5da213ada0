/*
 * Lists installment-payment class offers with the same row ids and holder pattern as the group-buy
 * list. getView reuses the holder from the row tag, sets its position and calls bindItem with an
 * InstallmentObj. bindItem takes the price text ready-made from the item, and the distance from a
 * string the item carries rather than from the current location. goClassInfo opens the class
 * detail screen and sends a referral record, but only while the action button is enabled.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.ReferMonitorRequest;
import cn.branonex.drivingtest.model.apply.InstallmentObj;
import cn.branonex.drivingtest.ui.apply.ClassDetailActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.widget.BreakLineViewGroup;

import java.util.List;

public class InstallmentListAdapter extends BaseListAdapter<InstallmentObj> {

    public InstallmentListAdapter(Context context) {
        super(context);
    }

    public InstallmentListAdapter(Context context, List<InstallmentObj> content) {
        super(context, content);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InstallmentObj o = getItem(position);

        ViewHolder holder;
        // Recycled rows return the holder stored in the tag, so each bind has to reset every view
        // it changes.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_apply_installment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        holder.bindItem(o);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.apply_coupon_item_img)
        ImageView image;
        @Bind(R.id.apply_coupon_item_name)
        TextView name;
        @Bind(R.id.apply_coupon_item_cert)
        TextView cert;
        @Bind(R.id.apply_coupon_item_tags)
        BreakLineViewGroup tags;
        @Bind(R.id.apply_coupon_item_price)
        TextView price;
        @Bind(R.id.apply_coupon_item_action)
        TextView action;
        @Bind(R.id.apply_coupon_item_place)
        TextView place;
        @Bind(R.id.apply_coupon_item_left_num)
        TextView leftNum;

        InstallmentObj item;
        int position;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void bindItem(InstallmentObj item) {
            this.item = item;
            if (item != null) {

                ImageLoaderHelper.displayImage3(item.getImage(), image, true, true, R.drawable.default_school_cover, null);

                name.setText(item.getClassName());
                cert.setText(item.getCertTypeDetail());
                tags.removeAllViews();
                tags.setViewMarginH(20);
                if(item.getTags() != null){
                    for (int i = 0; i < item.getTags().size(); i++) {
                        TextView tag = (TextView) mInflater.inflate(R.layout.layout_apply_tag_item, tags, false).findViewById(R.id.text);
                        tag.setText(item.getTags().get(i));
                        tags.addView(tag);
                    }
                    tags.requestLayout();
                }

                price.setText(item.getPriceSpannable());

                String distance = null;
                // A null or non-numeric distance string throws inside the try, distance stays
                // null, and the row shows only the school name. For example, "2.35" becomes 2350
                // before formatting.
                try {
                    // distance is given in kilometres
                    distance = LocationManager.formatDistance((int)(Double.valueOf(item.getDistance()) * 1000));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(TextUtils.isEmpty(distance)) {
                    place.setText(item.getSchoolName());
                } else {
                    place.setText(item.getSchoolName() + " | 最近训练场 " + distance);
                }

                // The remaining-places line is hidden here. The button is reset to enabled on
                // every bind, so a recycled row that was sold out does not stay disabled.
                leftNum.setVisibility(View.GONE);
                action.setText(R.string.buy_now);
                action.setEnabled(true);

                // Only group offers, where getIsGroup is above 0, can show as sold out; for
                // example, total 5 and used 5 disable the button.
                if(item.getIsGroup() > 0 && item.getTotal() <= item.getUsed()) {
                    action.setText("已抢光");
                    action.setEnabled(false);
                }
            }
        }

        @OnClick({R.id.apply_coupon_item_action, R.id.apply_coupon_item_container})
        void goClassInfo() {
            // Checking action.isEnabled ties the row tap to the button state, so both taps on a
            // sold-out group offer are ignored without a message. Here homeHP is the refer tag.
            if (item != null && action.isEnabled()) {
                ClassDetailActivity.enter(mContext, item.getClassId(), false, "homeHP", null);
                ReferMonitorRequest request =
                        new ReferMonitorRequest(ReferMonitorRequest.ReferAction.getClassByID);
                request.setPos(position);
                request.setClassId(item.getClassId());
                request.setRefer("homeHP");
                request.send();
            }
        }
    }
}
