/*
 * Displays one class offering as a row: name and price as styled text, a tip, an optional down
 * payment, an action label and a type icon. The constructor inflates the layout, binds the holder
 * and installs a click handler on the root view; bindData fills the views from a ClassInfo.
 * Clicking opens the class detail screen and, when a refer value is set, reports the click with
 * its position and ids. refer, referInfo, position and fromHomePage are read at click time, so
 * their setters may be called before or after bindData.
 */
package cn.branonex.drivingtest.widget.logic;

import android.content.Context;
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
import cn.branonex.drivingtest.model.ReferMonitorRequest;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.ui.apply.ClassDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ViewUtils2;

public class ApplyInternetClassItemView extends LinearLayout {

    ClassInfo classInfo;
    boolean fromHomePage = false;
    String refer;
    int position;
    String referInfo;

    public ApplyInternetClassItemView(Context context) {
        this(context, null);
    }

    public ApplyInternetClassItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_internet_school_type_item, this, true);
        holder = new ViewHolder(this);

        holder.viewInternetRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classInfo != null) {
                    // The second argument is true unless the row was marked as coming from the
                    // home page.
                    ClassDetailActivity.start(getContext(), classInfo.getId(), !fromHomePage, refer,referInfo);
                    // With a null or empty refer, the detail screen still opens but no monitor
                    // request is sent.
                    if (!TextUtils.isEmpty(refer)) {
                        ReferMonitorRequest request = new ReferMonitorRequest(
                                ReferMonitorRequest.ReferAction.getClassByID);
                        request.setPos(position);
                        request.setClassId(classInfo.getId());
                        // The school id is added only outside the home page and only when the
                        // class has a school, so home page reports carry just the class id,
                        // position and refer values.
                        if (!fromHomePage && classInfo.getSchool() != null) {
                            request.setSchoolId(classInfo.getSchool().getId());
                        }
                        request.setRefer(refer);
                        request.setReferInfo(referInfo);
                        request.send();
                    }
                }
                // This event is tracked on every click, even when no class is bound.
                Analytics.trackEvent(CustomApplication.getInstance(), "660_bm_index_hlw_clicks","班型");

            }
        });
    }

    public void setIsFromHomePage(boolean b) {
        fromHomePage = b;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public int getPosition() {
        return position;
    }

    /**
     * position is used only in the monitor request, not for display.
     */
    public void setPosition(int position) {
        this.position = position;

    }

    ViewHolder holder;

    /**
     * A null classInfo is stored but leaves the views as they were, so the row keeps its previous
     * content.
     */
    public void bindData(ClassInfo classInfo) {
        this.classInfo = classInfo;
        if (classInfo != null) {
            holder.name.setText(classInfo.getNameSpannable());
            holder.desc.setText(classInfo.getTip());
            holder.price.setText(classInfo.getPriceSpannable());
            // A positive pay-all value hides the down payment. Zero or a negative value shows it
            // with the first pay fee cut to an integer, e.g. 1999.9 shows as 1999.
            if (classInfo.getPayAll() > 0) {
                holder.downpayment.setVisibility(View.GONE);
            } else {
                holder.downpayment.setVisibility(View.VISIBLE);
                holder.downpayment.setText("首付￥" + (int) classInfo.getFirstPayFee());
            }
            // Only a welfare flag of exactly 1 picks the first label; any other value uses the
            // plain one.
            if(classInfo.getHasWelfare()==1){
                holder.applyClassItemAction.setText("报名有礼");
            }else {
                holder.applyClassItemAction.setText("报名");
            }
            if (classInfo.getFeeType() == 1) {
                holder.viewInternetSchoolItemIcon.setImageResource(R.drawable.school_icon_class_type);
            } else {
                holder.viewInternetSchoolItemIcon.setImageResource(R.drawable.school_icon_class_type);
                String type = classInfo.getClassType();
                int classType = -1;
                // A null type is switched on as an empty string. Values
                // other than "1"–"3" keep -1.
                switch (type == null ? "" : type) {
                    case "1":
                        classType = 0;
                        break;
                    case "2":
                        classType = 1;
                        break;
                    case "3":
                        classType = 2;
                        break;

                }

                switch (classType) {
                    case 0:
                        holder.viewInternetSchoolItemIcon.setImageResource(R.drawable.school_icon_class_type);
                        break;
                    case 1:
                        holder.viewInternetSchoolItemIcon.setImageResource(R.drawable.school_icon_class_type);
                        break;
                    case 2:
                        holder.viewInternetSchoolItemIcon.setImageResource(R.drawable.school_icon_class_type);
                        break;
                    default:
                        holder.viewInternetSchoolItemIcon.setImageResource(R.drawable.school_icon_class_type);
                }

            }
            // Text colour and action background are applied on every non-null bind, whatever the
            // class fields hold.
            holder.downpayment.setTextColor(getResources().getColor(R.color.font_red_light));
            ViewUtils2.setBackgroundResourceKeepPadding(holder.actionContainer, R.drawable.selector_btn_red_light_corner);


        }

    }

    public String getReferInfo() {
        return referInfo;
    }

    public void setReferInfo(String referInfo) {
        this.referInfo = referInfo;
    }

    /**
     * Static, so it holds only views; all class data stays on the outer view.
     */
    static class ViewHolder {
        @Bind(R.id.view_internet_school_item_icon)
        ImageView viewInternetSchoolItemIcon;
        @Bind(R.id.view_internet_school_item_name)
        TextView name;
        @Bind(R.id.view_internet_school_item_desc)
        TextView desc;
        @Bind(R.id.view_internet_school_item_price)
        TextView price;
        @Bind(R.id.view_internet_root_view)
        LinearLayout viewInternetRootView;
        @Bind(R.id.view_internet_school_item_downpayment)
        TextView downpayment;
        @Bind(R.id.apply_class_item_action)
        TextView applyClassItemAction;
        @Bind(R.id.view_internet_school_item_action_container)
        LinearLayout actionContainer;

        public ViewHolder(View parent) {
            ButterKnife.bind(this, parent);
        }
    }

}
