/*
 * Sets up the trial-center screen: a titled toolbar, a vertical list backed by
 * CommodityTryoutAdapter over dataList, pull-to-refresh and a scroll trigger for further pages.
 * Setup runs once per fragment instance, the first time a view is requested, and initToolbar goes
 * on to call initViews and loadData. Every way of loading ends in loadData, which shows the
 * loading view: the first open, a retry from the loading view or the footer, a pull-to-refresh,
 * and reaching the end of the list.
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
import com.dratetia.libraries.clwelfare.model.BaseItem;
import com.dratetia.libraries.clwelfare.ui.adapter.CommodityTryoutAdapter;
import com.dratetia.libraries.clwelfare.widgets.FooterView;
import com.dratetia.libraries.clwelfare.widgets.LoadingView;
import com.dratetia.libraries.clwelfare.widgets.ptr.ClwelfarePtrRefresh;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 试用中心
 */
public class TrialCenterFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private ClToolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerView extraRecyclerView;
    private CommodityTryoutAdapter adapter;
    /**
     * Gates the scroll trigger together with loadingMore.
     */
    private boolean canLoadMore = true;
    private boolean loadingMore = false;
    /**
     * Reset to null by pull-to-refresh.
     */
    private String cursor = null;
    /**
     * Handed to the adapter, which reads from this same list.
     */
    private List<BaseItem> dataList = new ArrayList<>();
    private ClwelfarePtrRefresh refreshLayout;
    private LoadingView loadingView;
    private FooterView footerView;

    public TrialCenterFragment() {
    }

    public static TrialCenterFragment newInstance() {
        TrialCenterFragment fragment = new TrialCenterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up only on the first call; later calls return the same root
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clwelfare_fragment_search_result, null);
            initToolbar();
        }
        return rootView;
    }

    private void initToolbar() {
        toolbar = (ClToolbar) rootView.findViewById(R.id.clwelfare_navigationbar);
        toolbar.setTitle("试用中心");
        // Back closes the host activity, but only while the fragment has a context.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null) {
                    getActivity().finish();
                }
            }
        });
        initViews();
        loadData();
    }

    private void initViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.clwelfare_loading_view);
        refreshLayout = (ClwelfarePtrRefresh) rootView.findViewById(R.id.clwelfare_ptr_frame);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.clwelfare_fragmetn_search_result_list);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.clwelfare_fragmetn_search_result_list);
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
                loadData();
            }
        });
        //初始化列表
        adapter = new CommodityTryoutAdapter(getContext(), dataList, footerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Asks for more when scrolling settles with the last adapter item as the last child,
        // provided canLoadMore is true and loadingMore is false. loadingMore is set first so that
        // a repeat trigger is blocked.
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

    @Override
    public void onClick(View v) {

    }

    /**
     * Every load path ends here, and this method shows the loading view.
     */
    private void loadData() {
        loadingView.showLoading();


    }

    @Override
    public void onResume() {
        // Calls refreshComplete on resume whenever no refresh is in progress.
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
