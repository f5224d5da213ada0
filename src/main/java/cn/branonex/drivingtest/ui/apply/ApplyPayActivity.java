/*
 * Shows an order's payment screen and runs the payment. onCreate reads the Order extra, wires the
 * listeners and calls loadOrder; its response fills the header, pay-type rows, coupon row,
 * optional service packages and ID-number field. The amount due is kept in payableAmount.
 * refreshPayAmount rebuilds it from the order, selected pay row, prepay switch and selectedCoupon,
 * and updateServiceTotal then adds the service adapter's total. submitPay validates the ID number,
 * asks the server for a serial number through orderPay, and startPay hands payableAmount to
 * PayManager, whose callbacks open follow-up screens, send local broadcasts and finish. Coupon and
 * service choices made on other screens come back through doReceive.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.PayVPListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.Coupon;
import cn.branonex.drivingtest.model.apply.Order;
import cn.branonex.drivingtest.model.appointment.ValuePackage;
import cn.branonex.drivingtest.model.wrap.ChannelResponse;
import cn.branonex.drivingtest.model.wrap.CouponListResponse;
import cn.branonex.drivingtest.model.wrap.OrderResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.valuePackage.ValuePackageDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DeviceIdentifier;
import cn.branonex.drivingtest.utils.GuideCommentHelper;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.baojia.utils.IdCardUtils;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.TagViewBinder;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.BreakLineViewGroup;
import cn.branonex.drivingtest.widget.SlideSwitch;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.listview.CustomMeasureHeightListView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.common.PayRequest;
import com.dratetia.clpay.core.PayChannel;
import com.dratetia.clpay.core.PayManager;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

/**
 * Registered as the item-click listener of serverList and as PayVPListAdapter's select listener. A
 * tap only toggles the package in the adapter; totals, the ID field and the warning are refreshed
 * in onSelectChanged.
 */
public class ApplyPayActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PayVPListAdapter.OnSelectListener {

    @Bind(R.id.content_view)
    View contentView;
    @Bind(R.id.tips_view)
    LoadingDataTipsView tipsView;
    @Bind(R.id.refresh_layout)
    FixedSwipeRefreshLayout refreshLayout;

    @Bind(R.id.apply_class_pay_coupon)
    TextView couponView;
    @Bind(R.id.apply_class_pay_coupon_container)
    View couponContainer;
    @Bind(R.id.apply_class_pay_coupon_root)
    View couponRoot;

    @Bind(R.id.apply_class_pay_alipay)
    View typeAlipay;
    @Bind(R.id.apply_class_pay_wechat)
    View typeWechat;
    @Bind(R.id.apply_class_pay_baidu)
    View typeBaidu;
    @Bind(R.id.apply_class_pay_fenqi)
    View typeFenqi;
    @Bind(R.id.apply_class_pay_fenqi_divider)
    View typeFenqiDivider;

    @Bind(R.id.apply_class_pay_desc)
    TextView payDesc;
    @Bind(R.id.apply_class_pay_price)
    TextView payAmount;//支付金额
    @Bind(R.id.tv_nopass_but_baopei_warn)
    TextView tvNoPassButBaopeiWarn;

    @Bind(R.id.apply_class_pay_go)
    TextView payGo;
    @Bind(R.id.apply_class_pay_fenqi_tags)
    BreakLineViewGroup tags;

    /**
     * Created with the activity and cleared in onDestroy. onCreate switches it to busy and debug
     * mode when the test-server preference is on.
     */
    private PayManager payManager = new PayManager();
    private boolean couponLoaded;
    /**
     * Starts null. It is set from the recommended coupon in loadCoupons or from a coupon broadcast
     * in doReceive. refreshPayAmount reads it for the discount, and submitPay sends its id, or ""
     * when it is null.
     */
    private Coupon selectedCoupon;

    @Bind(R.id.iv_icon)
    ImageView headerIvIcon;
    @Bind(R.id.tv_name)
    TextView headerTvName;
    @Bind(R.id.tv_originalprice)
    TextView headerTvOriginalprice;
    @Bind(R.id.tv_price)
    TextView headerTvPrice;

    @Bind(R.id.tagAddName)
    TextView tagAddName;
    @Bind(R.id.order_info_container)
    RelativeLayout orderInfoContainer;
    @Bind(R.id.iv_car_festival)
    ImageView ivCarFestival;
    @Bind(R.id.tv_downcount)
    TextView tvDownCount;

