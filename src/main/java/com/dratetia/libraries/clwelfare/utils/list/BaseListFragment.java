/*
 * Builds a pull-to-refresh list screen that subclasses fill with welfare items. onCreateView
 * inflates the layout once, and initViews wires the RecyclerView, the refresh frame, a
 * LoadMoreFooter and an ItemListAdapter around a DataCallback. Pulling down calls onRefresh and
 * the footer calls onLoadMore. Subclasses answer with setItem to replace the rows and end the
 * refresh, or with appendItems to add a page, and they drive the footer through the protected
 * helpers.
 */
package com.dratetia.libraries.clwelfare.utils.list;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.model.WelfareItem;
import com.dratetia.libraries.clwelfare.widgets.ptr.ClwelfarePtrRefresh;
import com.dratetia.support.clutils.utils.CheckUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public abstract class BaseListFragment extends Fragment {
    protected ViewGroup rootView;
    protected ClwelfarePtrRefresh ptrRefresh;
    private RecyclerView recyclerView;
    private ViewGroup topView;
    private ViewGroup errorView;
    private ViewGroup wholeErrorView;
    private ItemListAdapter adapter;
    private Handler handler = new Handler();
    /**
     * Row callback shared with the adapter; initViews creates it and passes it to bindDataList
     * before building the adapter, so the subclass configures it before any row is laid out.
     */
    private DataCallback<List<WelfareItem>> dataList;
    protected LoadMoreFooter footer;

    protected ItemListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so initPage can rely on the views found in initViews.
        initPage(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the fragment, so a recreated view gets the same tree back
        // and initViews runs only once per fragment instance.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.clwelfare_fragment_multi_fuction, null);
            initViews(rootView);
        }

        return rootView;
    }

    protected void initViews(ViewGroup rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mutiRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ptrRefresh = (ClwelfarePtrRefresh) rootView.findViewById(R.id.clMulti_main_ptr_frame);
        topView = (ViewGroup) rootView.findViewById(R.id.clMultiflTop);
        errorView = (ViewGroup) rootView.findViewById(R.id.clMultiflError);
        wholeErrorView = (ViewGroup) rootView.findViewById(R.id.clMultiflWholeError);

        dataList = new DataCallback<>();
        bindDataList(dataList);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                onRefresh();
            }
        });
        // Passing the RecyclerView attaches the footer's scroll listener, which calls onLoadMore
        // once the last row is visible and scrolling stops.
        footer = new LoadMoreFooter(getActivity(), R.drawable.clwelfare_selector_list_item_white_gray, recyclerView);
        footer.setOnMoreListener(new LoadMoreFooter.OnMoreListener() {
            @Override
            public void onLoadMore() {
                BaseListFragment.this.onLoadMore();
            }
        });
        // Lets horizontal drags go to the content instead of starting a pull.
        ptrRefresh.disableWhenHorizontalMove(true);
        adapter = new ItemListAdapter(dataList, footer);
        recyclerView.setAdapter(adapter);
    }

    public abstract void initPage(Bundle savedInstanceState);

    public abstract void bindDataList(DataCallback<List<WelfareItem>> list);

    public abstract void onRefresh();

    public abstract void onLoadMore();

    public abstract void onReload();

    /**
     * Replaces every row and ends the pull-to-refresh; does nothing if called before initViews has
     * created the adapter.
     */
    public void setItem(List<WelfareItem> list) {
        if (CheckUtils.isNotNull(adapter)) {
            adapter.setItems(list);
            stopRefresh();
        }
    }

    /**
     * Resetting the footer first clears its loading flag and turns auto-load back on, so the next
     * scroll to the end can request another page.
     */
    public void appendItems(List<WelfareItem> list) {
        stopFooterLoading();
        adapter.addItems(list);
    }

    public void stopFooterLoading() {
        footer.setViewMoreEnabled(false);
    }

    public void stopRefresh() {
        ptrRefresh.refreshComplete();
    }

    protected void hideFooter() {
        footer.hideFooter();
    }

    protected void resetFooter() {
        footer.setViewMoreEnabled(false);
    }

    /**
     * Only sets the adapter's flag; while it is true, getItemCount counts one footer row after the
     * data.
     */
    protected void setHasLoadMore(boolean hasLoadMore) {
        adapter.setHasFooter(hasLoadMore);
    }

    /**
     * Puts the footer in its error state, where a tap retries through onLoadMore and auto-load
     * stays off until the footer is reset.
     */
    protected void showFooterError(String errorString) {
        footer.setFooterText(errorString, true);
    }

    protected void showRetry() {
        showFooterError("点击重新加载");
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected ViewGroup getTopView() {
        return topView;
    }

    protected ViewGroup getErrorView() {
        return errorView;
    }

    protected ViewGroup getWholeErrorView() {
        return wholeErrorView;
    }
}
