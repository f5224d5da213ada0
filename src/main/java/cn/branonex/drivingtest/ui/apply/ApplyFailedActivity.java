/*
 * Shown after an order's payment fails, and offers two ways out: pay again, or view the order
 * detail. start passes the order as a Parcelable extra, and onCreate closes the screen when it is
 * absent. Each button handler passes the stored order on to the next screen and then finishes, so
 * this screen does not stay in the back stack.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.Order;
import cn.branonex.drivingtest.ui.BaseActivity;

public class ApplyFailedActivity extends BaseActivity {

    static final String EXTRA_ORDER = "extra_order";
    static final String EXTRA_CLASS = "extra_class";

    static final String APPLY_PAY_TAG = "apply pay ";

    public static void start(Context ctx, Order order) {
        Intent intent = new Intent(ctx, ApplyFailedActivity.class);
        intent.putExtra(EXTRA_ORDER, order);
        ctx.startActivity(intent);
    }

    @Bind(R.id.apply_order_pay_failed_repay) Button repay;
    @Bind(R.id.apply_order_pay_failed_order) Button seeOrder;

    Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_failed);

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("支付失败");

        // The order is kept in a field because both button handlers need it.
        order = getIntent().getParcelableExtra(EXTRA_ORDER);
        if (order == null) {
            finish();
        }
    }

    @OnClick(R.id.apply_order_pay_failed_repay)
    void onRepay() {
        // The whole order is handed to the payment screen.
        ApplyPayActivity.start(ApplyFailedActivity.this, order);
        finish();
    }

    @OnClick(R.id.apply_order_pay_failed_order)
    void seeOrder() {
        // The detail screen receives only the order id.
        OrderDetailActivity.start(ApplyFailedActivity.this, order.getId());
        finish();
    }

}