    @Bind(R.id.apply_yuyue_desc)
    TextView applyYuyueDesc;
    @Bind(R.id.mViewSwitch)
    SlideSwitch mViewSwitch;
    @Bind(R.id.apply_yuyue_container)
    LinearLayout applyYuyueContainer;

    @Bind(R.id.apply_name_phone)
    TextView applyNamePhone;
    @Bind(R.id.apply_class_identify_et)
    EditText applyClassIdentifyEt;
    @Bind(R.id.apply_class_pay_identify_container)
    LinearLayout applyClassPayIdentifyContainer;
    @Bind(R.id.pay_serves_list)
    CustomMeasureHeightListView serverList;
    private PayVPListAdapter serviceAdapter;
    /**
     * The part of the service total already added into payableAmount, so updateServiceTotal can
     * add only the difference. refreshPayAmount resets it to 0 each time it rebuilds payableAmount
     * from scratch.
     */
    private float lastServiceTotal;

    @Bind(R.id.apply_services_name)
    TextView applyServicesName;
    @Bind(R.id.apply_payback_hint)
    TextView applyPaybackHint;
    @Bind(R.id.services_root_view)
    LinearLayout servicesRootView;

    /**
     * Prints at most one decimal and drops a trailing zero: 2800.0 becomes "2800" and 2800.5 stays
     * "2800.5".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.#");
    /**
     * The amount shown as due and sent to PayManager in startPay. Both refreshPayAmount and
     * updateServiceTotal write it, so both must run after any change to the coupon, pay row,
     * switch or services.
     */
    double payableAmount;
    private LocalBroadcastManager broadcastManager;

    private String orderId;
    private Order order;
    static final String EXTRA_ORDER = "extra_order";
    //0 代表预付，1 代表关闭预付
    int payType = -1;

