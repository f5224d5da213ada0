/*
 * Lists group-buy class offers. getView reuses a row's ViewHolder through the view tag, records
 * the row position and then calls bindItem, which fills every row view from an ApplyItem. Taps on
 * the action button or on the row go to goClassInfo, which opens the class detail screen and
 * reports the click with the stored position when places remain. sortByDistance reorders the
 * adapter's backing list mContent in place by each item's distance from the current location.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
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
import cn.branonex.drivingtest.model.apply.ApplyItem;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.apply.ClassDetailActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.BreakLineViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GrouponAdapter extends BaseListAdapter<ApplyItem> {

    public GrouponAdapter(Context context) {
        super(context);
    }

    public GrouponAdapter(Context context, List<ApplyItem> content) {
        super(context, content);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ApplyItem o = getItem(position);

        ViewHolder holder;
        // A fresh row is inflated and gets a new holder stored as its tag. A recycled row returns
        // that holder, so one holder is rebound to many items in turn.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_apply_groupon_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position is set before bindItem so that goClassInfo reports the position of the item now
        // shown.
        holder.setPosition(position);
        holder.bindItem(o);
        return convertView;
    }

    public void sortByDistance(){
        if(mContent != null){
            Collections.sort(mContent, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareDistance((ApplyItem)o, (ApplyItem)t1);
                }

                public int compareDistance(ApplyItem o, ApplyItem t1){
                    // Null items are placed after all other items.
                    if(o != null && t1 != null){
                        // Both distances are measured from the current position by
                        // LocationManager. The difference is cast to int, so items less than one
                        // unit apart compare equal: 1500.7 and 1500.2 give 0.5, which becomes 0.
                        double distance =
                                (LocationManager.getDistanceFromCurrent(new LatLng(o.getLat(), o.getLng()), CoordinateConverter.CoordType.COMMON, true) -
                                        LocationManager.getDistanceFromCurrent(new LatLng(t1.getLat(), t1.getLng()), CoordinateConverter.CoordType.COMMON, true));
                        return (int) distance;
                    }else{
                        // If only o is null, 1 moves o later; if only t1 is null, -1 keeps o
                        // first; two nulls compare equal.
                        return o == null ? (t1 == null ? 0 : 1) : -1;
                    }
                }
            });
        }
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
        @Bind(R.id.apply_coupon_item_price_sub)
        TextView subNum;

        ApplyItem item;
        int position;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void bindItem(ApplyItem item) {
            this.item = item;
            if (item != null) {

                ImageLoaderHelper.displayImage3(item.getImage(), image, true, true, R.drawable.default_school_cover, null);

                name.setText(item.getClassName());
                cert.setText(item.getCertTypeDetail());
                // Tags left by the item previously bound to this recycled row are removed before
                // the new ones are added.
                tags.removeAllViews();
                tags.setViewMarginH(20);
                if(item.getTags() != null){
                    for (int i = 0; i < item.getTags().size(); i++) {
                        TextView tag = (TextView) mInflater.inflate(R.layout.layout_apply_tag_item_gray, tags, false).findViewById(R.id.text);
                        tag.setText(item.getTags().get(i));
                        tags.addView(tag);
                    }
                    tags.requestLayout();
                }

                // The price is truncated to an int. The currency sign at index 0 is shrunk to 70%
                // and the digits from index 1 are bolded, so 199.9 shows as the sign plus "199",
                // with the bold span covering 1 to 4.
                SpannableString ss = new SpannableString("\uffe5"+ (int) item.getPrice());
                ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
                ss.setSpan(new StyleSpan(Typeface.BOLD), 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                price.setText(ss);

                // Measured between the item's coordinates and the location stored in
                // PrefsProvider; an empty result leaves only the school name.
                String distance = LocationManager.getDistanceText(new LatLng(item.getLat(), item.getLng()),
                        PrefsProvider.getLocationPrefs().getLatLng(), CoordinateConverter.CoordType.COMMON, true, true);

                if(TextUtils.isEmpty(distance)) {
                    place.setText(item.getSchoolName());
                } else {
                    place.setText(item.getSchoolName() + " | 最近训练场 " + distance);
                }

                // Remaining places are clamped at 0 when used exceeds total. The red span starts
                // at 2 to skip the two characters before the number: total 10 and used 7 give "3",
                // coloured from 2 to 3.
                String s = "" + Math.max(item.getTotal() - item.getUsed(), 0);
                SpannableString leftNumStr = new SpannableString(String.format("仅剩%s个名额", s));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red));
                leftNumStr.setSpan(colorSpan, 2, 2 + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                leftNum.setText(leftNumStr);

                // Shown only for a positive saving, and %s prints the double as is, so a saving of
                // 50 shows as 50.0.
                double sub = item.getOrigPrice() - item.getPrice();
                if(sub > 0) {
                    subNum.setText(String.format("已减%s元", sub));
                    subNum.setVisibility(View.VISIBLE);
                } else {
                    subNum.setVisibility(View.GONE);
                }

                // While used is below total, the button is enabled with the grab label; otherwise
                // it is disabled with the sold-out label.
                if (item.getUsed() < item.getTotal()) {
                    action.setText("抢");
                    action.setEnabled(true);
                } else {
                    action.setText("已抢光");
                    action.setEnabled(false);
                }
            }
        }

        @OnClick({R.id.apply_coupon_item_action, R.id.apply_coupon_item_container})
        void goClassInfo() {
            // Availability is checked again from the item data, so tapping the row of a sold-out
            // offer shows a toast instead. The detail screen opens before the referral request,
            // which carries the row position, the class id and groupBuy as its refer.
            if (item != null) {
                if (item.getUsed() < item.getTotal()) {
                    ClassDetailActivity.enter(mContext, item.getClassId(), false, "groupBuy", null);

                    ReferMonitorRequest request =
                            new ReferMonitorRequest(ReferMonitorRequest.ReferAction.getClassByID);
                    request.setPos(position);
                    request.setClassId(item.getClassId());
                    request.setRefer("groupBuy");
                    request.send();
                } else {
                    ToastUtils.show(mContext.getString(R.string.do_not_have_countdown_class));
                }
            }
        }
    }
}
