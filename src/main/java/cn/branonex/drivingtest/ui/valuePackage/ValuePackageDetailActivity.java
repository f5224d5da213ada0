/*
 * Shows one value-added service loaded from the server for an order and service id. When opened in
 * the unselected state, it offers a button that broadcasts the service id locally and closes. The
 * selected extra decides whether the button shows, and the loading dialog covers the request until
 * either callback ends it.
 */
package cn.branonex.drivingtest.ui.valuePackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.appointment.ValuePackage;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.BaseActivity;

/**
 * 增值服务详情；从支付页打开时可选择该服务（广播 ACTION_CHECKED_SERVICE_ACTION）
 */
public class ValuePackageDetailActivity extends BaseActivity {

    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_VALUE_PACKAGE_ID = "value_package_id";
    public static final String EXTRA_SELECTED = "selected";
    /**
     * The action sent with the chosen service id in EXTRA_VALUE_PACKAGE_ID.
     */
    public static final String ACTION_CHECKED_SERVICE = "cn.branonex.drivingtest.ACTION_CHECKED_SERVICE_ACTION";

    /**
     * Read once in onCreate; both the request and the broadcast use it.
     */
    String valuePackageId;

    /**
     * Opens in view-only mode (selected -1), so no select button is shown.
     */
    public static void start(Context context, String orderId, String valuePackageId) {
        start(context, orderId, valuePackageId, -1);
    }

    /**
     * @param selected 1 已选择，0 未选择，-1 只查看
     */
    public static void start(Context context, String orderId, String valuePackageId, int selected) {
        context.startActivity(new Intent(context, ValuePackageDetailActivity.class)
                .putExtra(EXTRA_ORDER_ID, orderId)
                .putExtra(EXTRA_VALUE_PACKAGE_ID, valuePackageId)
                .putExtra(EXTRA_SELECTED, selected));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_package_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.value_package_detail_title));
        valuePackageId = getIntent().getStringExtra(EXTRA_VALUE_PACKAGE_ID);
        int selected = getIntent().getIntExtra(EXTRA_SELECTED, -1);
        Button selectButton = (Button) findViewById(R.id.value_package_select);
        // Only 0 (not yet selected) shows the button; both 1 and -1 hide it.
        selectButton.setVisibility(selected == 0 ? View.VISIBLE : View.GONE);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent through LocalBroadcastManager, so only receivers in this process get the
                // id, and the screen closes right after.
                LocalBroadcastManager.getInstance(ValuePackageDetailActivity.this).sendBroadcast(
                        new Intent(ACTION_CHECKED_SERVICE).putExtra(EXTRA_VALUE_PACKAGE_ID, valuePackageId));
                finish();
            }
        });
        // The order id is read from the intent and used only for this request.
        loadDetail(getIntent().getStringExtra(EXTRA_ORDER_ID));
    }

    void loadDetail(String orderId) {
        // Both the success and the error callback dismiss this dialog.
        showLoadingDialog();
        // Requests the detail with the NETWORK_ELSE_CACHE policy and adds it to the queue under
        // the prefixed name.
        ApiRequests.addToRequestQueue(ApiRequests.getAddedServiceDetail(orderId, valuePackageId, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<DataResponse2<ValuePackage>>() {
                    @Override
                    public void onResponse(DataResponse2<ValuePackage> response) {
                        dismissLoadingDialog();
                        // A null response or null data shows the same error text as a failed
                        // request.
                        if (response != null && response.getData() != null) {
                            ValuePackage item = response.getData();
                            ((TextView) findViewById(R.id.value_package_name)).setText(item.getName());
                            ((TextView) findViewById(R.id.value_package_price)).setText(getString(R.string.value_package_price, item.getPrice()));
                            ((TextView) findViewById(R.id.value_package_desc)).setText(item.getDesc());
                        } else {
                            ((TextView) findViewById(R.id.value_package_desc)).setText(R.string.getdata_error);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The loading dialog is dismissed, and the description area shows the
                        // error text.
                        dismissLoadingDialog();
                        ((TextView) findViewById(R.id.value_package_desc)).setText(R.string.getdata_error);
                    }
                }), getReqPrefix() + "getAddedServiceDetail");
    }
}