    /**
     * The parceled Order is only the starting copy; loadOrder replaces it with the server's
     * version.
     */
    public static void start(Context context, Order order) {
        Intent in = new Intent(context, ApplyPayActivity.class);
        in.putExtra(EXTRA_ORDER, order);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_pay);
        // Must follow setContentView so the binder can find every required id.
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.confirm_to_pay);
        order = getIntent().getParcelableExtra(EXTRA_ORDER);
        // finish does not end the method, so the else branch is what keeps the remaining setup
        // from touching a null order.
        if (order == null) finish();
        else {
            orderId = order.getId();

            serverList.setOnItemClickListener(this);

            serviceAdapter = new PayVPListAdapter(this);
            serviceAdapter.setSelectListener(this);
            serviceAdapter.setRefer(orderId);

            CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
            String city = cityInfo == null ? "" : cityInfo.getCityName();
            // A missing city info and a null city name both fall back to "", so the analytics
            // label never contains "null".
            city = city == null ? "" : city;
            Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_pay", city + "-支付");

            broadcastManager = LocalBroadcastManager.getInstance(CustomApplication.getInstance());
            // The refresh layout is switched off at start. The response handlers only call
            // setRefreshing(false) on it; nothing here starts a pull-to-refresh.
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);

            // Each slide stores payType for submitPay and redraws the header price and amount due.
            // refreshPayAmount reads mViewSwitch.isOpen(), so it has to run after the switch has
            // changed state.
            mViewSwitch.setSlideListener(new SlideSwitch.OnSlideListener() {
                @Override
                public void onSlideOn() {//滑到 预付款 的位置
                    if (order != null) {
                        payType = 0;//预付款
                        showPriceText(getPayableFee());
                        refreshPayAmount();
                        Analytics.trackEvent(CustomApplication.getInstance(), "668_pay_switch", "预付-开");
                    }
                }

                @Override
                public void onSlideOff() {//关闭预付
                    if (order != null) {
                        payType = 1;//关闭预付
                        showPriceText(getPayableFee());
                        refreshPayAmount();
                        Analytics.trackEvent(CustomApplication.getInstance(), "668_pay_switch", "预付-关");
                    }
                }
            });
            // Must exist before loadOrder, because bindHeader reaches updateCountDown, which calls
            // countDown.showRemaining.
            countDown = new OrderCountdown(tvDownCount, payGo);
            loadOrder();

            if (PrefsProvider.getAppPrefs().getBoolean("pref_use_test_server", false)) {
                payManager.setBusy(true);
                payManager.setDebugMode(true);
            }
        }
    }

    //加载订单
    private void loadOrder() {
        // With an empty id no request is made, and the screen keeps the layout's initial state.
        if (!TextUtils.isEmpty(orderId)) {
            ApiRequests.addToRequestQueue(ApiRequests.order(orderId, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<OrderResponse>() {
                        @Override
                        public void onResponse(OrderResponse response) {
                            handleOrderResponse(response);
                        }

                        public void handleOrderResponse(OrderResponse response) {
                            refreshLayout.setRefreshing(false);
                            // A response that arrives while the activity is finishing only stops
                            // the spinner.
                            if (!isFinishing()) {
                                tipsView.hideAll();
                                if (response != null && response.getData() != null) {
                                    // The server's order replaces the intent copy, and every later
                                    // calculation reads this one.
                                    order = response.getData();
                                    contentView.setVisibility(View.VISIBLE);
                                    orderInfoContainer.setVisibility(View.VISIBLE);
                                    bindOrderDetails();

                                    // Three cases. No services hides the list. A non-zero
                                    // insurance status shows the already-owned service row instead
                                    // of the list. Status 0 shows the selectable packages.
                                    if (order.getServices() != null && order.getServices().size() > 0) {
                                        if (order.getInsuranceStatus() != 0) {
                                            servicesRootView.setVisibility(View.VISIBLE);
                                            applyServicesName.setText(order.getServices().get(0).getName());
                                            String txtHint = "";
                                            // Status 1 and any other non-zero status differ only
                                            // in the hint text that follows the phone number.
                                            if (order.getInsuranceStatus() == 1) {
                                                txtHint = order.getTel() + " 已购买过该服务";
                                            } else {
                                                txtHint = order.getTel() + " 已开通该服务";
                                            }
                                            applyPaybackHint.setText(txtHint);

                                            serverList.setVisibility(View.GONE);
                                        } else {
                                            //展示可选的服务包
                                            List<ValuePackage> services = order.getServices();
                                            //过滤掉已选中的服务
                                            Iterator<ValuePackage> iterator = services.iterator();
                                            // Removes packages already marked checked from the
                                            // list returned by getServices(), so only the ones
                                            // still on offer reach the adapter.
                                            while (iterator.hasNext()) {
                                                ValuePackage valuePackage = iterator.next();
                                                if (valuePackage.isChecked()) {
                                                    iterator.remove();
                                                }
                                            }
                                            serverList.setVisibility(View.VISIBLE);
                                            serviceAdapter.setContents(services);
                                            serverList.setAdapter(serviceAdapter);
                                            refreshLayout.setVisibility(View.VISIBLE);
                                            // When anything remains, the first entry of
                                            // order.getServices() is selected by id, so the amount
                                            // due starts with one package included.
                                            if (services.size() > 0) {
                                                serverList.setVisibility(View.VISIBLE);
                                                ValuePackage item = order.getServices().get(0);
                                                serviceAdapter.selectService(item.getId());
                                            } else {
                                                serverList.setVisibility(View.GONE);
                                            }
                                            // Runs after the adapter has its contents and
                                            // selection, so the selected package's price is added
                                            // to payableAmount.
                                            updateServiceTotal();
                                        }
                                    } else {
                                        serverList.setVisibility(View.GONE);
                                    }
                                    // Runs last because it reads the adapter's selected ids to
                                    // decide whether the ID field is needed.
                                    refreshIdentityInput();
                                } else {
                                    refreshLayout.setRefreshing(false);
                                    // A null response shows a fixed failure text; a response
                                    // without data shows its server message.
                                    tipsView.showText(response == null ? "获取订单失败" : response.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            refreshLayout.setRefreshing(false);
                            // With no order, tipsView shows a failure text. With an order already
                            // loaded, only a network-error toast appears and the current screen is
                            // kept.
                            if (order == null) {
                                tipsView.showText("获取订单失败");
                            } else {
                                ToastUtils.showNetworkError();
                            }
                        }
                    }),
                    getReqPrefix() + " order detail");
        }
    }

    /**
     * Selects typeAlipay as the default pay row, which clears the other rows and computes the
     * amount. Coupons are fetched only when no balance is outstanding, which matches bindHeader
     * hiding the coupon row in that case.
     */
    private void bindOrderDetails() {
        bindHeader();
        onPayTypeClick(typeAlipay);
        refreshPayAmount();
        if (order.getNeedBalance() <= 0) {
            loadCoupons();
        }
    }

    void bindHeader() {
        if (order.getFeeType() == 1) {
            headerIvIcon.setImageResource(R.drawable.hlwjx_classtype_icon3);
        } else {
            switch (order.getClassType()) {
                case 1:
                    headerIvIcon.setImageResource(R.drawable.hlwjx_classtype_icon2);
                    break;
                case 2:
                    headerIvIcon.setImageResource(R.drawable.hlwjx_classtype_icon1);
                    break;
                case 3:
                    headerIvIcon.setImageResource(R.drawable.hlwjx_classtype_icon4);
                    break;
                default:
                    headerIvIcon.setImageResource(R.drawable.hlwjx_classtype_icon4);
            }
        }


        headerIvIcon.setImageResource(R.drawable.school_icon_class_type);
        headerTvName.setText(TextHelper.appendGrayText(order.getClassName(), order.getCertTypeDetail()));
        tagAddName.setText(order.getSchoolName());
        // A positive needBalance means the remaining balance is being paid. Only the coupon row is
        // hidden, and the prepay description is left untouched.
        if (order.getNeedBalance() > 0) {
            couponRoot.setVisibility(View.GONE);
        } else {
            // canSwitch == 1 shows the prepay row with firstPayFee formatted by priceFormat, so
            // 200.0 shows as "200".
            if (order.getCanSwitch() == 1) {
                String firstPayFee = priceFormat.format(order.getFirstPayFee());
                applyYuyueContainer.setVisibility(View.VISIBLE);
                applyYuyueDesc.setText("预付" + firstPayFee + "元先抢名额");
            } else {
                applyYuyueContainer.setVisibility(View.GONE);
                if (order.getPayAll() < 1) {
                }
            }
            couponRoot.setVisibility(View.VISIBLE);
        }
        showPriceText(getPayableFee());

        // The installment row and its divider show only when getOnInstallment() is positive;
        // onPayTypeClick applies the same test before selecting that row.
        if (order.getOnInstallment() > 0) {
            typeFenqi.setVisibility(View.VISIBLE);
            typeFenqiDivider.setVisibility(View.VISIBLE);
        } else {
            typeFenqi.setVisibility(View.GONE);
            typeFenqiDivider.setVisibility(View.GONE);
        }
        TagViewBinder.fillOrangeTags(tags, order.getCommonTags());
        // The festival badge and the countdown both depend on getXueCheFestival() == 1.
        if (order.getXueCheFestival() == 1) {
            ivCarFestival.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage3(order.getFestival_icon(), ivCarFestival, true, true, R.drawable.label_xueche, null);
        } else {
            ivCarFestival.setVisibility(View.GONE);
        }
        updateCountDown();
    }

    /**
     * closeTime is compared with the current time in whole seconds, so it is read as epoch
     * seconds. A close time 90 s ahead calls showRemaining(90). Once that time has passed, the
     * text changes to the cancelled message and payGo is disabled. The row stays hidden unless the
     * festival flag is 1 and closeTime is positive.
     */
    private void updateCountDown() {
        if (order != null && order.getXueCheFestival() == 1 && order.getCloseTime() > 0) {
            long now = System.currentTimeMillis() / 1000;
            if (order.getCloseTime() > now) {
                countDown.showRemaining((int) (order.getCloseTime() - now));
            } else {
                tvDownCount.setText("订单已取消");
                payGo.setEnabled(false);
            }
            tvDownCount.setVisibility(View.VISIBLE);
        } else {
            tvDownCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the remaining time on return, because onPause stops the countdown.
        updateCountDown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countDown != null) {
            countDown.stop();
        }
    }

    /**
     * Set in onCreate before loadOrder. It stays null only when onCreate finished early for lack
     * of an order, which is why onPause and onDestroy check it.
     */
    OrderCountdown countDown = null;


    @Override
    protected void onDestroy() {
        // The countdown is released before the superclass teardown, and the PayManager state is
        // cleared after it.
        if (countDown != null) {
            countDown.release();
        }
        super.onDestroy();
        payManager.clearState();
    }

    /**
     * The ID field shows when the order needs an ID number or when at least one package is
     * selected, and a known ID number is prefilled. getWuhanMode() only chooses the hint, and the
     * service branch always sets the second hint. submitPay validates the number only when this
     * container is visible.
     */
    public void refreshIdentityInput() {
        if (order.getWuhanMode() == 1) {
            applyClassIdentifyEt.setHint("车管所备案所需");
        } else {
            applyClassIdentifyEt.setHint("服务登记所需");
        }
        applyNamePhone.setText(order.getName() + " " + order.getTel());
        if (order.getNeedIdNum() == 1) {
            if (!TextUtils.isEmpty(order.getIdNumber())) {
                applyClassIdentifyEt.setText(order.getIdNumber());
            }
            applyClassPayIdentifyContainer.setVisibility(View.VISIBLE);
        } else {
            if (serviceAdapter.getSelectedIds().size() > 0) {
                applyClassPayIdentifyContainer.setVisibility(View.VISIBLE);
                applyClassIdentifyEt.setHint("服务登记所需");
                if (!TextUtils.isEmpty(order.getIdNumber())) {
                    applyClassIdentifyEt.setText(order.getIdNumber());
                }
            } else {
                applyClassPayIdentifyContainer.setVisibility(View.GONE);
            }
        }
    }

    private void setWarningVisible(boolean isShow) {
        if (isShow) {
            tvNoPassButBaopeiWarn.setVisibility(View.VISIBLE);
        } else {
            tvNoPassButBaopeiWarn.setVisibility(View.GONE);
        }
    }

    /**
     * False while order is null. Otherwise true when no balance remains to be paid.
     */
    public boolean isBalancePaid() {
        return order != null && order.getNeedBalance() <= 0;
    }

    /**
     * Returns 0 until both the order and the switch exist. A balance order owes totalFee minus
     * firstPayFee, for example 3000 − 500 = 2500. Otherwise an order that allows neither switching
     * nor full payment owes only firstPayFee, and any other order owes totalFee. The switch
     * position is not read here; refreshPayAmount handles it.
     */
    public double getPayableFee() {
        if (order != null && mViewSwitch != null) {
            if (order.getNeedBalance() > 0) {
                return order.getTotalFee() - order.getFirstPayFee();
            } else {
                if (order.getCanSwitch() < 1 && order.getPayAll() < 1) {
                    return order.getFirstPayFee();
                } else {
                    return order.getTotalFee();
                }
            }
        }
        return 0;
    }


    /**
     * Picks one of three layouts: balance due, prepay only (with a short label in
     * headerTvOriginalprice), or full price with a struck-through original price when origPrice is
     * non-zero.
     */
    void showPriceText(double price) {
        headerTvOriginalprice.setText("");
        if (order.getNeedBalance() > 0) {
            String str = "尾款：￥" + TextHelper.formatOneDecimal((float) price);
            SpannableString sps = new SpannableString(str);
            // The three-character label takes indexes 0–2, so index 3 is the currency sign. The
            // sign gets size 10 and the number from index 4 gets size 18, and both are bold and
            // blue.
            int startPos = 3;
            sps.setSpan(new StyleSpan(Typeface.BOLD), startPos, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), startPos, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //分开设置金额的样式
            sps.setSpan(new AbsoluteSizeSpan(10, true), startPos, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sps.setSpan(new AbsoluteSizeSpan(18, true), 4, sps.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            headerTvPrice.setText(sps);
        } else {
            if (order.getCanSwitch() < 1 && order.getPayAll() < 1) {
                CharSequence cs = "预付 " + "￥" + TextHelper.formatOneDecimal((float) price);
                SpannableString sps = new SpannableString(cs);
                // The two-character label plus a space also fills indexes 0–2, so the same span
                // indexes apply.
                int startPos = 3;
                sps.setSpan(new StyleSpan(Typeface.BOLD), startPos, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), startPos, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sps.setSpan(new AbsoluteSizeSpan(10, true), startPos, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                sps.setSpan(new AbsoluteSizeSpan(18, true), 4, sps.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                headerTvPrice.setText(sps);
                headerTvOriginalprice.setText("先抢名额");
            } else {
                CharSequence originamt = (order.getOrigPrice() == 0) ? "" : TextHelper.strikeMarketPrice(order.getOrigPrice());
                headerTvOriginalprice.setText(originamt);
                // The price is cast to int here, so 2999.5 shows as "￥2999". The sign at index 0
                // is small and not bold.
                SpannableStringBuilder origin = new SpannableStringBuilder("￥" + (int) price);
                origin.setSpan(new StyleSpan(Typeface.BOLD), 1, origin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                origin.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_blue)), 0, origin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                origin.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                origin.setSpan(new AbsoluteSizeSpan(18, true), 1, origin.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                headerTvPrice.setText(origin);
            }
        }
    }

    public void updateServiceTotal() {
        // Adds only the change in the adapter's total since the last call. After refreshPayAmount
        // sets 2800 and resets lastServiceTotal, a total of 100 gives 100 − 0 + 2800 = 2900. A
        // later total of 150 gives 150 − 100 + 2900 = 2950.
        payableAmount = serviceAdapter.getTotalPrice() - lastServiceTotal + payableAmount;
        lastServiceTotal = serviceAdapter.getTotalPrice();
        SpannableString sps = new SpannableString("待支付：￥" + priceFormat.format(payableAmount));
        // Index 4 is the currency sign after the four-character label. It is colored with the
        // amount and is the only character sized 12.
        sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), 4, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(new AbsoluteSizeSpan(12, true), 4, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        payAmount.setText(sps);
    }

    private void loadCoupons() {
        // Skipped when the order allows no coupon money. Only a non-empty list changes anything:
        // the recommended coupon becomes selectedCoupon and the amount is recomputed. An empty
        // list leaves the no-coupon text set by refreshPayAmount.
        if (order.getMaxCouponMoney() != 0) {
            ApiRequests.addToRequestQueue(ApiRequests.couponList(order.getId(), CachePolicy.NETWORK_ONLY, new ResponseListener<CouponListResponse>() {
                @Override
                public void onResponse(CouponListResponse response) {
                    handleCouponResponse(response);
                }

                public void handleCouponResponse(CouponListResponse response) {
                    if (response != null && response.getData() != null && response.getData().size() > 0) {
                        selectedCoupon = Coupon.getRecommend(response.getData());
                        couponLoaded = true;
                        refreshPayAmount();
                    }
                }
            }), getReqPrefix() + " coupons");
        }
    }

    void refreshPayAmount() {
        // Rebuilds payableAmount from scratch, then applies the coupon, then updateServiceTotal
        // adds the packages back. That is why lastServiceTotal is reset first.
        lastServiceTotal = 0;
        if (order.getNeedBalance() > 0) {//支付尾款
            payableAmount = order.getTotalFee() - order.getFirstPayFee();
        } else {//支付订单 首款
            // Order of precedence: the balance case first; then a selected installment row pays
            // the full total; then a visible, open prepay switch pays only firstPayFee; otherwise
            // getPayableFee decides.
            if (typeFenqi.isSelected()) {//按照分期乐方式付款
                payableAmount = order.getTotalFee();
            } else if (mViewSwitch.getVisibility() == View.VISIBLE && mViewSwitch.isOpen()) {//按照预付的方式付账
                payableAmount = order.getFirstPayFee();
            } else {
                payableAmount = getPayableFee();
            }
        }

        // A maxCouponMoney of 0 disables the coupon row, so the coupon list cannot be opened.
        if (order.getMaxCouponMoney() == 0) {
            couponView.setText("该班型不能使用现金券");
            couponView.setTextColor(getResources().getColor(R.color.font_gray));
            couponContainer.setEnabled(false);
        } else {
            if (selectedCoupon == null) {
                payDesc.setVisibility(View.GONE);
                couponView.setText("暂无可用优惠券");
                couponView.setTextColor(getResources().getColor(R.color.font_gray));
            } else {
                // A type 2 coupon only shows its title and leaves payableAmount unchanged. Any
                // other type subtracts its money.
                if (selectedCoupon.getType() == 2) {
                    payDesc.setVisibility(View.GONE);
                    couponView.setText(selectedCoupon.getTitle());
                } else {
                    double money = selectedCoupon.getMoney();
                    // The discount is capped at maxCouponMoney and the result is floored at 1.
                    // With 50 due, a coupon of 80 and a cap of 60, the result is 50 − 60 = −10,
                    // which becomes 1.
                    if (money > order.getMaxCouponMoney()) {
                        money = order.getMaxCouponMoney();//只能抵消部分
                    }
                    payableAmount -= money;
                    payableAmount = Math.max(1, payableAmount);
                    if (money > 0) {
                        String discount = priceFormat.format(money);
                        SpannableString sps = new SpannableString("现金券减" + discount);
                        // Index 3 is the last label character, so it is colored blue along with
                        // the amount.
                        sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), 3, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        payDesc.setText(sps);
                        payDesc.setVisibility(View.VISIBLE);
                        couponView.setTextColor(getResources().getColor(R.color.app_red));
                        couponView.setText("立减" + discount + "元");
                    } else {
                        payDesc.setVisibility(View.GONE);
                    }
                }
            }
        }
        updateServiceTotal();
    }

    @OnClick({R.id.apply_class_pay_fenqi, R.id.apply_class_pay_wechat, R.id.apply_class_pay_alipay, R.id.apply_class_pay_baidu})
    public void onPayTypeClick(View view) {
        // typeAlipay, typeWechat and typeBaidu are selected by identity with the clicked view, so
        // at most one of them is selected. typeFenqi is selected only when it was clicked and the
        // order allows installments. Clicking it otherwise leaves every row unselected, and
        // submitPay then falls back to channel 1.
        typeAlipay.setSelected(view == typeAlipay);
        typeWechat.setSelected(view == typeWechat);
        typeBaidu.setSelected(view == typeBaidu);

        if (view == typeFenqi && order != null && order.getOnInstallment() > 0) {
            typeFenqi.setSelected(true);
            payGo.setText("分期支付");
            // Both branches recompute the amount, because a selected installment row pays the full
            // total.
            refreshPayAmount();
        } else {
            typeFenqi.setSelected(false);
            payGo.setText("确认支付");
            refreshPayAmount();
        }

    }

    @OnClick(R.id.apply_class_pay_go)
    public void onPayGoClick() {
        submitPay();
    }

    void submitPay() {
        if (order == null) return;
        String idNumber = "";
        // The ID number is checked only when its container is visible. A failed check shows a
        // toast before the loading dialog opens, so there is nothing to dismiss.
        if (applyClassPayIdentifyContainer.getVisibility() == View.VISIBLE) {
            idNumber = applyClassIdentifyEt.getText().toString().trim();
            if (!IdCardUtils.isValidIdCard(idNumber)) {
                ToastUtils.createCustomToast("请填写正确的身份证号");
                return;
            }
        }
        showLoadingDialog();
        int channelType;
        final PayChannel selectedChannel;
        // Checks typeBaidu, typeWechat and typeFenqi in that order. Anything else, including no
        // selection, maps to channel 1 and ALIPAY. The numeric channelType goes to the server and
        // the PayChannel goes to PayManager.
        if (typeBaidu.isSelected()) {
            channelType = 4;
            selectedChannel = PayChannel.BAIDU;
        } else if (typeWechat.isSelected()) {
            channelType = 2;
            selectedChannel = PayChannel.WECHAT;
        } else if (typeFenqi.isSelected()) {      //分期乐支付一次性付全款
            channelType = 6;
            selectedChannel = PayChannel.FENQILE;
        } else {
            channelType = 1;
            selectedChannel = PayChannel.ALIPAY;
        }

        String orderSev = "";
        // The selected package ids are sent comma-joined, or as "" when none is selected.
        if (serviceAdapter.getSelectedIds().size() > 0) {
            orderSev = TextUtils.join(",", serviceAdapter.getSelectedIds());
        }

        // Sent as it stands: it is -1 until the prepay switch has been slid one way or the other.
        int payType = this.payType;

        String couponId = selectedCoupon == null ? "" : selectedCoupon.getId();
        ApiRequests.addToRequestQueue(ApiRequests.orderPay(payType, orderSev, idNumber, channelType, order.getId(), couponId,
                null, CachePolicy.NETWORK_ONLY, new ResponseListener<ChannelResponse>() {
                    @Override
                    public void onResponse(ChannelResponse response) {
                        handleChannelResponse(response);
                    }

                    public void handleChannelResponse(ChannelResponse response) {
                        // A response with data starts the payment with the server's serial number,
                        // and a response without data shows its message. A null response only
                        // closes the dialog, and every path closes it.
                        if (response != null && response.getData() != null) {
                            ChannelResponse.ChannelData data = response.getData();
                            startPay(data.getSerialNumber(), selectedChannel);
                        } else if (response != null) {
                            ToastUtils.createCustomToast(response.getMsg());
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showNetworkError();
                        dismissLoadingDialog();
                    }
                }), getReqPrefix() + "request order pay info");
    }

    void startPay(String ordersn, final PayChannel selectedChannel) {
        PayRequest payInfo = new PayRequest();
        // Sends the locally computed payableAmount in Java's double text, so 2900.0 becomes
        // "2900.0" and not the priceFormat text.
        payInfo.setAmount("" + payableAmount);
        payInfo.setOrderNumber(ordersn);
        payInfo.setToken(PrefsProvider.getUserPrefs().getAcToken());
        payInfo.setDeviceId(DeviceIdentifier.getInstance(CustomApplication.getInstance()).getDeviceUuid().toString());
        payInfo.setShowLoading(true);
        payInfo.setShowResultToast(true);
        payInfo.setAutoFinish(true);
        payManager.pay(this, selectedChannel, payInfo, new PayCallback() {
            @Override
            public void onChannelSelected(PayChannel channel) {
            }

            @Override
            public void onFreeOrder() {
                LogUtils2.log("Pay onComplete...");
                GuideCommentHelper.setSignUpSuccess(true);
                OrderDetailActivity.startFromPay(ApplyPayActivity.this, order.getId(), true, true);
                broadcastManager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_APPLY_ORDER_PAYED"));
                Intent intent = new Intent("cn.branonex.drivingtest.ACTION_APPLY_ORDER_STATUS_CHANGED");
                if (order.getNeedBalance() > 0) {//尾款订单已付款
                    order.setNeedBalance(0);
                }
                intent.putExtra("order", order);
                broadcastManager.sendBroadcast(intent);
                finish();
            }

            @Override
            public void onCancel() {
                LogUtils2.log("Pay onCancel...");
                // Cancelling keeps the user on this screen for every channel except FENQILE; that
                // channel opens the order detail, reports failure and closes.
                if (selectedChannel == PayChannel.FENQILE) {
                    OrderDetailActivity.start(ApplyPayActivity.this, order.getId(), true);
                    broadcastManager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_APPLY_ORDER_PAY_FAILED"));
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils2.log("Pay onError...");
                // Every error closes the screen after the toast. FENQILE goes to the order detail
                // and the other channels to ApplyFailedActivity. Both the failure and the
                // status-changed broadcasts are sent.
                ToastUtils.createCustomToast("支付失败：" + code + "," + msg);
                if (selectedChannel == PayChannel.FENQILE) {
                    OrderDetailActivity.start(ApplyPayActivity.this, order.getId(), true);
                } else {
                    ApplyFailedActivity.start(ApplyPayActivity.this, order);
                }
                broadcastManager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_APPLY_ORDER_PAY_FAILED"));
                Intent intent = new Intent("cn.branonex.drivingtest.ACTION_APPLY_ORDER_STATUS_CHANGED");
                intent.putExtra("order", order);
                broadcastManager.sendBroadcast(intent);
                finish();
            }
        });
    }

    @OnClick(R.id.apply_class_pay_coupon_container)
    void onCouponClick() {
        if (order != null) {
            // Passes the current coupon to the list screen; the user's choice returns through the
            // coupon-selected action in doReceive.
            CouponListActivity.start(this, order.getId(), selectedCoupon);
        }
    }

    @OnClick(R.id.apply_class_pay_help)
    void onHelp() {
        WebActivity.openUrlWithTag(this, "http://help.example/pay", 4);
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Subscribes to the two local actions that doReceive handles: a coupon picked on the
        // coupon list and a package checked on the detail screen.
        filter.addAction("cn.branonex.drivingtest.ACTION_APPLY_COUPON_SELECTED");
        filter.addAction("cn.branonex.drivingtest.ACTION_CHECKED_SERVICE_ACTION");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        super.doReceive(intent);
        if (intent != null) {
            if ("cn.branonex.drivingtest.ACTION_APPLY_COUPON_SELECTED".equals(intent.getAction())) {
                Coupon coupon = intent.getParcelableExtra("coupon");
                // A broadcast without a coupon is ignored, so the current choice stays.
                if (coupon != null) {
                    selectedCoupon = coupon;
                    refreshPayAmount();
                }
            }

            if ("cn.branonex.drivingtest.ACTION_CHECKED_SERVICE_ACTION".equals(intent.getAction())) {
                String valuePackageId = intent.getStringExtra(ValuePackageDetailActivity.EXTRA_VALUE_PACKAGE_ID);
                // After the package from the detail screen is selected, the total and the ID field
                // are refreshed the same way onSelectChanged does it.
                serviceAdapter.selectService(valuePackageId);
                updateServiceTotal();
                refreshIdentityInput();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ValuePackage valuePackage = serviceAdapter.getItem(position);
        // Only toggles the package in the adapter; the recalculation happens in onSelectChanged,
        // not here.
        serviceAdapter.toggleService(valuePackage);
    }

    @Override
    public void onSelectChanged(boolean canFirstPay) {
        // canFirstPay only controls the warning text; the total and the ID field are refreshed on
        // every change.
        updateServiceTotal();
        refreshIdentityInput();
        setWarningVisible(canFirstPay);
    }

    @OnClick(R.id.apply_services_name)
    public void onClick() {
        //继续购买
        if (order == null) return;
        // For a non-zero insurance status with type 1 or 2, opens the matching web page with
        // ac_token added as a query parameter. Every other case opens the first service package's
        // detail screen in mode 1.
        if (order.getInsuranceStatus() != 0) {
            //跳转到服务购买页面
            if (order.getInsuranceType() == 1) {
                String url = order.getAddServiceUrl() + "?ac_token=" + getUserPref().getAcToken();
                WebActivity.openUrl(mContext, url);
                return;
            } else if (order.getInsuranceType() == 2) {
                String url = order.getInsuranceSaleUrl() + "?ac_token=" + getUserPref().getAcToken();
                WebActivity.openUrl(mContext, url);
                return;
            }
        }
        //跳转到服务详情
        ValuePackageDetailActivity.start(mContext, orderId, order.getServices().get(0).getId(), 1);
    }
}
