/*
 * Paged list of the user's appointments with pull-to-refresh and load-more. Both gestures call
 * loadAppointments: a refresh resets to page 1 and replaces the rows, while a load-more moves to
 * the next page and appends. The shared page field is rolled back only when its own request fails
 * and no later call has moved it. A good response updates the adapter, the has-more flag taken
 * from getLastpage, and the empty-state view.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.AppointmentAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.DateCarOrderList;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.StateGifView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyAppointmentActivity extends BaseActivity implements FixedSwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyAppointmentActivity.class));
    }

    StateGifView stateView;

    FixedSwipeRefreshLayout refreshLayout;

    LoadMoreListView listView;

    /**
     * Rows shared with the adapter: cleared on refresh, appended on load-more, then handed over
     * through setContents.
     */
    List<DateCarOrderList.ListEntity> appointments = new ArrayList<>();

    AppointmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);

        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("我的预约");

        initViews();
    }

    private void initViews() {
        stateView = (StateGifView) findViewById(R.id.coupon_state_gif);
        refreshLayout = (FixedSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        listView = (LoadMoreListView) findViewById(R.id.listview);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.blue_normal);

        listView.setDivider(null);
        listView.setShowLoadMore(true);
        listView.setOnLoadMoreListener(this);

        adapter = new AppointmentAdapter(this, appointments);
        listView.setAdapter(adapter);

        // The first page is requested as soon as the views are wired.
        loadAppointments(true);
    }

    /**
     * 1-based number of the most recently requested page, shared by refresh and load-more.
     */
    private int page = 1;

    public void loadAppointments(final boolean refresh) {
        if(refresh) {
            page = 1;
        } else {
            // The page advances before the request is sent, and it is rolled back if the
            // request fails.
            page++;
        }
        // Records which page this request is for, so the failure paths undo the increment only if
        // no later call has moved page since. For example, a load-more to page 3 that fails while
        // page is still 3 goes back to 2; if a refresh has meanwhile reset page to 1, then 1 ≠ 3
        // and nothing is undone.
        final int requestPage = page;
        ApiRequests.addToRequestQueue(ApiRequests.getAppointmentList(page, new ResponseListener<DataResponse2<DateCarOrderList>>() {
            @Override
            public void onResponse(DataResponse2<DateCarOrderList> response) {
                handleResponse(response);
            }

            public void handleResponse(DataResponse2<DateCarOrderList> response) {
                // The dialog, refresh spinner and load-more footer are cleared first, whether the
                // body is good, empty or null.
                dismissLoadingDialog();
                refreshLayout.setRefreshing(false);
                listView.onLoadMoreComplete();
                if(response != null && response.getData() != null) {
                    if(refresh) {
                        appointments.clear();
                    }
                    // A null or empty list adds nothing, but a refresh has already cleared the old
                    // rows, so an empty first page shows the empty state.
                    if(response.getData().getList() != null && response.getData().getList().size() > 0) {
                        appointments.addAll(response.getData().getList());
                    }
                    // the adapter keeps its own copy of the rows
                    adapter.setContents(appointments);
                    // Load-more stays enabled until the server marks the last page.
                    listView.setHasMore(!response.getData().getLastpage());
                    if(appointments == null || appointments.size() <= 0) {
                        stateView.setVisibility(View.VISIBLE);
                    } else {
                        stateView.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(MyAppointmentActivity.this, "获取我的预约失败", Toast.LENGTH_SHORT).show();
                    // A null response or null data is treated like a failed request: a toast is
                    // shown and the page increment is undone.
                    if(!refresh && page == requestPage) page--;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast shows the Volley error message; the same clean-up and rollback as a
                // bad response follow.
                Toast.makeText(MyAppointmentActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();
                listView.onLoadMoreComplete();
                if(!refresh && page == requestPage) page--;
            }
        }), " getAppointmentList ");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1.
        loadAppointments(true);
    }

    @Override
    public void onLoadMore() {
        loadAppointments(false);
    }

}
