/*
 * Shows the list of added services fetched from the server, optionally for the one order whose id
 * arrives in the launching intent. onCreate sets up the toolbar, the list with its adapter and the
 * empty-state text, then passes the intent's order id to load. load shows a loading dialog and
 * queues a single request. Its listener fills the adapter and shows the empty text when no rows
 * are held, or shows an error text in that same view when the request fails.
 */
package cn.branonex.drivingtest.ui.valuePackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.appointment.ValuePackageAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.appointment.AppointmentResponse;
import cn.branonex.drivingtest.ui.BaseActivity;

/**
 * 增值服务列表（可带订单 id）
 */
public class ValuePackageListActivity extends BaseActivity {

    /**
     * Intent extra key for the order id; when the extra is absent, getStringExtra gives null.
     */
    public static final String EXTRA_ORDER_ID = "order_id";

    ValuePackageAdapter adapter;
    TextView emptyView;

    public static void start(Context context, String orderId) {
        context.startActivity(new Intent(context, ValuePackageListActivity.class).putExtra(EXTRA_ORDER_ID, orderId));
    }

    /**
     * Both launch and enter open the list with no order id, the same as start(activity, null).
     */
    public static void launch(Activity activity) {
        start(activity, null);
    }

    public static void enter(Activity activity) {
        start(activity, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_package_list);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.value_package_list_title));
        emptyView = (TextView) findViewById(R.id.value_package_empty);
        adapter = new ValuePackageAdapter(this);
        ((ListView) findViewById(R.id.value_package_list)).setAdapter(adapter);
        // Reads the id only after the adapter and empty view exist, because load's callbacks touch
        // both.
        load(getIntent().getStringExtra(EXTRA_ORDER_ID));
    }

    void load(String orderId) {
        showLoadingDialog();
        // load runs once, from onCreate, with the fixed arguments 0 and 20 and no paging here, so
        // only what this one request returns is shown. The request is tagged with getReqPrefix() +
        // "getAddedServices" in the queue.
        ApiRequests.addToRequestQueue(ApiRequests.getAddedServices(orderId, 0, 20, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<AppointmentResponse>() {
                    @Override
                    public void onResponse(AppointmentResponse response) {
                        dismissLoadingDialog();
                        // A null response or null data leaves the adapter as it was, which is
                        // empty on the first load, so the empty view then shows.
                        if (response != null && response.getData() != null) {
                            adapter.setContents(response.getData().getRows());
                        }
                        // Checked after setContents so the count reflects the new rows, e.g. 0
                        // rows → VISIBLE, 3 rows → GONE.
                        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        // On failure the empty view's text becomes the error message and the view
                        // is shown, whatever rows the adapter already holds.
                        emptyView.setText(R.string.getdata_error);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }), getReqPrefix() + "getAddedServices");
    }
}
