/*
 * Wires the payment screen's views into an ApplyPayActivity. bind looks up each id in source
 * through the Finder and stores the view in the matching package-visible field, cast with castView
 * where the field is narrower than View. It also attaches debounced click listeners that call back
 * into the same target. unbind only nulls those fields again. ApplyPayActivity.onCreate calls
 * ButterKnife.bind(this) right after setContentView, so every id must already be inflated when
 * bind runs. The quoted description strings are used only in the exception thrown when an id is
 * missing or a cast fails.
 */
package cn.branonex.drivingtest.ui.apply;

import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.BreakLineViewGroup;
import cn.branonex.drivingtest.widget.SlideSwitch;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.listview.CustomMeasureHeightListView;

/**
 * The type parameter lets the same binder serve subclasses of ApplyPayActivity, because every
 * assignment and callback goes through T rather than the concrete class.
 */
public class ApplyPayActivity$$ViewBinder<T extends ApplyPayActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required, so any layout used with this activity must contain all of
     * these ids, including apply_class_pay_help, which has no field. The single local view is
     * reused for each id in turn.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // contentView, couponContainer, couponRoot, typeFenqiDivider and the four pay-type rows
        // are declared as plain View, so they are stored without castView.
        view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
        target.contentView = view;
        view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
        target.tipsView = finder.castView(view, R.id.tips_view, "field 'tipsView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.apply_class_pay_coupon, "field 'couponView'");
        target.couponView = finder.castView(view, R.id.apply_class_pay_coupon, "field 'couponView'");
        view = finder.findRequiredView(source, R.id.apply_class_pay_coupon_container, "field 'couponContainer' and method 'onCouponClick'");
        target.couponContainer = view;
        // A debouncing listener ignores a click that arrives while a previous click is still being
        // handled, so a quick double tap on the coupon row opens the coupon list once.
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onCouponClick();
        }
      });
        view = finder.findRequiredView(source, R.id.apply_class_pay_coupon_root, "field 'couponRoot'");
        target.couponRoot = view;
        view = finder.findRequiredView(source, R.id.apply_class_pay_alipay, "field 'typeAlipay' and method 'onPayTypeClick'");
        target.typeAlipay = view;
        // The four pay-type rows share onPayTypeClick and pass the clicked view. The activity
        // tells the rows apart by comparing that view with typeAlipay, typeWechat, typeBaidu and
        // typeFenqi, so each field must hold the same view that its listener receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onPayTypeClick(view);
        }
      });
        view = finder.findRequiredView(source, R.id.apply_class_pay_wechat, "field 'typeWechat' and method 'onPayTypeClick'");
        target.typeWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onPayTypeClick(view);
        }
      });
        view = finder.findRequiredView(source, R.id.apply_class_pay_baidu, "field 'typeBaidu' and method 'onPayTypeClick'");
        target.typeBaidu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onPayTypeClick(view);
        }
      });
        view = finder.findRequiredView(source, R.id.apply_class_pay_fenqi, "field 'typeFenqi' and method 'onPayTypeClick'");
        target.typeFenqi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onPayTypeClick(view);
        }
      });
        view = finder.findRequiredView(source, R.id.apply_class_pay_fenqi_divider, "field 'typeFenqiDivider'");
        target.typeFenqiDivider = view;
        view = finder.findRequiredView(source, R.id.apply_class_pay_desc, "field 'payDesc'");
        target.payDesc = finder.castView(view, R.id.apply_class_pay_desc, "field 'payDesc'");
        view = finder.findRequiredView(source, R.id.apply_class_pay_price, "field 'payAmount'");
        target.payAmount = finder.castView(view, R.id.apply_class_pay_price, "field 'payAmount'");
        view = finder.findRequiredView(source, R.id.tv_nopass_but_baopei_warn, "field 'tvNoPassButBaopeiWarn'");
        target.tvNoPassButBaopeiWarn = finder.castView(view, R.id.tv_nopass_but_baopei_warn, "field 'tvNoPassButBaopeiWarn'");
        // payGo gets both a field, cast to TextView so the activity can change its label and
        // enabled state, and the listener that starts payment through onPayGoClick.
        view = finder.findRequiredView(source, R.id.apply_class_pay_go, "field 'payGo' and method 'onPayGoClick'");
        target.payGo = finder.castView(view, R.id.apply_class_pay_go, "field 'payGo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onPayGoClick();
        }
      });
        view = finder.findRequiredView(source, R.id.apply_class_pay_fenqi_tags, "field 'tags'");
        target.tags = finder.castView(view, R.id.apply_class_pay_fenqi_tags, "field 'tags'");
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'headerIvIcon'");
        target.headerIvIcon = finder.castView(view, R.id.iv_icon, "field 'headerIvIcon'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'headerTvName'");
        target.headerTvName = finder.castView(view, R.id.tv_name, "field 'headerTvName'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'headerTvPrice'");
        target.headerTvPrice = finder.castView(view, R.id.tv_price, "field 'headerTvPrice'");
        view = finder.findRequiredView(source, R.id.tv_originalprice, "field 'headerTvOriginalprice'");
        target.headerTvOriginalprice = finder.castView(view, R.id.tv_originalprice, "field 'headerTvOriginalprice'");
        view = finder.findRequiredView(source, R.id.tagAddName, "field 'tagAddName'");
        target.tagAddName = finder.castView(view, R.id.tagAddName, "field 'tagAddName'");
        view = finder.findRequiredView(source, R.id.order_info_container, "field 'orderInfoContainer'");
        target.orderInfoContainer = finder.castView(view, R.id.order_info_container, "field 'orderInfoContainer'");
        view = finder.findRequiredView(source, R.id.iv_car_festival, "field 'ivCarFestival'");
        target.ivCarFestival = finder.castView(view, R.id.iv_car_festival, "field 'ivCarFestival'");
        view = finder.findRequiredView(source, R.id.apply_yuyue_desc, "field 'applyYuyueDesc'");
        target.applyYuyueDesc = finder.castView(view, R.id.apply_yuyue_desc, "field 'applyYuyueDesc'");
        view = finder.findRequiredView(source, R.id.mViewSwitch, "field 'mViewSwitch'");
        target.mViewSwitch = finder.castView(view, R.id.mViewSwitch, "field 'mViewSwitch'");
        view = finder.findRequiredView(source, R.id.apply_yuyue_container, "field 'applyYuyueContainer'");
        target.applyYuyueContainer = finder.castView(view, R.id.apply_yuyue_container, "field 'applyYuyueContainer'");
        view = finder.findRequiredView(source, R.id.apply_name_phone, "field 'applyNamePhone'");
        target.applyNamePhone = finder.castView(view, R.id.apply_name_phone, "field 'applyNamePhone'");
        view = finder.findRequiredView(source, R.id.apply_class_identify_et, "field 'applyClassIdentifyEt'");
        target.applyClassIdentifyEt = finder.castView(view, R.id.apply_class_identify_et, "field 'applyClassIdentifyEt'");
        view = finder.findRequiredView(source, R.id.apply_class_pay_identify_container, "field 'applyClassPayIdentifyContainer'");
        target.applyClassPayIdentifyContainer = finder.castView(view, R.id.apply_class_pay_identify_container, "field 'applyClassPayIdentifyContainer'");
        view = finder.findRequiredView(source, R.id.pay_serves_list, "field 'serverList'");
        target.serverList = finder.castView(view, R.id.pay_serves_list, "field 'serverList'");
        // applyServicesName also gets a field and a listener. The handler is the activity's
        // parameterless onClick, not View.OnClickListener.onClick.
        view = finder.findRequiredView(source, R.id.apply_services_name, "field 'applyServicesName' and method 'onClick'");
        target.applyServicesName = finder.castView(view, R.id.apply_services_name, "field 'applyServicesName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick();
        }
      });
        view = finder.findRequiredView(source, R.id.apply_payback_hint, "field 'applyPaybackHint'");
        target.applyPaybackHint = finder.castView(view, R.id.apply_payback_hint, "field 'applyPaybackHint'");
        view = finder.findRequiredView(source, R.id.services_root_view, "field 'servicesRootView'");
        target.servicesRootView = finder.castView(view, R.id.services_root_view, "field 'servicesRootView'");
        view = finder.findRequiredView(source, R.id.tv_downcount, "field 'tvDownCount'");
        target.tvDownCount = finder.castView(view, R.id.tv_downcount, "field 'tvDownCount'");
        // The help view is bound only for its click. No field keeps it, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.apply_class_pay_help, "method 'onHelp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onHelp();
        }
      });
      }

  /**
   * Nulls every field that bind set, so the activity stops referencing the views. The listeners
   * attached in bind stay on the views, and they still reach the target through their closures.
   */
  @Override public void unbind(T target) {
    target.contentView = null;
    target.tipsView = null;
    target.refreshLayout = null;
    target.couponView = null;
    target.couponContainer = null;
    target.couponRoot = null;
    target.typeAlipay = null;
    target.typeWechat = null;
    target.typeBaidu = null;
    target.typeFenqi = null;
    target.typeFenqiDivider = null;
    target.payDesc = null;
    target.payAmount = null;
    target.tvNoPassButBaopeiWarn = null;
    target.payGo = null;
    target.tags = null;
    target.headerIvIcon = null;
    target.headerTvName = null;
    target.headerTvPrice = null;
    target.headerTvOriginalprice = null;
    target.tagAddName = null;
    target.orderInfoContainer = null;
    target.ivCarFestival = null;
    target.applyYuyueDesc = null;
    target.mViewSwitch = null;
    target.applyYuyueContainer = null;
    target.applyNamePhone = null;
    target.applyClassIdentifyEt = null;
    target.applyClassPayIdentifyContainer = null;
    target.serverList = null;
    target.applyServicesName = null;
    target.applyPaybackHint = null;
    target.servicesRootView = null;
    target.tvDownCount = null;
  }
}
