/*
 * Lists installment learning offers for the current city in a pull-to-refresh list under a
 * one-line text header. Until the first successful load the list is hidden and a tips view stands
 * in for it. loadList runs from onCreate and from every pull-to-refresh. Its callbacks report a
 * failure in the tips view or as a toast, depending on whether the adapter already holds rows.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.InstallmentListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.wrap.InstallmentListResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

public class InstallmentActivity extends BaseActivity implements FixedSwipeRefreshLayout.OnRefreshListener {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, InstallmentActivity.class));
    }

    @Bind(R.id.swipe_refresh_layout)
    FixedSwipeRefreshLayout refreshLayout;
    @Bind(R.id.listview)
    LoadMoreListView mListView;
    @Bind(R.id.tips_view)
    LoadingDataTipsView tipsView;

    HeaderHolder headerHolder;
    InstallmentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refreshable_list);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.installment_learning);

        refreshLayout.setColorSchemeResources(R.color.blue_normal);
        // Unlike the groupon screen, refresh is enabled here; onRefresh just reruns loadList.
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(this);

        mListView.setHasMore(false);
        mListView.setShowNomore(false);

        // The list stays hidden behind the tips view until a response with code 1 arrives.
        refreshLayout.setVisibility(View.GONE);
        tipsView.setVisibility(View.VISIBLE);

        View listHeader = LayoutInflater.from(this).inflate(R.layout.lay_singe_text, mListView, false);
        headerHolder = new HeaderHolder(listHeader);
        mListView.addHeaderView(listHeader);

        headerHolder.text.setText(R.string.just_use_study);

        adapter = new InstallmentListAdapter(this, null);
        mListView.setAdapter(adapter);

        loadList();
    }

    /**
     * Fetches the list network first with cache fallback.
     */
    void loadList() {
        String cityId = CustomApplication.getInstance().getCityInfo().getCityId();

        ApiRequests.addToRequestQueue(ApiRequests.installmentList(cityId, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<InstallmentListResponse>() {
            @Override
            public void onResponse(InstallmentListResponse response) {
                handleInstallmentResponse(response);
            }
            public void handleInstallmentResponse(InstallmentListResponse response) {
                // Stops the refresh spinner before any branch, so a pull-to-refresh never stays
                // spinning whatever the result.
                refreshLayout.setRefreshing(false);
                // Success replaces the adapter contents, reveals the list and hides every tip.
                if (response != null && response.getCode() == 1) {
                    adapter.setContents(response.getData());
                    adapter.notifyDataSetChanged();
                    refreshLayout.setVisibility(View.VISIBLE);
                    tipsView.hideAll();

                } else if (adapter.getCount() == 0) {
                    // With no rows yet, the error goes into the tips view: the server message, or
                    // a generic failure text for a null response. With rows already shown, a toast
                    // is used instead so the existing list stays visible.
                    tipsView.showText(response == null ? getString(R.string.fetch_data_failed) : response.getMessage());
                } else {
                    ToastUtils.createCustomToast(response == null ? getString(R.string.fetch_data_failed) : response.getMessage());
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                refreshLayout.setRefreshing(false);
                // Network errors follow the same split: tips view while the list is empty, toast
                // otherwise.
                if (adapter.getCount() == 0) {
                    tipsView.showNetworkError();
                } else {
                    ToastUtils.showNetworkError();
                }
            }
        }), getReqPrefix() + "get groupon");
    }

    @Override
    public void onRefresh() {
        loadList();
    }

    /**
     * Holds the header's text view, filled with a fixed string in onCreate.
     */
    class HeaderHolder {
        @Bind(R.id.tv_text)
        TextView text;

        public HeaderHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
