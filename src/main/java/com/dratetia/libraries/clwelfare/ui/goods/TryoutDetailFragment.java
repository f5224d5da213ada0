/*
 * Shows the tryout promotion list with pull-to-refresh and scroll-triggered paging against the
 * promotion API. Every load goes through loadData and the shared cursor field: null requests the
 * first page and clears the accumulated list, and any other value adds the next page. goodsList is
 * the same list handed to the adapter, so responses change it in place and then notify the
 * adapter. Whether refreshLayout is visible tells whether any content has been shown yet, and that
 * picks between a full-screen error and a toast with a footer retry.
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

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.api.PromotionApi;
import com.dratetia.libraries.clwelfare.model.BaseItem;
import com.dratetia.libraries.clwelfare.model.GoodsListResponse3;
import com.dratetia.libraries.clwelfare.ui.adapter.CommodityTryoutAdapter;
import com.dratetia.libraries.clwelfare.utils.ToastUtils;
import com.dratetia.libraries.clwelfare.widgets.FooterView;
import com.dratetia.libraries.clwelfare.widgets.LoadingView;
import com.dratetia.libraries.clwelfare.widgets.ptr.ClwelfarePtrRefresh;
import com.dratetia.support.cldata.CLData;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TryoutDetailFragment extends Fragment implements View.OnClickListener {

    private ClwelfarePtrRefresh refreshLayout;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private CommodityTryoutAdapter adapter;
    private PromotionApi api;
    /**
     * Shared with the adapter; it is cleared and refilled in place, never replaced.
     */
    private List<BaseItem> goodsList = new ArrayList<>();
    /**
     * True while the last page held exactly 20 items; it gates scroll-triggered loads together
     * with loadingMore.
     */
    private boolean hasMore = true;
    /**
     * Blocks a second scroll-triggered load until a response or failure arrives.
     */
    private boolean loadingMore = false;
    /**
     * Paging position from the last response; null requests the first page.
     */
    private String cursor = null;
    private FooterView footerView;
    private View contentView;

    private ClToolbar toolbar;


    public static TryoutDetailFragment newInstance() {
        TryoutDetailFragment fragment = new TryoutDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = CLData.create(PromotionApi.class);
        if (getArguments() != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once; initToolbar also sets up the list and starts the first load, so
        // a recreated view does not reload.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.clwelfare_fragment_commodity_tryout_detail, null);
            initToolbar();
        }
        return contentView;
    }

    private void initToolbar() {
        toolbar = (ClToolbar) contentView.findViewById(R.id.clwelfare_navigationbar);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity only while the fragment is attached.
                if (null != getContext()) {
                    getActivity().finish();
                }
            }
        });

        // Views are found and the adapter is set before loadData, whose callbacks use loadingView,
        // refreshLayout, footerView and adapter.
        initViews();
        loadData();
    }

    private void initViews() {
        loadingView = (LoadingView) contentView.findViewById(R.id.clwelfare_commodity_tryout_detail_loading_view);
        refreshLayout = (ClwelfarePtrRefresh) contentView.findViewById(R.id.clwelfare_ptr_frame);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.clwelfare_commodity_tryout_detail_list);
        footerView = new FooterView(getContext());

        loadingView.setListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        initRefresh();
        footerView.setListener(new FooterView.FooterListener() {
            @Override
            public void onRetry() {
                // Footer retry keeps the current cursor, so it repeats the failed next page rather
                // than restarting.
                loadData();
            }
        });
        // The adapter receives goodsList itself together with the footer view.
        adapter = new CommodityTryoutAdapter(getContext(), goodsList, footerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //recycler view滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    if (hasMore && !loadingMore) {
                        // Load-more starts when scrolling comes to rest with the adapter's last
                        // position on screen; e.g. with 21 adapter items, the last child must be
                        // position 20.
                        boolean isVisibleItemEnd = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) ==
                                recyclerView.getAdapter().getItemCount() - 1;
                        if (isVisibleItemEnd && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            loadingMore = true;
                            loadData();
                        }
                    }
                }
            }
        });
    }

    private void initRefresh() {
        //设置ptr刷新回调
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh clears the cursor so that the response replaces the list instead
                // of appending to it.
                cursor = null;
                loadData();
            }
        });

        //禁止ptr和viewpager滑动冲突
        refreshLayout.disableWhenHorizontalMove(true);
    }

    @Override
    public void onClick(View v) {

    }

    private void loadData() {
        // The loading view is shown for every load, including refresh and load-more; each callback
        // hides it again.
        loadingView.showLoading();
        api.getPromotion(cursor, "Tryout", "alllist").enqueue(new Callback<GoodsListResponse3>() {
            @Override
            public void onResponse(Call<GoodsListResponse3> call, Response<GoodsListResponse3> response) {
                refreshLayout.refreshComplete();
                loadingView.hideAll();
                // loadingMore is released on every outcome so a later scroll can load again.
                loadingMore = false;
                final GoodsListResponse3 goodsListResponse = response.body();
                if (goodsListResponse == null) {
                    onFailure(call, null);
                    return;
                }
                if (goodsListResponse.getCode() == 0 && goodsListResponse.getData() != null && goodsListResponse.getData().size() > 0) {
                    // Only a first-page response clears the list before the new items are added.
                    if (null == cursor)
                        goodsList.clear();
                    goodsList.addAll(goodsListResponse.getData());
                    // The whole list is re-sorted after each page by BaseItem's ordering, so new
                    // items may land among earlier ones.
                    Collections.sort(goodsList);

                    cursor = goodsListResponse.getPos();
                    // A page of exactly 20 items is taken to mean that more exist; the local
                    // shadows the field, which is set explicitly below.
                    boolean hasMore = goodsListResponse.getData().size() == 20;
                    adapter.setFooterEnabled(hasMore);
                    TryoutDetailFragment.this.hasMore = hasMore;
                    adapter.notifyDataSetChanged();
                    // Making the list visible marks that content exists, which changes how later
                    // errors are shown.
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    // With content on screen the error is a toast plus a footer retry; before any
                    // content, it fills the loading view.
                    if (refreshLayout.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(getContext(), goodsListResponse.getMsg());
                        footerView.showRetry();
                    } else {
                        loadingView.showErrorWithIcon(R.drawable.clwelfare_icon_default_goods, goodsListResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GoodsListResponse3> call, Throwable t) {
                refreshLayout.refreshComplete();
                loadingView.hideAll();
                loadingMore = false;
                if (refreshLayout.getVisibility() == View.VISIBLE) {
                    ToastUtils.show(getContext(), "网络不给力");
                    footerView.showRetry();
                } else {
                    loadingView.showErrorMessage("");
                }
            }
        });
    }

    @Override
    public void onResume() {
        // If no refresh is in progress, refreshComplete resets the pull header state before the
        // fragment resumes.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
