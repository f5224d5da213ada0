/*
 * Shows the fee for upgrading an apply order, lets the user pick one of three pay types, and runs
 * payment in two stages. A tap on the pay button first asks the server through
 * ApiRequests.orderPay for a serial number for this order and upgrade. That serial, the fee, the
 * access token and the device id then go to PayManager.pay. The chosen type lives only in the
 * selected state of the three views, which requestPay reads back. On onFreeOrder it refreshes the
 * user status, opens the order detail, broadcasts locally and closes.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.UpgradeInfo;
import cn.branonex.drivingtest.model.wrap.ChannelResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.DeviceIdentifier;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.common.PayRequest;
import com.dratetia.clpay.core.PayChannel;
import com.dratetia.clpay.core.PayManager;

import java.text.DecimalFormat;

public class ApplyUpgradePayActivity extends BaseActivity {

    /**
     * Intent keys read back in onCreate; start fills both of them.
     */
    static final String EXTRA_ORDER = "extra_order";
    static final String EXTRA_UPGRADE = "extra_upgrade";

    @Bind(R.id.apply_class_pay_alipay)
    View typeAlipay;
    @Bind(R.id.apply_class_pay_wechat)
    View typeWechat;
    @Bind(R.id.apply_class_pay_baidu)
    View typeBaidu;

    @Bind(R.id.apply_upgrade_name)
    TextView headerName;
    @Bind(R.id.apply_upgrade_amount)
    TextView headerAmount;

    @Bind(R.id.apply_upgrade_price)
    TextView toPayView;
    @Bind(R.id.apply_upgrade_go)
    TextView payGo;

    /**
     * One pay client per screen; onCreate may switch it to debug mode and onDestroy clears its
     * state.
     */
    PayManager payClient = new PayManager();

    /**
     * Formats the fee with at most one decimal digit and no trailing zero: 100.0 becomes "100",
     * 99.5 stays "99.5" and 12.34 becomes "12.3".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.#");

    LocalBroadcastManager broadcastManager;

    String orderId;
    UpgradeInfo upgrade;

    Handler handler = new Handler();

    /**
     * The upgrade goes in through the Parcelable overload of putExtra and comes back through
     * getParcelableExtra, so UpgradeInfo has to stay Parcelable.
     */
    public static void start(Context c, UpgradeInfo upgrade, String order) {
        Intent intent = new Intent(c, ApplyUpgradePayActivity.class);
        intent.putExtra(EXTRA_ORDER, order);
        intent.putExtra(EXTRA_UPGRADE, upgrade);
        c.startActivity(intent);
        // 跳转到支付界面
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_upgrade);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.confirm_to_pay);

        broadcastManager = LocalBroadcastManager.getInstance(CustomApplication.getInstance());

        orderId = getIntent().getStringExtra(EXTRA_ORDER);
        upgrade = getIntent().getParcelableExtra(EXTRA_UPGRADE);

        // Without both extras there is nothing to price or pay. The screen closes before any view
        // is filled, and the return also skips the preselection below.
        if (orderId == null || upgrade == null) {
            finish();
            return;
        }

        // With the test-server preference on, the pay client is set busy and put in debug mode;
        // otherwise both flags keep their defaults.
        if (PrefsProvider.getCommonPrefs().getBoolean("pref_use_test_server", false)) {
            payClient.setBusy(true);
            payClient.setDebugMode(true);
        }

        headerName.setText("升级成" + upgrade.getClassName());
        String fee = priceFormat.format(upgrade.getUpgradeFee());
        headerAmount.setText(fee);

        // The span starts at length - fee.length() - 1, which covers the currency sign and the
        // amount. For fee "128" the text "待支付￥128" has length 7, so the span runs from 3 (the ￥)
        // to 7.
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder("待支付￥" + fee);
        priceBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), priceBuilder.length() - fee.length() - 1, priceBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        toPayView.setText(priceBuilder);

        // Preselects the first pay type, which matches requestPay's fallback to ALIPAY when
        // nothing else is selected.
        onPayTypeClick(typeAlipay);
    }

    @OnClick({R.id.apply_class_pay_alipay, R.id.apply_class_pay_wechat, R.id.apply_class_pay_baidu})
    public void onPayTypeClick(View v) {
        // After this call only the view equal to v is selected. Passing any other view clears all
        // three, and requestPay then falls back to ALIPAY.
        typeAlipay.setSelected(v == typeAlipay);
        typeWechat.setSelected(v == typeWechat);
        typeBaidu.setSelected(v == typeBaidu);
    }

    @OnClick(R.id.apply_upgrade_go)
    public void onPayGoClick() {
        LogUtils2.info("Prepare pay, Order Id: " + orderId);
        requestPay();
    }

    void requestPay() {
        showLoadingDialog();

        // The numeric code sent to the server and the enum passed to PayManager come from the same
        // checks, so they stay paired. Baidu selected gives 4 and BAIDU, WeChat gives 2 and
        // WECHAT, and anything else keeps 1 and ALIPAY. Baidu is tested first.
        int payChannel = 1;
        final PayChannel channel;
        if (typeBaidu.isSelected()) {
            payChannel = 4;
            channel = PayChannel.BAIDU;
        } else if (typeWechat.isSelected()) {
            payChannel = 2;
            channel = PayChannel.WECHAT;
        } else {
            channel = PayChannel.ALIPAY;
        }

        // channel is final so the listener can hand it to startPay once the serial number comes
        // back.
        Request request = ApiRequests.orderPay(-1, "", "",
                payChannel, orderId, "", upgrade.getUpgradeId(), CachePolicy.NETWORK_ONLY,
                new ResponseListener<ChannelResponse>() {
                    @Override
                    public void onResponse(ChannelResponse response) {
                        // Only a response with data starts the second stage. The loading dialog is
                        // dismissed on both the response and the error path.
                        if (response != null && response.getData() != null) {
                            ChannelResponse.ChannelData data = response.getData();
                            startPay(data.getSerialNumber(), channel);
                        } else {
                            ToastUtils.createCustomToast(response.getMsg());
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showNetworkError();
                        dismissLoadingDialog();
                    }
                });

        // The request runs asynchronously: requestPay returns right after queuing it, and the
        // loading dialog stays up until one of the listener methods runs.
        ApiRequests.addToRequestQueue(request, getReqPrefix() + "request order pay info");
    }

    void startPay(String serial, PayChannel channel) {
        PayRequest request = new PayRequest();
        // The amount is the raw fee turned into text by concatenation, not the priceFormat text
        // shown on screen.
        request.setAmount(upgrade.getUpgradeFee() + "");
        request.setSerialNumber(serial);
        request.setAccessToken(PrefsProvider.getUserPrefs().getAccessToken());
        request.setDeviceId(DeviceIdentifier.getInstance(CustomApplication.getInstance()).getDeviceUuid().toString());
        // All three channels are enabled in the request, whichever channel is passed to pay.
        request.setAlipayEnabled(true);
        request.setWechatEnabled(true);
        request.setBaiduEnabled(true);
        // Errors show a toast with the code and message, a cancel is only logged, and a channel
        // selection is ignored.
        payClient.pay(this, channel, request, new PayCallback() {

                    @Override
                    public void onError(int errCode, String errMessage) {
                        LogUtils2.error("Pay onError...");
                        ToastUtils.createCustomToast("支付失败：" + errCode + "," + errMessage);
                    }

                    @Override
                    public void onCancel() {
                        LogUtils2.info("Pay onCancel...");
                    }

                    @Override
                    public void onChannelSelected(PayChannel selectedChannel) {

                    }

                    @Override
                    public void onFreeOrder() {
                        LogUtils2.info("Pay onComplete...");
                        // Refreshes the user status and opens the order detail with flag true. It
                        // then tells local receivers about the upgrade and closes this screen, so
                        // Back does not lead to the paid order.
                        CustomApplication.getInstance().refreshMyStatus();
                        OrderDetailActivity.start(ApplyUpgradePayActivity.this, orderId, true);
                        sendLocalBroadcast(new Intent("cn.branonex.drivingtest.ACTION_APPLY_ORDER_UPGRADE"));
                        finish();
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the pay client's state when the screen goes away.
        payClient.clearState();
    }

    @OnClick(R.id.apply_upgrade_help)
    void onHelp() {
        // 帮助
        WebActivity.openUrlWithTag(this, "http://link.example/url/pKX2Wc", 4);
    }
}
