/*
 * Shows a confirmation screen for paying a service order and drives the payment. start packs the
 * order info and an appointment flag into the intent, and onCreate reads them, fills the header,
 * the price and an optional ID card section, and preselects the first channel. Tapping the pay
 * button validates the ID card when needed, asks the server for a payment serial through
 * ApiRequests.payCommon, then hands that serial and the chosen channel to PayManager, whose
 * callbacks handle completion, cancel or error. payInfo and orderId, set in onCreate, are read by
 * the later payment steps, and payManager's state is cleared in onDestroy.
 */
package cn.branonex.drivingtest.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.pay.PayOrderResponse;
import cn.branonex.drivingtest.model.pay.ServicePayInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DeviceIdentifier;
import cn.branonex.baojia.utils.IdCardUtils;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.common.PayRequest;
import com.dratetia.clpay.core.PayChannel;
import com.dratetia.clpay.core.PayManager;

public class CommonPayActivity extends BaseActivity {

    /**
     * EXTRA_PAY_INFO and EXTRA_ISFROM_APPOINT are the keys that start writes and onCreate reads.
     */
    static final String EXTRA_PAY_INFO = "extra_pay_info";
    static final String EXTRA_ORDER = "extra_order";
    static final String EXTRA_ISFROM_APPOINT = "extra_isfrom_appoint";

    @Bind(R.id.apply_class_pay_alipay)
    View typeAlipay;
    @Bind(R.id.apply_class_pay_wechat)
    View typeWechat;
    @Bind(R.id.apply_class_pay_baidu)
    View typeBaidu;

    @Bind(R.id.apply_value_package_name)
    TextView headerName;
    @Bind(R.id.apply_pay_amount)
    TextView headerAmount;
    @Bind(R.id.tv_original_price)
    TextView tvOriginalPrice;

    @Bind(R.id.apply_pay_price)
    TextView toPayView;
    @Bind(R.id.apply_pay_go)
    TextView payGo;

    @Bind(R.id.apply_value_package_desc)
    TextView applyValuePackageDesc;
    @Bind(R.id.apply_name_phone)
    TextView applyNamePhone;
    @Bind(R.id.apply_class_identify_et)
    EditText applyClassIdentifyEt;
    @Bind(R.id.apply_class_pay_identify_container)
    LinearLayout applyClassPayIdentifyContainer;

    /**
     * Set once in onCreate from the intent. If it is null the activity finishes, and the click
     * handlers dereference it without a check.
     */
    ServicePayInfo payInfo;
    /**
     * Order id sent with the pay request, copied from payInfo.getId().
     */
    String orderId;

    /**
     * One manager per screen, created with the activity and cleared in onDestroy.
     */
    PayManager payManager = new PayManager();
    /**
     * True when opened from the appointment flow. It skips both the analytics event and the ID
     * card check.
     */
    boolean isFromAppoint = false;

    /**
     * Convenience entry for the non-appointment flow.
     */
    public static void start(Context context, ServicePayInfo payOrder) {
        start(context, payOrder, false);
    }

