/*
 * Shows the amount of a Redpack taken from the launching intent and pays it through PayManager. A
 * submit click first asks the server, through ApiRequests.payRedpack with the redpack's bill
 * number, for an order. The returned serial number then goes to PayManager.pay, together with the
 * amount, user id and device id, on the channel of the selected type view. On onFreeOrder the
 * redpack gets status 1 and is sent in a local broadcast before the screen closes. An error shows
 * a toast and closes the screen. The loading dialog covers only the order request.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.Redpack;
import cn.branonex.drivingtest.model.wrap.ChannelResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.DeviceIdentifier;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.common.PayRequest;
import com.dratetia.clpay.core.PayChannel;
import com.dratetia.clpay.core.PayManager;

import java.text.DecimalFormat;

/**
 * 红包支付
 */
public class RedPacketPayActivity extends BaseActivity
{
	static final String EXTRA_REDPACK = "extra_redpack";

	@Bind(R.id.apply_class_pay_alipay)
	View typeAlipay;
	@Bind(R.id.apply_class_pay_wechat)
	View typeWechat;
	@Bind(R.id.apply_class_pay_baidu)
	View typeBaidu;
	@Bind(R.id.red_packet_amount)
	TextView payAmount;

	PayManager payHelper = new PayManager();

	Redpack redpack;
	/**
	 * Prints at most two decimals and drops trailing zeros: 12.5 becomes "12.5", 12.0 becomes
	 * "12", and 3.456 becomes "3.46".
	 */
	DecimalFormat amountFormat = new DecimalFormat("0.##");

	Handler handler = new Handler();
	LocalBroadcastManager broadcastManager;

	public static void start(Context context, Redpack redpack) {
		Intent intent = new Intent(context, RedPacketPayActivity.class);
		intent.putExtra(EXTRA_REDPACK, redpack);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packet_pay);
		ButterKnife.bind(this);
		setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.confirm_to_pay);

		broadcastManager = LocalBroadcastManager.getInstance(CustomApplication.getInstance());
		redpack = getIntent().getParcelableExtra(EXTRA_REDPACK);
		// A missing redpack or a zero or negative amount closes the screen at once, and the amount
		// label is never set.
		if (redpack == null || redpack.getAmount() <= 0) {
			finish();
		} else {
			// Only with the test-server preference on does PayManager get its busy and debug
			// flags.
			if (PrefsProvider.getCommonPrefs().getBoolean("pref_use_test_server", false))
			{
				payHelper.setBusy(true);
				payHelper.setDebugMode(true);
			}

			// For an amount of 12.5 the label reads ￥12.5元.
			payAmount.setText(String.format("￥%s元", amountFormat.format(redpack.getAmount())));
		}
	}

	@OnClick({R.id.apply_class_pay_alipay, R.id.apply_class_pay_wechat, R.id.apply_class_pay_baidu})
	public void onPayTypeClick(View view) {
		// After a click, only the clicked view is selected. Before any click none is, which
		// startPayment treats as Alipay.
		typeAlipay.setSelected(view == typeAlipay);
		typeWechat.setSelected(view == typeWechat);
		typeBaidu.setSelected(view == typeBaidu);
	}

	@OnClick(R.id.red_packet_submit)
	public void onPayGoClick() {
		requestPayOrder();
	}

	void requestPayOrder() {
		showLoadingDialog();
		ApiRequests.addToRequestQueue(ApiRequests.payRedpack(redpack.getBillNo(),
				new ResponseListener<ChannelResponse>()
		{
			@Override
			public void onResponse(ChannelResponse response) {
				handleOrderResponse(response);
			}

			void handleOrderResponse(ChannelResponse response) {
				// A response with data starts the payment. A response without data only shows its
				// message. A null response does neither, and the dialog is dismissed in every
				// case.
				if (response != null && response.getData() != null) {
					ChannelResponse.ChannelData channelData = response.getData();
					startPayment(channelData.getSerialNumber());
				} else if (response != null) {
					ToastUtils.createCustomToast(response.getMsg());
				}
				dismissLoadingDialog();
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtils.showNetworkError();
				dismissLoadingDialog();
			}
		}), getReqPrefix() + "request order pay info");
	}

	void startPayment(String serialNumber) {
		PayRequest payRequest = new PayRequest();
		payRequest.setAmount(redpack.getAmount() + "");
		payRequest.setSerialNumber(serialNumber);
		payRequest.setUserId(PrefsProvider.getUserPrefs().getUserId());
		payRequest.setDeviceId(DeviceIdentifier
				.getInstance(CustomApplication.getInstance()).getDeviceUuid().toString());
		payRequest.setAlipayEnabled(true);
		payRequest.setWechatEnabled(true);
		payRequest.setBaiduEnabled(true);
		// Alipay is the fallback when neither the Baidu nor the WeChat view is selected. Baidu is
		// checked first, so it would win if both were selected.
		PayChannel channel = PayChannel.ALIPAY;
		if (typeBaidu.isSelected()) {
			channel = PayChannel.BAIDU;
		} else if (typeWechat.isSelected()) {
			channel = PayChannel.WECHAT;
		}

		payHelper.pay(this, channel, payRequest, new PayCallback()
		{
			@Override
			public void onChannelSelected(PayChannel payChannel) {
			}

			@Override
			public void onFreeOrder() {
				LogUtils2.info("Pay onComplete...");
				// Status 1 is set on this activity's redpack before the broadcast, so receivers
				// get the updated object in the "redpack" extra.
				redpack.setStatus(1);
				Intent intent = new Intent("cn.branonex.drivingtest.ACTION_REDPACK_PAYED");
				intent.putExtra("redpack", redpack);
				broadcastManager.sendBroadcast(intent);
				finish();
			}

			@Override
			public void onCancel() {
				// A cancel only logs, so the screen stays open for another attempt.
				LogUtils2.info("Pay onCancel...");
			}

			@Override
			public void onError(int errorCode, String msg) {
				LogUtils2.error("Pay onError...");
				ToastUtils.createCustomToast("支付失败：" + errorCode + "," + msg);
				// Unlike a cancel, an error closes the screen after showing the code and message.
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		payHelper.clearState();
	}
}
