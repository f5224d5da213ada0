/*
 * Shows a list of orders, one row per Order, and recycles row views through a ViewHolder stored as
 * each view's tag. getView fills the time, status, title, fee line, pay and review buttons, and
 * value-added service icons from the order. It also hands the order to the holder, so the holder's
 * click handlers act on the order the row currently shows. Those handlers open order detail,
 * payment, review, service detail or service list screens, or a web page with the stored access
 * token appended. Because rows are reused, getView sets button and service visibilities on every
 * call instead of trusting the recycled state.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.ReferMonitorRequest;
import cn.branonex.drivingtest.model.apply.Order;
import cn.branonex.drivingtest.model.appointment.ValuePackage;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.apply.ApplyCommentActivity;
import cn.branonex.drivingtest.ui.apply.ApplyPayActivity;
import cn.branonex.drivingtest.ui.apply.OrderDetailActivity;
import cn.branonex.drivingtest.ui.valuePackage.ValuePackageDetailActivity;
import cn.branonex.drivingtest.ui.valuePackage.ValuePackageListActivity;
import cn.branonex.drivingtest.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter<Order> {

    /**
     * "0.#" keeps at most one decimal and drops a zero fraction: 1200.0 formats as "1200", 1200.5
     * as "1200.5" and 1200.56 as "1200.6".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.#");

    public OrderListAdapter(Context context) {
        super(context);
    }

    public OrderListAdapter(Context context, List<Order> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Order order = getItem(position);
        ViewHolder holder;
        // Without a recycled view, the row is inflated and gets a new holder as its tag; otherwise
        // the tag's holder is reused, since it is already bound to that view's children.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_apply_order_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Handlers are attached once per view, so the holder must be given the current order on
        // every bind or a click would act on the row's previous order.
        holder.setOrder(order);

        holder.time.setText(TimeUtils.formatTimestamp(order.getCtime(), null));
        holder.status.setText(order.getStatusStr());
        // A status text containing "支付" (pay) is drawn in blue; any other status is drawn in gray.
        if(order.getStatusStr().contains("支付")){
            holder.status.setTextColor(CustomApplication.getInstance().getResources().getColor(R.color.blue_normal));
        }else{
            holder.status.setTextColor(CustomApplication.getInstance().getResources().getColor(R.color.font_gray));
        }
        // Example: className "C1" with certTypeDetail "Manual" builds "C1 Manual", length 9. Both
        // spans start at 9 - 6 = 3, so only "Manual" is shrunk to 80% size and darkened to gray.
        if (!TextUtils.isEmpty(order.getClassName())) {
            SpannableStringBuilder title = new SpannableStringBuilder(order.getClassName());
            if (!TextUtils.isEmpty(order.getCertTypeDetail())) {
                title.append(" ");
                title.append(order.getCertTypeDetail());
                title.setSpan(new RelativeSizeSpan(0.8f), title.length() - order.getCertTypeDetail().length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setSpan(new ForegroundColorSpan(CustomApplication.getInstance().getResources().getColor(R.color.font_gray_darker)), title.length() - order.getCertTypeDetail().length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.title.setText(title);
        }
        // Example: city "A", school "B" and totalFee 3500.0 give "A B 学费3500元", meaning tuition
        // followed by the fee in yuan.
        String desc = order.getCityName() + " " + order.getSchoolName() + " 学费" + decimalFormat.format(order.getTotalFee()) + "元";
        holder.desc.setText(desc);

        // The review button appears only for status 1 orders with a positive enroll time. An empty
        // or "0" commentId counts as no review yet, so the label asks for one; otherwise it reads
        // "my review".
        if (order.getStatus() == 1 && order.getEnrollTime() > 0) {
            holder.comment.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(order.getCommentId()) && !"0".equals(order.getCommentId())){
                holder.comment.setText("我的评价");
            }else{
                holder.comment.setText("我要评价");
            }
        } else {
            holder.comment.setVisibility(View.GONE);
        }

        // Status 0 shows "pay now". Status 1 shows "pay balance" only while needBalance is above
        // zero. Any other status hides the button.
        if (order.getStatus() == 1) {
            if (order.getNeedBalance() > 0) {
                holder.pay.setText("支付尾款");
                holder.pay.setVisibility(View.VISIBLE);
            } else {
                holder.pay.setVisibility(View.GONE);
            }
        } else if (order.getStatus() == 0) {
            holder.pay.setText("立即支付");
            holder.pay.setVisibility(View.VISIBLE);
        } else {
            holder.pay.setVisibility(View.GONE);
        }

        // A null service list and an empty one both hide the value-added block.
        boolean hasVAInfo = order.getServices()!=null && order.getServices().size()>0;
        holder.apply_order_va_layout.setVisibility(hasVAInfo ? View.VISIBLE : View.GONE);
        if(hasVAInfo){
            // With one service, the "more" label is hidden and space_view takes its place; with
            // two or more, the label shows and the spacer is hidden.
            boolean isSingle = order.getServices().size() == 1;
            holder.apply_order_va_more.setVisibility(isSingle?View.GONE:View.VISIBLE);
            holder.space_view.setVisibility(isSingle?View.VISIBLE:View.GONE);

            //隐藏所有的
            holder.apply_order_va_holiday.setVisibility(View.GONE);
            // Hiding first keeps a recycled row from showing service icons left over from its
            // previous order; the loop then re-shows one view per matching type.
            holder.apply_order_va_night.setVisibility(View.GONE);
            holder.apply_insurance.setVisibility(View.GONE);

            // Types 1, 2 and 4 each map to one fixed view, and other types are skipped. If two
            // services share a type, the later one's name, icon and listener replace the earlier
            // one's.
            for (final ValuePackage servicePackage : order.getServices()) {
                // isChecked only picks between the selected and disabled icon for holiday and
                // night services.
                final boolean isFinished = servicePackage.isChecked();
                switch (servicePackage.getType()) {
                    case 1:
                        holder.apply_order_va_holiday.setText(servicePackage.getName());
                        holder.apply_order_va_holiday.setVisibility(View.VISIBLE);
                        holder.apply_order_va_holiday.setCompoundDrawablesWithIntrinsicBounds(0, isFinished?R.drawable.value_added_services_icon_holiday_selected:R.drawable.value_added_services_icon_holiday_disabled, 0, 0);
                        // A fresh listener on each bind captures this row's order and package and
                        // replaces the one left by the previous order.
                        holder.apply_order_va_holiday.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ValuePackageDetailActivity.start(mContext, order.getId(), servicePackage.getId());
                            }
                        });
                        break;
                    case 2:
                        holder.apply_order_va_night.setText(servicePackage.getName());
                        holder.apply_order_va_night.setVisibility(View.VISIBLE);
                        holder.apply_order_va_night.setCompoundDrawablesWithIntrinsicBounds(0, isFinished?R.drawable.value_added_services_icon_night_selected:R.drawable.value_added_services_icon_night_disabled, 0, 0);
                        holder.apply_order_va_night.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ValuePackageDetailActivity.start(mContext, order.getId(), servicePackage.getId());
                            }
                        });
                        break;
                    case 4:
                        // The insurance icon ignores isChecked: it uses the active drawable only
                        // when insuranceStatus is positive and insuranceType is 1.
                        boolean isInsurance = order.getInsuranceStatus() > 0 && order.getInsuranceType() == 1;
                        holder.apply_insurance.setText(servicePackage.getName());
                        holder.apply_insurance.setVisibility(View.VISIBLE);
                        holder.apply_insurance.setCompoundDrawablesWithIntrinsicBounds(0, isInsurance ? R.drawable.protect_add_icon : R.drawable.protect_add_icon_g, 0, 0);
                        holder.apply_insurance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Insurance type 1 opens the add-service URL and type 2 opens the
                                // insurance sale URL, each with the stored access token added as
                                // the ac_token query parameter. Any other type falls back to the
                                // package detail screen.
                                if (order.getInsuranceType() == 1) {
                                    String url = order.getAddServiceUrl()+"?ac_token="+PrefsProvider.getInstance().getAcToken();
                                    WebActivity.openUrl(mContext, url);
                                } else if (order.getInsuranceType() == 2) {
                                    String url = order.getInsuranceSaleUrl()+"?ac_token="+PrefsProvider.getInstance().getAcToken();
                                    WebActivity.openUrl(mContext, url);
                                } else {
                                    ValuePackageDetailActivity.start(mContext, order.getId(), servicePackage.getId());
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }

        // This must run after the comment and pay visibilities are set. The arrow shows only when
        // both buttons are gone; for example, status 1 with enrollTime 0 and needBalance 0 hides
        // both and shows the arrow.
        holder.arrow.setVisibility(holder.comment.getVisibility() != View.GONE || holder.pay.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * As a non-static inner class, the holder can use the adapter's mContext in its handlers; its
     * fields are filled by ButterKnife.bind through the matching binder.
     */
    class ViewHolder {
        @Bind(R.id.apply_order_item_time)
        TextView time;
        @Bind(R.id.apply_order_item_status)
        TextView status;
        @Bind(R.id.apply_order_item_title)
        TextView title;
        @Bind(R.id.apply_order_item_desc)
        TextView desc;
        @Bind(R.id.apply_order_item_arrow)
        View arrow;
        @Bind(R.id.apply_order_item_comment)
        TextView comment;
        @Bind(R.id.apply_order_item_pay)
        TextView pay;
        @Bind(R.id.apply_order_va_layout)
        LinearLayout apply_order_va_layout;
        @Bind(R.id.apply_order_va_night)
        TextView apply_order_va_night;
        @Bind(R.id.apply_order_va_holiday)
        TextView apply_order_va_holiday;
        @Bind(R.id.apply_insurance)
        TextView apply_insurance;
        @Bind(R.id.apply_order_va_more)
        TextView apply_order_va_more;
        @Bind(R.id.space_view)
        View space_view;

        /**
         * This stays null until the first setOrder, which is why every handler checks it before
         * acting.
         */
        Order order;
        public void setOrder(Order order) {
            this.order = order;
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * A tap on the row container, outside the separately bound buttons, opens the detail
         * screen for the current order.
         */
        @OnClick(R.id.apply_order_item_container)
        void onOrderItemClick() {
            if (order != null) {
                OrderDetailActivity.start(mContext, order.getId());
            }
        }

        @OnClick(R.id.apply_order_item_pay)
        void onPayClick() {
            if (order != null) {
                ApplyPayActivity.start(mContext, order);

                // After opening payment, the handler reports a refer event with action orderPay,
                // refer "orderDetail" and the order id.
                ReferMonitorRequest request = new ReferMonitorRequest(ReferMonitorRequest.ReferAction.orderPay);
                request.setRefer("orderDetail");
                request.setOrderId(order.getId());
                request.send();
            }
        }

        @OnClick(R.id.apply_order_item_comment)
        void onCommentClick() {
            if (order != null) {
                ApplyCommentActivity.start(mContext, order.getId());
            }
        }

        /**
         * With exactly one service, a tap on the block opens that service directly: type 4 follows
         * the same insurance routing as the icon, and types 1, 2 or any other open the package
         * detail. With a null list or several services, it opens the list of the order's services.
         */
        @OnClick(R.id.apply_order_va_layout)
        void onVAMoreClick(){
            if(order!=null){
                if(order.getServices() != null && order.getServices().size() == 1){
                    final ValuePackage vp = order.getServices().get(0);
                    switch (vp.getType()){
                        case 1:
                        case 2:
                            ValuePackageDetailActivity.start(mContext, this.order.getId(), vp.getId());
                            break;
                        case 4:
                            if (order.getInsuranceType() == 1) {
                                String url = order.getAddServiceUrl()+"?ac_token="+PrefsProvider.getInstance().getAcToken();
                                WebActivity.openUrl(mContext, url);
                            } else if (order.getInsuranceType() == 2) {
                                String url = order.getInsuranceSaleUrl()+"?ac_token="+PrefsProvider.getInstance().getAcToken();
                                WebActivity.openUrl(mContext, url);
                            } else {
                                ValuePackageDetailActivity.start(mContext, this.order.getId(), vp.getId());
                            }
                            break;
                        default:
                            ValuePackageDetailActivity.start(mContext, this.order.getId(), vp.getId());
                            break;
                    }
                }else{
                    ValuePackageListActivity.start(mContext, this.order.getId());
                }
            }
        }

    }


}
