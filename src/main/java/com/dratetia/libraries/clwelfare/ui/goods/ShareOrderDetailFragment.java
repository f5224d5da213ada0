/*
 * Shows the buyer-show topic feed as a vertical list with pull-to-refresh, loading more pages when
 * the list is scrolled to its end. loadData fetches pages of 20 by cursor, and a null cursor means
 * a first page. A successful first page clears the topics and the user map, which the adapter
 * shares with this fragment, before adding the new ones. After each successful page the newest
 * topic id is compared with the stored one to set the host activity's badge. Visibility and
 * lifecycle changes go to the adapter's lifecycle handler when it has one.
 */
package com.dratetia.libraries.clwelfare.ui.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.api.ShareOrderApi;
import com.dratetia.libraries.clwelfare.model.SharePage;
import com.dratetia.libraries.clwelfare.model.TopicItem;
import com.dratetia.libraries.clwelfare.model.UserInfo2;
import com.dratetia.libraries.clwelfare.ui.ShareOrderDetailActivity;
import com.dratetia.libraries.clwelfare.ui.adapter.ShareOrderAdapter;
import com.dratetia.libraries.clwelfare.utils.ToastUtils;
import com.dratetia.libraries.clwelfare.utils.prefs.ShareOrderPrefs;
import com.dratetia.libraries.clwelfare.widgets.FooterView;
import com.dratetia.libraries.clwelfare.widgets.LoadingView;
import com.dratetia.libraries.clwelfare.widgets.ptr.ClwelfarePtrRefresh;
import com.dratetia.support.cldata.CLData;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 买家秀
 */
