/*
 * Lists the user's appointments in pages of 20, with pull-to-refresh and load-more. onCreate shows
 * the tips view and starts the first refresh. loadAppointments requests from offset 0 on refresh,
 * or from the adapter's count when loading more. Its listener fills the adapter, swaps the tips
 * view for the list, updates the load-more flag and shows the unrated-count hint. Status-change
 * and comment broadcasts, such as the one AppointmentCancelActivity sends after a cancel, trigger
 * a full reload.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.appointment.AppointmentListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.wrap.AppointmentListResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;

public class AppointmentListActivity extends BaseActivity implements FixedSwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppointmentListActivity.class));
    }

    /**
     * launch and enter both just delegate to start.
     */
    public static void launch(Context context) {
        start(context);
    }

    public static void enter(Context context) {
        start(context);
    }

    @Bind(R.id.root_view)
    FrameLayout rootView;
    @Bind(R.id.swipe_refresh_layout)
    FixedSwipeRefreshLayout refreshLayout;
    @Bind(R.id.listview)
    LoadMoreListView mListView;
    @Bind(R.id.appoint_list_top_hint)
    TextView topHint;
    @Bind(R.id.tips_view)
    LoadingDataTipsView tipsView;

    /**
     * Starts with null data. A refresh clears it and load-more appends to it, and its count is the
     * offset for the next page.
     */
    AppointmentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appointment_list);
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.my_appointment);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.blue_normal);
        // Load-more stays off until a response shows the total exceeds what is loaded.
        mListView.setHasMore(false);
        mListView.setShowNomore(false);
        mListView.setDivider(null);
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.default_padding));
        mListView.setOnLoadMoreListener(this);

        adapter = new AppointmentListAdapter(this, null);
        mListView.setAdapter(adapter);

        // The list stays hidden behind the tips view until a non-empty response arrives.
        refreshLayout.setVisibility(View.GONE);
        tipsView.setVisibility(View.VISIBLE);

        loadAppointments(true);
    }

    @Override
    public void onRefresh() {
        loadAppointments(true);
    }

    void loadAppointments(final boolean refresh) {
        // The offset is 0 on refresh and the loaded count otherwise. For example, with 20 rows
        // loaded, load-more asks for rows from offset 20, limit 20.
        ObjectRequest request = ApiRequests.myAppointments(refresh? 0: adapter.getCount(), 20, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<AppointmentListResponse>() {
            @Override
            public void onResponse(AppointmentListResponse response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Both the spinner and load-more are reset so that later gestures can fire again.
                tipsView.showNetworkError();
                refreshLayout.setRefreshing(false);
                mListView.onLoadMoreComplete();
            }

            public void handleResponse(AppointmentListResponse response) {
                // Only a non-empty row list counts as data. A null response, null data or empty
                // rows all fall through to the empty view.
                if (response != null && response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                    // Clearing only on refresh keeps reloaded rows from being duplicated, while
                    // load-more appends.
                    if (refresh) adapter.clear();
                    adapter.addAll(response.getData().getRows());
                    adapter.notifyDataSetChanged();

                    refreshLayout.setVisibility(View.VISIBLE);
                    tipsView.hideAll();

                    // For example, with total 45, two pages give a count of 40 so more can load,
                    // and a third page reaches 45 and turns load-more off.
                    mListView.setHasMore(response.getData().getTotal() > adapter.getCount());
                    // The hint shows how many practice sessions still lack a rating, and is hidden
                    // when that number is zero.
                    if (response.getData().getNoCommentNum() > 0) {
                        topHint.setText(String.format("您还有%s次练车未评价", response.getData().getNoCommentNum()));
                        topHint.setVisibility(View.VISIBLE);
                    } else {
                        topHint.setVisibility(View.GONE);
                    }
                } else {
                    // The empty view is inflated without a parent, has its explore button hidden
                    // and its title replaced, and is laid over rootView.
                    View emptyView = getLayoutInflater().inflate(R.layout.layout_order_empty, null);
                    emptyView.findViewById(R.id.apply_order_empty_explore).setVisibility(View.GONE);
                    ((TextView) emptyView.findViewById(R.id.apply_order_empty_title)).setText("你还有没有预约哦~");
                    rootView.addView(emptyView);
                    tipsView.hideAll();
                }
                // Both loading indicators are reset on every response, whichever branch ran.
                refreshLayout.setRefreshing(false);
                mListView.onLoadMoreComplete();
            }
        });
        ApiRequests.addToRequestQueue(request, getReqPrefix() + "get my appointments");
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Listens for the same actions that doReceive checks for.
        filter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED");
        filter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_COMMENT");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null) {
            String act = intent.getAction();
            if ("cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED".equals(act)
                    || "cn.branonex.drivingtest.ACTION_APPOINT_COMMENT".equals(act)) {
                // Either action reloads from offset 0, replacing every loaded row.
                loadAppointments(true);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Appends the next page after the rows already in the adapter.
        loadAppointments(false);
    }
}
