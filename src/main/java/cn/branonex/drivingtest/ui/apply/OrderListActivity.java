/*
 * Shows the user's orders in a pull-to-refresh list fetched from the server. onCreate binds the
 * views, configures the list and adapter, hides the list behind the loading tips view and starts
 * the first loadOrders. The same loadOrders runs again on pull-to-refresh and when a local
 * broadcast announces an order status change, such as the one OrderRefundActivity sends. Each
 * response either fills the adapter and reveals the list, or lays an empty-state view over the
 * root layout; rootView, adapter and emptyView are shared by these callbacks.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.OrderListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.wrap.OrderListResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.StateGifView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

/**
 * 订单列表
 * */
public class OrderListActivity extends BaseActivity implements FixedSwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.root_view)
    FrameLayout rootView;
    @Bind(R.id.swipe_refresh_layout)
    FixedSwipeRefreshLayout refreshLayout;
    @Bind(R.id.listview)
    LoadMoreListView mListView;
    @Bind(R.id.tips_view)
    LoadingDataTipsView tipsView;

    /**
     * Takes no extras; the orders are always loaded from the server inside the activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, OrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_refreshable_list);
        // Must follow setContentView, since binding looks up ids in the inflated layout, and must
        // precede every use of the bound fields below.
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar)findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.apply_order);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.blue_normal);

        // Turns off the load-more behaviour and its end-of-list footer, as loadOrders fetches the
        // whole list in one request with no paging.
        this.mListView.setHasMore(false);
        this.mListView.setShowNomore(false);
        // The divider line is removed and the default padding dimension becomes the gap between
        // items instead.
        this.mListView.setDivider(null);
        this.mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.default_padding));

        // The adapter starts with no contents; handleOrders supplies the data.
        adapter = new OrderListAdapter(this, null);
        mListView.setAdapter(adapter);

        // Until the first response arrives only the tips view is visible; the success branch
        // reveals the list.
        refreshLayout.setVisibility(View.GONE);
        tipsView.setVisibility(View.VISIBLE);
        loadOrders();
    }

    /**
     * adapter and emptyView are read and replaced inside the loadOrders callbacks; emptyView is
     * non-null only while an empty-state view is attached to rootView.
     */
    OrderListAdapter adapter;
    StateGifView emptyView;

    @Override
    public void onRefresh() {
        loadOrders();
    }

    // 获取订单列表
    void loadOrders() {
        // Each outcome, whether data, empty or error, ends with the refresh spinner stopped.
        ResponseListener<OrderListResponse> listener = new ResponseListener<OrderListResponse>() {
            @Override
            public void onResponse(OrderListResponse arg0) {
                handleOrders(arg0);
            }
            public void handleOrders(OrderListResponse response) {
                // The empty view of an earlier empty result goes first, so at most one is shown.
                if (emptyView != null) {
                    rootView.removeView(emptyView);
                    emptyView = null;
                }
                // A null response, null data or zero items all take the empty branch.
                if(response != null && response.getData() != null && response.getData().size() > 0) {
                    adapter.setContents(response.getData());
                    adapter.notifyDataSetChanged();

                    refreshLayout.setVisibility(View.VISIBLE);
                    tipsView.hideAll();
                } else {
                    // The empty-state view is added as a child of the FrameLayout root, so it
                    // draws over the list area; the list's own visibility is left as it was.
                    emptyView = new StateGifView(OrderListActivity.this);
                    emptyView.setType(StateGifView.EmptyType.MY_ORDER);
                    emptyView.getBtnView().setText("去看看驾校");
                    emptyView.getBtnView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The button opens the main screen with extras choosing which tab to
                            // show, then closes this screen so Back does not return to the empty
                            // list.
                            Intent preIntent = new Intent(OrderListActivity.this, SlidingMainActivity.class);
                            preIntent.putExtra("destination_tab", "destination_bm");
                            preIntent.putExtra("extra_set_type_go_tab_index", 0);
                            startActivity(preIntent);
                            finish();
                        }
                    });
                    rootView.addView(emptyView);
                    tipsView.hideAll();
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On failure the adapter keeps any earlier contents; only the tips view switches
                // to its network error state.
                tipsView.showNetworkError();
                refreshLayout.setRefreshing(false);
            }
        };
        // The second argument is the request tag, built from the activity's request prefix.
        ApiRequests.addToRequestQueue(ApiRequests.orderList(CachePolicy.NETWORK_ELSE_CACHE, listener),
                getReqPrefix() + "get groupon");
    }

    @Override
    protected boolean registerReceiver(IntentFilter intentFilter) {
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_APPLY_ORDER_STATUS_CHANGED");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        // Only the status change action reloads; a null intent or any other action is ignored.
        if (intent != null && "cn.branonex.drivingtest.ACTION_APPLY_ORDER_STATUS_CHANGED".equals(intent.getAction())) {
            loadOrders();
        }
    }
}
