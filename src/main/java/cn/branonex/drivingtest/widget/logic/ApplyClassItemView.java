/*
 * A clickable row that shows one class offer: name, tag, description, price, down payment, the
 * sign-up label and an installment tag. Callers set isHotSchool, isFromHomePage, refer, referInfo
 * and position, and bind data with bindClassInfo. isHotSchool must be set before that call,
 * because only bindClassInfo reads it, when it picks colours; the other values are read when the
 * row is clicked. A click opens ClassDetailActivity for the bound class and sends a
 * ReferMonitorRequest when refer is non-empty. Every click also records an analytics event.
 */
package cn.branonex.drivingtest.widget.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.ReferMonitorRequest;
import cn.branonex.drivingtest.ui.apply.ClassDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ViewUtils2;

public class ApplyClassItemView extends LinearLayout {

    /**
     * Last class passed to bindClassInfo. While it is null, clicks neither navigate nor report,
     * but they still record analytics.
     */
    ClassInfo classInfo;
    String refer;
    int position;
    String referInfo;

    /**
     * When true, the detail screen gets false for its third argument, and the school id is left
     * out of the refer report.
     */
    boolean isFromHomePage = false;

    /**
     * Read only inside bindClassInfo, so a change takes effect at the next bind.
     */
    boolean isHotSchool = false;

    /**
     * Holds the row's subviews; ButterKnife.bind fills them from the inflated layout.
     */
    static class ViewHolder {
        @Bind(R.id.apply_class_item_name) TextView name;
        @Bind(R.id.apply_class_item_tag) TextView tag;
        @Bind(R.id.apply_class_item_desc) TextView desc;
        @Bind(R.id.apply_class_item_price) TextView price;
        @Bind(R.id.apply_class_item_downpayment) TextView downpayment;
        @Bind(R.id.apply_class_item_action) TextView action;
        @Bind(R.id.apply_class_item_divider) View divider;
        @Bind(R.id.apply_class_item_action_container) View actionContainer;
        @Bind(R.id.apply_class_item_text_tag) View textTag;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    ViewHolder holder;

    public ApplyClassItemView(Context context) {
        this(context, null);
    }

    public ApplyClassItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this LinearLayout, and
        // the holder then binds against this.
        LayoutInflater.from(context).inflate(R.layout.layout_apply_class_item, this, true);
        holder = new ViewHolder(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classInfo != null) {
                    // The third argument is the negation of isFromHomePage; refer and referInfo
                    // are passed even when they are empty.
                    ClassDetailActivity.start(getContext(), classInfo.getId(), !isFromHomePage, refer, referInfo);

                    // With a null or empty refer, the report is skipped, but the navigation above
                    // still happens.
                    if (!TextUtils.isEmpty(refer)) {
                        ReferMonitorRequest requst = new ReferMonitorRequest(ReferMonitorRequest.ReferAction.getClassByID);
                        requst.setPos(position);
                        requst.setClassId(classInfo.getId());

                        // The school id is sent only for rows outside the home page, and only when
                        // the class has a school.
                        if (!isFromHomePage && classInfo.getSchool() != null)
                            requst.setSchoolId(classInfo.getSchool().getId());

                        requst.setRefer(refer);
                        requst.setReferInfo(referInfo);
                        requst.send();
                    }
                }
                // Sits outside the null check, so the event is recorded even when no class is
                // bound.
                Analytics.trackEvent(CustomApplication.getInstance(), "660_bm_index_coop_clicks", "班型");
            }
        });
    }

    public void setIsFromHomePage(boolean isFromhomePage) {
        this.isFromHomePage = isFromhomePage;
    }

    public void setIsHotSchool(boolean isHotSchool) {
        this.isHotSchool = isHotSchool;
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

    public void setPosition(int position) {
        this.position = position;
    }

    public void bindClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
        // Null input clears classInfo but leaves the previous texts on screen, because nothing is
        // reset.
        if (classInfo == null) {
            return;
        }
        holder.name.setText(classInfo.getNameSpannable());
        if (!TextUtils.isEmpty(classInfo.getTag())) {
            holder.tag.setText(classInfo.getTag());
            holder.tag.setVisibility(View.VISIBLE);
        } else {
            holder.tag.setVisibility(View.GONE);
        }
        holder.desc.setText(classInfo.getDescription());
        holder.price.setText(classInfo.getPriceSpannable());
        // 全款
        if (classInfo.getPayAll() > 0) {
            holder.downpayment.setVisibility(View.GONE);
        } else {  // 首付
            holder.downpayment.setVisibility(View.VISIBLE);
            holder.downpayment.setText("首付￥" + (int)classInfo.getFirstPayFee());
        }
        // Hot-school rows use light-red text and a red button background; all other rows use blue.
        if (isHotSchool) {
            holder.downpayment.setTextColor(getResources().getColor(R.color.font_red_light));
            ViewUtils2.setBackgroundResourceKeepPadding(holder.actionContainer, R.drawable.selector_btn_red_light_corner);
        } else {
            holder.downpayment.setTextColor(getResources().getColor(R.color.blue_normal));
            ViewUtils2.setBackgroundResourceKeepPadding(holder.actionContainer, R.drawable.selector_btn_normal_blue_corner);
        }
        holder.action.setText("报名");
        // The installment tag appears only when getOnInstallment is positive.
        if (classInfo.getOnInstallment() > 0)
            holder.textTag.setVisibility(View.VISIBLE);
        else
            holder.textTag.setVisibility(View.GONE);
    }

    public void setDividerVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden divider takes no space.
        holder.divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public String getReferInfo() {
        return referInfo;
    }

    public void setReferInfo(String referInfo) {
        this.referInfo = referInfo;
    }
}