public class ShareOrderDetailFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private ShareOrderAdapter adapter;
    /**
     * Shared with ShareOrderAdapter: the fragment fills these collections and then calls
     * notifyDataSetChanged.
     */
    private List<TopicItem> dataList = new ArrayList<>();
    /**
     * Users from each page, merged in by key and cleared only by a successful first page.
     */
    private Map<String, UserInfo2> userMap = new HashMap<>();
    private ClwelfarePtrRefresh refreshLayout;
    /**
     * Turns false once a page comes back with fewer than 20 topics or with none, which stops the
     * scroll trigger.
     */
    private boolean canLoadMore = true;
    /**
     * Set by the scroll trigger and cleared when any response or failure arrives, so only one
     * scroll load runs at a time.
     */
    private boolean loadingMore = false;
    /**
     * Null means the next load is a first page.
     */
    private String cursor;
    private LoadingView loadingView;
    private FooterView footerView;

    public static ShareOrderDetailFragment newInstance() {
        ShareOrderDetailFragment fragment = new ShareOrderDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() == null) {

        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept when the view is recreated, so inflation, setup and the first load
        // happen once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clwelfare_fragment_shareorder_detail_list, container, false);
            initViews();
            loadData();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the handler only while the page is visible to the user.
        if (getUserVisibleHint()) {
            if (adapter != null && adapter.getLifecycleHandler() != null) {
                adapter.getLifecycleHandler().onStart();
            }
        }
    }

    /**
     * Starts or pauses the adapter's handler as the page is shown or hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (adapter != null && adapter.getLifecycleHandler() != null) {
                adapter.getLifecycleHandler().onStart();
            }
        } else {
            if (adapter != null && adapter.getLifecycleHandler() != null) {
                adapter.getLifecycleHandler().onPause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && adapter.getLifecycleHandler() != null) {
            adapter.getLifecycleHandler().onPause();
        }
    }

    private void initViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.clwelfare_shareorder_detail_loading_view);
        refreshLayout = (ClwelfarePtrRefresh) rootView.findViewById(R.id.clwelfare_ptr_frame);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.clwelfare_shareorder_detail_list);
        footerView = new FooterView(getContext());
        loadingView.setListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadingView.hideAll();
                loadData();
            }
        });
        initRefresh();
        footerView.setListener(new FooterView.FooterListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        //初始化列表
        adapter = new ShareOrderAdapter(getContext(), dataList, userMap, footerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loads the next page when scrolling stops with the last adapter item's view as the last
        // child, as long as more pages exist and no scroll load is running.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getVisibility() == View.VISIBLE && canLoadMore && !loadingMore) {
                    int lastVisibleItemPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    if (lastVisibleItemPosition == itemCount - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        loadingMore = true;
                        loadData();
                    }
                }
            }
        });
    }

    /**
     * A pull resets the cursor, so the response replaces the list rather than extending it.
     */
    private void initRefresh() {
        //下拉刷新
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                cursor = null;
                loadData();
            }
        });
        refreshLayout.disableWhenHorizontalMove(true);
    }

    /**
     * Shows the loading view on every call, including refresh and load-more. Success here is code
     * 1. While the list is visible, errors become a toast plus a retry footer; while it is hidden,
     * the error fills the loading view.
     */
    private void loadData() {
        loadingView.showLoading();
        Call<SharePage> topicListCall = CLData.create(ShareOrderApi.class).getSharePage(cursor, null, "20");
        topicListCall.enqueue(new Callback<SharePage>() {
            @Override
            public void onResponse(Call<SharePage> call, Response<SharePage> response) {
                SharePage data = response.body();
                refreshLayout.refreshComplete();
                loadingView.hideAll();
                loadingMore = false;
                if (data.getCode() == 1) {
                    // On a first page the old topics and users are removed only after the response
                    // succeeds, so a failed refresh keeps what is already shown.
                    if (cursor == null) {
                        dataList.clear();
                        userMap.clear();
                    }
                    if (data.getData() != null && data.getData().getTopic() != null) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        dataList.addAll(data.getData().getTopic());
                        userMap.putAll(data.getData().getUser());
                        cursor = data.getData().getPos();
                        saveMaxTid(data.getData().getMax_tid());
                        // Only a full page of 20 keeps paging on; e.g. 13 topics turns it off.
                        boolean hasMore = (data.getData().getTopic().size() == 20);
                        adapter.setHasMore(hasMore);
                        canLoadMore = hasMore;
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        // With no topics, a first page hides the list and shows the empty state,
                        // while a later page only ends paging.
                        if (cursor == null) {
                            refreshLayout.setVisibility(View.GONE);
                            loadingView.showErrorWithIcon(R.drawable.clwelfare_icon_default_goods, "暂无数据");
                        }
                        adapter.setHasMore(false);
                        canLoadMore = false;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (refreshLayout.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(getContext(), data.getMsg());
                        footerView.showRetry();
                    } else {
                        loadingView.showErrorWithIcon(R.drawable.clwelfare_icon_default_goods, data.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<SharePage> call, Throwable t) {
                refreshLayout.refreshComplete();
                loadingView.hideAll();
                loadingMore = false;
                if (refreshLayout.getVisibility() == View.VISIBLE) {
                    ToastUtils.show(getContext(), "网络不给力");
                    footerView.showRetry();
                } else {
                    loadingView.showErrorMessage("网络不给力");
                }
            }
        });
    }

    /**
     * 保存最大tid
     */
    private void saveMaxTid(int maxTid) {
        // The host must be a ShareOrderDetailActivity, or this cast throws.
        ShareOrderDetailActivity activity = (ShareOrderDetailActivity) getActivity();
        int savedMaxTid = ShareOrderPrefs.getMaxTid();
        if (activity != null) {
            // The badge is the growth since the stored id: stored 100 and received 105 gives 5.
            // The new id is then stored, so the same value next time gives 0.
            activity.setBadgeCount(maxTid - savedMaxTid);
        }
        ShareOrderPrefs.setMaxTid(maxTid);
    }

    @Override
    public void onResume() {
        // Resets the pull header whenever no refresh is running.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the adapter's handler before the fragment is destroyed.
        if (adapter != null && adapter.getLifecycleHandler() != null) {
            adapter.getLifecycleHandler().onDestroy();
        }
        super.onDestroy();
    }

}
