/*
 * Base fragment for screens built from one RecyclerView inside a swipe refresh layout, with a
 * load-more footer and a tips view for loading, empty and error states. The view tree is built
 * once and reused, and initViews wires in the subclass's adapter, layout manager and listeners
 * before calling onViewReady. Subclasses fetch data in refreshData and loadMoreData and hand
 * results back through setItems, appendItems or updatePagedItems, which also end the refresh
 * spinner or reset the footer.
 */
package cn.branonex.drivingtest.ui.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.dratetia.libraries.clui.list.ClassNotRegisteredException;
import com.dratetia.libraries.clui.list.ItemList;
import com.dratetia.libraries.clui.list.loadmore.LoadMoreFooter;
import com.dratetia.libraries.clui.list.loadmore.adapter.FooterAdapter;
import com.dratetia.libraries.clui.list.loadmore.item.LoadMoreItem;
import com.dratetia.support.clutils.utils.CheckUtils;

public abstract class BaseListFragment<A extends DataListAdapter> extends BaseFragment {

    public static final String TAG = null;

    /**
     * The cached root view, kept across onCreateView calls so the list survives view recreation.
     */
    private ViewGroup container;

    private A adapter;
    /**
     * Returned by getLayoutManager unless a subclass overrides it; initViews replaces the field
     * with that method's result.
     */
    private RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

    protected RecyclerView recyclerView;
    private LoadMoreFooter loadMoreView;
    private   FixedSwipeRefreshLayout refreshLayout;
    private         LoadingDataTipsView      tipsView;

    private FooterAdapter footerAdapter;

    /**
     * Rows loaded through updatePagedItems since the last refresh.
     */
    private int pagedCount;

