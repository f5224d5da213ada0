/*
 * Shows one order fetched by its id and offers the actions its status allows. onCreate wires the
 * views and hides the content. The order is then fetched in every onResume, so the first load and
 * each return from paying, refunding or the class screen show the server's current state.
 * showOrder stores the order, fills the texts and sets which buttons show. onClick uses that
 * stored order, so taps before the first response do nothing. Statuses 0 and 1 drive the buttons,
 * and any other status hides both.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.apply.Order;
import cn.branonex.drivingtest.model.wrap.OrderResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

/**
 * 订单详情: one enrolment order, with paying what is owed, the class it bought and a refund (or, unpaid, its cancel).
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    static final String EXTRA_ORDER_ID = "order_id";
    /** set when the screen comes from a payment */
    static final String EXTRA_FROM_PAY = "from_pay";

    /**
     * Required; an empty id closes the screen in onCreate, and onResume then skips loading.
     */
    String orderId;
    boolean fromPay;
    /**
     * Null until the first successful response; loadOrder and onClick both depend on that.
     */
    Order order;

    LoadingDataTipsView tipsView;
    View contentView;
    TextView titleText;
    TextView statusText;
    TextView descText;
    TextView feeText;
    TextView timeText;
    TextView payButton;
    TextView refundButton;

    /**
     * Opens the order as not coming from a payment.
     */
    public static void start(Context context, String orderId) {
        start(context, orderId, false);
    }

    public static void start(Context context, String orderId, boolean fromPay) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_FROM_PAY, fromPay);
        ClassDetailActivity.startActivity(context, intent);
    }

    public static void startWithOption(Context context, String orderId, boolean fromPay) {
        start(context, orderId, fromPay);
    }

    /**
     * Opens the order through start with the given fromPay flag.
     */
    public static void startFromPay(Context context, String orderId, boolean fromPay, boolean paySuccess) {
        start(context, orderId, fromPay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.order_detail);
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);
        contentView = findViewById(R.id.content_view);
        titleText = (TextView) findViewById(R.id.order_detail_title);
        statusText = (TextView) findViewById(R.id.order_detail_status);
        descText = (TextView) findViewById(R.id.order_detail_desc);
        feeText = (TextView) findViewById(R.id.order_detail_fee);
        timeText = (TextView) findViewById(R.id.order_detail_time);
        payButton = (TextView) findViewById(R.id.order_detail_pay);
        refundButton = (TextView) findViewById(R.id.order_detail_refund);
        payButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        findViewById(R.id.order_detail_class).setOnClickListener(this);

        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        fromPay = getIntent().getBooleanExtra(EXTRA_FROM_PAY, false);
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        // Hidden until showOrder has data, so no empty texts show while loading.
        contentView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, since paying or a refund changes the order.
        if (!TextUtils.isEmpty(orderId)) {
            loadOrder();
        }
    }

    void loadOrder() {
        // The loading view shows only on the first load; a reload keeps the current order on
        // screen until the new one arrives.
        if (order == null) {
            tipsView.showLoading();
        }
        // NETWORK_ONLY keeps a cached copy from standing in for the server's current status.
        ApiRequests.addToRequestQueue(ApiRequests.order(orderId, CachePolicy.NETWORK_ONLY,
                new ResponseListener<OrderResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // A failed reload leaves the shown order in place, and the error page
                        // shows only when none was loaded.
                        if (!isActivityDead() && order == null) {
                            tipsView.showNetworkError();
                        }
                    }

                    @Override
                    public void onResponse(OrderResponse response) {
                        if (isActivityDead()) {
                            return;
                        }
                        // A response without data shows a failure text instead of the order.
                        if (response == null || response.getData() == null) {
                            tipsView.showText("获取订单失败");
                            return;
                        }
                        showOrder(response.getData());
                    }
                }), getReqPrefix() + "order detail");
    }

    void showOrder(Order data) {
        order = data;
        tipsView.hideAll();
        contentView.setVisibility(View.VISIBLE);
        // The title is the class name, followed by a space and the licence detail when that is not
        // empty.
        String title = data.getClassName();
        if (!TextUtils.isEmpty(data.getCertTypeDetail())) {
            title += " " + data.getCertTypeDetail();
        }
        titleText.setText(title);
        statusText.setText(data.getStatusStr());
        descText.setText(data.getCityName() + " " + data.getSchoolName());
        // The 0.## pattern drops zero decimals and keeps up to two: 3980.0 shows as 学费3980元, and
        // 3980.5 as 学费3980.5元.
        feeText.setText("学费" + new DecimalFormat("0.##").format(data.getTotalFee()) + "元");
        timeText.setText(TimeUtils.formatTimestamp(data.getCtime(), null));
        // The same rule as the order list: an unpaid order (0) can be paid, a paid one (1) only
        // while a balance is owed.
        if (data.getStatus() == 0) {
            payButton.setText("立即支付");
            payButton.setVisibility(View.VISIBLE);
        } else if (data.getStatus() == 1 && data.getNeedBalance() > 0) {
            payButton.setText("支付尾款");
            payButton.setVisibility(View.VISIBLE);
        } else {
            payButton.setVisibility(View.GONE);
        }
        // OrderRefundActivity asks a refund of a paid order and cancels any other: an
        // unpaid one is offered it under its word there, 取消订单.
        refundButton.setText(data.getStatus() == 1 ? "申请退款" : "取消订单");
        // Only unpaid (0) and paid (1) orders offer the button, and any other status hides it.
        refundButton.setVisibility(data.getStatus() == 0 || data.getStatus() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps before the order has loaded are ignored, since each target screen needs it.
        if (order == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.order_detail_pay:
                ApplyPayActivity.start(this, order);
                break;
            case R.id.order_detail_refund:
                OrderRefundActivity.start(this, order);
                break;
            case R.id.order_detail_class:
                // The class screen takes the order id rather than the order.
                OrderClassActivity.start(this, orderId, false);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // The share content is ShareHelper's sign-up share, built without this order.
            getShareDelegate().showShareDialog(null, null, null, null, ShareHelper.buildSignupShare(), null, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