    /**
     * ServicePayInfo goes into the intent as a Parcelable, which onCreate reads back with
     * getParcelableExtra.
     */
    public static void start(Context context, ServicePayInfo payOrder, boolean isfromAppoint) {
        Intent intent = new Intent(context, CommonPayActivity.class);
        intent.putExtra(EXTRA_PAY_INFO, payOrder);
        intent.putExtra(EXTRA_ISFROM_APPOINT, isfromAppoint);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_value_package);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.confirm_to_pay);

        payInfo = getIntent().getParcelableExtra(EXTRA_PAY_INFO);
        isFromAppoint = getIntent().getBooleanExtra(EXTRA_ISFROM_APPOINT, false);
        applyClassIdentifyEt.setHint("服务登记所需");
        // With no pay info there is nothing to show or pay, so the activity finishes at once and
        // its views stay bound but unfilled.
        if (payInfo == null) {
            finish();
        } else {
            orderId = payInfo.getId();

            // Under the test server preference, the pay manager is switched into debug mode and
            // marked busy before any payment starts.
            if (PrefsProvider.getAppPrefs().getBoolean("pref_use_test_server", false)) {
                payManager.setBusy(true);
                payManager.setDebugMode(true);
            }

            if (!TextUtils.isEmpty(payInfo.getName())) {
                headerName.setText(payInfo.getName());
            }
            if (!TextUtils.isEmpty(payInfo.getDesc())) {
                applyValuePackageDesc.setVisibility(View.VISIBLE);
                applyValuePackageDesc.setText(payInfo.getDesc());
            }

            // A flag of 1 means the order needs an ID card number: the user's nick and phone are
            // shown and any number already on the order is prefilled. Any other value hides the
            // whole section.
            if (payInfo.getNeedIdNum() == 1) {
                applyNamePhone.setText(PrefsProvider.getUserPrefs().getUserInfo().getNick() + " " + PrefsProvider.getUserPrefs().getUserInfo().getPhone());
                if (!TextUtils.isEmpty(payInfo.getIdNum())) {
                    applyClassIdentifyEt.setText(payInfo.getIdNum());
                }
                applyClassPayIdentifyContainer.setVisibility(View.VISIBLE);
            } else {
                applyClassPayIdentifyContainer.setVisibility(View.GONE);
            }

            // The amount becomes text by string concatenation, so its form follows the value's
            // default string form, while headerAmount goes through the formatting helper.
            final String moneyStr =  payInfo.getTotalMoney() + "";
            headerAmount.setText(TextHelper.formatYenDecimal(payInfo.getTotalMoney()));
            // A non-positive original price leaves the strike-through label empty.
            tvOriginalPrice.setText(payInfo.getOriginalPrice() > 0 ? TextHelper.strikeMarketPrice(payInfo.getOriginalPrice()) : "");
            SpannableStringBuilder builder = new SpannableStringBuilder("待支付￥" + moneyStr);
            // The span starts one character before the amount so the colour also covers the
            // currency sign. For moneyStr "99.0" the builder holds 4 prefix characters plus 4,
            // giving length 8, and start is 8 - 4 - 1 = 3, the index of the sign.
            int start = builder.length() - moneyStr.length() - 1;
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)),
                    start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            toPayView.setText(builder);

            // Selecting the first channel here means one pay type is already selected before the
            // user taps any.
            onPayTypeClick(typeAlipay);

            if (!isFromAppoint) {
                Analytics.trackEvent(CustomApplication.getInstance(), "670_order_attach", "单独购买-" + payInfo.getName());
            }
        }
    }

    @OnClick({R.id.apply_class_pay_alipay, R.id.apply_class_pay_wechat, R.id.apply_class_pay_baidu})
    public void onPayTypeClick(View v) {
        // Each view's selected state comes from an identity check, so exactly one of the three
        // ends up selected when v is one of them. requestPayment reads these states later.
        typeAlipay.setSelected(v == typeAlipay);
        typeWechat.setSelected(v == typeWechat);
        typeBaidu.setSelected(v == typeBaidu);
    }

    @OnClick(R.id.apply_pay_go)
    public void onPayGoClick() {
        LogUtils2.info("Prepare pay, Order Id: " + orderId);
        requestPayment();
    }

    /**
     * Validates the input, then posts the order request; the payment itself starts only after the
     * server returns a serial.
     */
    void requestPayment() {
        String applyClassIdentifyStr = "";
        // The ID card is checked only outside the appointment flow and only when the order needs
        // one. An empty or invalid number shows a toast and returns before the loading dialog
        // appears; otherwise an empty string is sent.
        if(!isFromAppoint && payInfo.getNeedIdNum() == 1) {
            String idCard = applyClassIdentifyEt.getText().toString().trim();
            if(TextUtils.isEmpty(idCard) || !IdCardUtils.isValidIdCard(idCard)) {
                ToastUtils.createCustomToast("请正确填写身份证号！");
                return;
            }
            applyClassIdentifyStr = idCard;
        }
        showLoadingDialog();
        PayChannel channel = PayChannel.ALIPAY;
        // pay type codes sent to the server: 1 Alipay, 2 WeChat, 4 Baidu
        int payType = 1;
        // BAIDU is tested before WECHAT and ALIPAY is the fallback, so with no view selected the
        // request uses ALIPAY with code 1.
        if (typeBaidu.isSelected()) {
            channel = PayChannel.BAIDU;
            payType = 4;
        } else if (typeWechat.isSelected()) {
            channel = PayChannel.WECHAT;
            payType = 2;
        }
        // Copied into a final local so the anonymous listener can read it.
        final PayChannel selectedChannel = channel;
        ApiRequests.addToRequestQueue(ApiRequests.payCommon(applyClassIdentifyStr, orderId, payType, new ResponseListener<PayOrderResponse>() {
            @Override
            public void onResponse(PayOrderResponse response) {
                // A response that arrives after the activity began finishing is ignored.
                if (!isFinishing()) {
                    if (response != null && response.getData() != null) {
                        PayOrderResponse.PayOrderData order = response.getData();
                        launchPay(order.getSerialNumber(), selectedChannel);
                    } else if (response != null) {
                        ToastUtils.createCustomToast(response.getMsg());
                    }
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure shows a generic network toast and closes the dialog.
                ToastUtils.showNetworkError();
                dismissLoadingDialog();
            }
        }), getReqPrefix() + " added_class ");
    }

    /**
     * Builds a PayRequest from the server serial, the user's token and the device UUID, with all
     * three channel flags enabled, then lets PayManager run the chosen channel.
     */
    void launchPay(String orderSerial, PayChannel channel) {
        PayRequest request = new PayRequest();
        // The price is read from payInfo.getPrice() and passed as a string by concatenation.
        request.setPrice(payInfo.getPrice() + "");
        request.setSerialNumber(orderSerial);
        request.setToken(PrefsProvider.getUserPrefs().getToken());
        request.setDeviceId(DeviceIdentifier.getInstance(CustomApplication.getInstance()).getDeviceUuid().toString());
        request.setAlipayEnabled(true);
        request.setWechatEnabled(true);
        request.setBaiduEnabled(true);

        // Passes this activity as the context; the callback methods below react to the outcome,
        // and onChannelSelected does nothing.
        payManager.pay(this, channel, request, new PayCallback() {
            @Override
            public void onChannelSelected(PayChannel channel) {
            }

            @Override
            public void onFreeOrder() {
                LogUtils2.info("Pay onComplete...");

                // On completion the user status is refreshed and two local broadcasts announce the
                // change. If the order carries an add-service URL it is opened before the screen
                // closes.
                CustomApplication.getInstance().refreshMyStatus();
                localBroadcastManager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_APPLY_ORDER_STATUS_CHANGED"));
                localBroadcastManager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_COMMON_PAY_SUCCESS"));
                if (!TextUtils.isEmpty(payInfo.getAddServiceUrl())) {
                    WebActivity.openUrl(CommonPayActivity.this, payInfo.getAddServiceUrl());
                }
                finish();
            }

            @Override
            public void onCancel() {
                // Cancelling only logs; the screen stays open and the pay button can be tapped
                // again.
                LogUtils2.info("Pay onCancel...");
            }

            @Override
            public void onError(int channelStatusCode, String channelMessage) {
                // Shows the channel's status code and message in a toast, and the screen stays
                // open.
                LogUtils2.error("Pay onError...");
                ToastUtils.createCustomToast("支付失败：" + channelStatusCode + "," + channelMessage);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the manager's state is reset once the screen goes away.
        payManager.clearState();
    }

    @OnClick(R.id.apply_pay_help)
    void onHelp() {
        // Opens a fixed help page in WebActivity with tag 4.
        WebActivity.openUrlWithTag(this, "http://help.example/url/pKX2Wc", 4);
    }
}
