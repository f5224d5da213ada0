/*
 * Calls PayManager.pay against a plain Robolectric activity. A PayCallback records each callback
 * in events as a string, such as "error:" plus the code, and tests check these strings by
 * position. order builds a complete PayRequest for a given price, and waitForEvent polls for the
 * one case whose answer comes later. Two further tests parse PayResponse and AlipayResult strings
 * directly.
 */
package com.dratetia.clpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.common.PayRequest;
import com.dratetia.clpay.common.PayResponse;
import com.dratetia.clpay.core.AlipayResult;
import com.dratetia.clpay.core.PayChannel;
import com.dratetia.clpay.core.PayError;
import com.dratetia.clpay.core.PayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 支付订单：订单检查、免费订单、选择支付方式、向支付服务端取支付参数（无网络时失败）
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    private Activity activity;
    /**
     * Callbacks append in the order they happen, so index 0 is the first outcome of a test.
     */
    private final List<String> events = new ArrayList<>();

    private final PayCallback callback = new PayCallback() {
        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onChannelSelected(PayChannel channel) {
            events.add("channel:" + channel);
        }

        @Override
        public void onError(int code, String message) {
            events.add("error:" + code);
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Both Alipay and WeChat are enabled here, which is why the channel dialog later shows both
     * and hides Baidu.
     */
    private static PayRequest order(String amount) {
        PayRequest request = new PayRequest();
        request.setPrice(amount);
        request.setOrderNumber("SN20170001");
        request.setUserId("token-1");
        request.setDeviceId("device-1");
        request.setAlipayEnabled(true);
        request.setWechatEnabled(true);
        return request;
    }

    /**
     * Polls for up to 1000 × 20 ms = 20 s, idling the main looper each round so that results
     * posted back to it are delivered.
     */
    private void waitForEvent() throws InterruptedException {
        for (int i = 0; i < 1000 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void orderWithoutAmountOrActivityIsRefused() {
        PayRequest noAmount = new PayRequest();
        noAmount.setSerialNumber("SN1");
        // The first order has a serial number but no price, and the second has no activity. Both
        // errors are read right after the calls with no wait, so they are reported synchronously
        // and in call order.
        new PayManager().pay(activity, PayChannel.ALIPAY, noAmount, callback);
        new PayManager().pay(null, PayChannel.ALIPAY, order("1.0"), callback);
        assertEquals("error:" + PayError.NOPRICE.getCode(), events.get(0));
        assertEquals("error:" + PayError.NEEDACTIVITY.getCode(), events.get(1));
    }

    @Test
    public void freeOrderCompletesAtOnce() {
        // A price of "0" ends in complete straight away, with no network and no channel client
        // needed.
        new PayManager().pay(activity, PayChannel.WECHAT, order("0"), callback);
        assertEquals("complete", events.get(0));
    }

    @Test
    public void payRequestFailsWithoutNetwork() throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so fetching the pay parameters fails with GETPAYDATA; the result
        // comes later, hence waitForEvent.
        shadowOf(cm).setActiveNetworkInfo(null);
        new PayManager().pay(activity, PayChannel.ALIPAY, order("12.0"), callback);
        waitForEvent();
        assertEquals("error:" + PayError.GETPAYDATA.getCode(), events.get(0));
    }

    @Test
    public void channelDialogShowsPriceAndEnabledChannels() {
        // The overload without a channel shows the channel dialog instead of paying; its describe
        // text is the price with a ￥ prefix.
        new PayManager().pay(activity, order("12.0"), callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("￥12.0", ((TextView) dialog.findViewById(R.id.clpay_payway_describe)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.clpay_payway_select_alipay).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.clpay_payway_select_wechat).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.clpay_payway_select_baidu).getVisibility());

        // Cancel reports cancel and also dismisses the dialog.
        dialog.findViewById(R.id.clpay_payway_select_cancel).performClick();
        assertEquals("cancel", events.get(0));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void payResponseGivesWechatAppIdAndPayParams() {
        // order_param is itself a JSON string nested inside data, and getAppId reads appid from
        // inside it. An empty response leaves both code and order_param null instead of throwing.
        PayResponse ok = new PayResponse("{\"code\":\"1\",\"data\":{\"order_param\":\"{\\\"appid\\\":\\\"wx123\\\",\\\"prepayid\\\":\\\"p1\\\"}\"}}");
        assertEquals("1", ok.getCode());
        assertEquals("wx123", ok.getAppId());
        assertTrue(ok.getOrderParam().contains("prepayid"));

        PayResponse failed = new PayResponse("");
        assertNull(failed.getCode());
        assertNull(failed.getOrderParam());
    }

    @Test
    public void alipayResultIsParsed() {
        // Status and memo are the values between the braces after their keys; a null result string
        // leaves the status null after parse.
        AlipayResult result = new AlipayResult("resultStatus={6001};memo={用户中途取消};result={}");
        result.parse();
        assertEquals("6001", result.getStatus());
        assertEquals("用户中途取消", result.getMemo());

        AlipayResult empty = new AlipayResult(null);
        empty.parse();
        assertNull(empty.getStatus());
    }
}