    public abstract A getAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout
        if(this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_baselist, null);
            // Runs only on the first call for this fragment instance, so the adapter and listeners
            // are wired once.
            initViews(savedInstanceState);
        } else {
            // The cached root may still be attached to the previous parent; it is detached first,
            // because a view that already has a parent cannot be added to another.
            if (this.container.getParent() != null) {
                ((ViewGroup) this.container.getParent()).removeView(this.container);
            }
        }
        return this.container;
    }

    private void initViews(@Nullable Bundle savedInstanceState) {

        // prepareAdapter runs before getAdapter so subclasses can build the adapter there; a null
        // adapter throws.
        prepareAdapter();
        adapter = getAdapter();
        if (adapter == null) {
            throw new NullPointerException("the adapter can not be null");
        }
        recyclerView = (RecyclerView) container.findViewById(R.id.recyclerView);

        layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        // indexOf throws ClassNotRegisteredException when LoadMoreItem has no binder, and only
        // then is the footer registered and created. If a subclass registered one itself,
        // loadMoreView stays null and the footer methods below do nothing.
        try {
            adapter.indexOf(LoadMoreItem.class);
        } catch (ClassNotRegisteredException e) {

            footerAdapter = new FooterAdapter();

            adapter.register(LoadMoreItem.class, footerAdapter);

            loadMoreView = new LoadMoreFooter(getActivity(), R.drawable.selector_list_item_white_gray, recyclerView);

            loadMoreView.setOnMoreListener(new LoadMoreFooter.OnMoreListener() {

                @Override
                public void getMore() {
                    loadMoreData();
                }

            });

            footerAdapter.addFooter(loadMoreView);
        }

        refreshLayout = (FixedSwipeRefreshLayout) container.findViewById(R.id.fixedSwipeRefreshLayout);
        tipsView = (LoadingDataTipsView) container.findViewById(R.id.alertView);

        refreshLayout.setColorSchemeResources(R.color.blue_normal);

        refreshLayout.setOnRefreshListener(new FixedSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // The flag is set before setAdapter so the first item count already includes or leaves out
        // the footer slot.
        adapter.setLoadMoreEnabled(isLoadMoreEnabled());
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnabled(isRefreshEnabled());

        // Called last, once every view and listener exists.
        onViewReady(savedInstanceState);

    }

    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    protected void prepareAdapter() {

    }

    public void stopRefreshing() {

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

    }

    public void finishLoadMore() {

        if (loadMoreView != null) {
            loadMoreView.setFinished(false);
        }

    }

    /**
     * Hides the footer; updatePagedItems calls it when no more pages remain.
     */
    public void showLoadMoreError() {
        if (loadMoreView != null) {
            loadMoreView.hideFooter();
        }
    }

    public void stopLoadMore() {
        if (loadMoreView != null) {
            loadMoreView.setFinished(false);
        }
    }

    /**
     * This changes the item count and notifies the adapter of the change.
     */
    public void setHasLoadMore(boolean hasMore) {

        if (adapter != null) {
            adapter.setLoadMoreEnabled(hasMore);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Null items still stop the refresh spinner; an empty list is ignored by replaceItems, so
     * earlier rows stay.
     */
    public void setItems(ItemList items) {

        if (CheckUtils.isNotNull(items)) {
            if (adapter != null) {
                adapter.replaceItems(items);
            }
        }

        stopRefreshing();

    }

    public void updatePagedItems(ItemList items, boolean refresh, int totalCount) {

        // Null items or a missing adapter only reset the footer and keep pagedCount.
        if (CheckUtils.isNull(items) || adapter == null) {
            finishLoadMore();
            return;
        }

        // With totalCount 25 and pages of 10, a refresh sets pagedCount to 10 and two appends
        // bring it to 20 and then 25. At 25 the count is no longer below the total, so the footer
        // is hidden.
        if (refresh) {
            adapter.replaceItems(items);
            pagedCount = items.size();
        } else {
            adapter.appendItems(items);
            pagedCount += items.size();
        }

        // This compares the total with all items loaded through paging; when none remain, the
        // footer is hidden.
        if (totalCount > pagedCount) {
            stopLoadMore();
            finishLoadMore();
        } else {
            showLoadMoreError();
        }

    }

    public void insertItems(ItemList items, int pos) {

        if (adapter != null) {
            adapter.insertItems(items, pos);
        }

    }

    public void appendItem(Object object) {

        if (adapter != null) {
            adapter.appendItem(object);
        }

    }

    public void insertItem(Object object, int pos) {
        if (adapter != null) {
            adapter.insertItem(object, pos);
        }
    }

    public void removeItem(Object object) {

        if (adapter != null) {
            adapter.removeItem(object);
        }

    }

    /**
     * Uses the clamped variant, so a count past the end removes only the rows that exist.
     */
    public void removeRange(int startPos, int count) {

        if (adapter != null) {
            adapter.removeRangeBounded(startPos, count);
        }
    }

    public void appendItems(ItemList items) {

        if (CheckUtils.isNotNull(items)) {

            if (adapter != null) {
                adapter.appendItems(items);
            }

        }

        // Runs even when items is null.
        finishLoadMore();

    }

    protected RecyclerView.LayoutManager getLayoutManager() {

        return layoutManager;

    }

    protected void showLoadingView() {
        if (tipsView != null) {
            tipsView.showLoading();
        }
    }

    protected void hideLoadingView() {
        if (tipsView != null) {
            tipsView.hideAll();
        }
    }

    /**
     * Nothing is shown unless resId is positive.
     */
    protected void showErrorTips(int resId, String msg) {
        if(resId>0 && tipsView != null) {
            tipsView.showAlert(msg, resId);
        }
    }

    protected void showTips(String msg){
        if(tipsView != null) {
            tipsView.showText(msg);
        }
    }

    protected void showEmptyTips(String msg){
        // An empty message shows the network error state; any other message is shown with the
        // history icon.
        if (TextUtils.isEmpty(msg) && tipsView != null) {
            tipsView.showNetworkError();
        } else {
            showErrorTips(R.drawable.alert_history, msg);
        }
    }

    /**
     * No-op hook for subclasses.
     */
    public void onPageLoaded() {
        // override
    }

    public abstract void onViewReady(Bundle savedInstanceState);

    public abstract void loadMoreData();

    public abstract void refreshData();

}
