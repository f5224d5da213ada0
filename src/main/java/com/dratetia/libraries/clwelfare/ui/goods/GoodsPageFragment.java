/*
 * Base for two-column goods lists paged by a string cursor. Subclasses implement loadPage to
 * request the page at cursor and report back through onPageLoaded or onPageFailed. initPage adds a
 * title bar, sets up the grid and starts the first page. Refresh, reload and retry all clear the
 * cursor first, while load-more keeps it. onPageLoaded chooses between replacing and appending by
 * whether the cursor was empty, then stores the next cursor.
 */
package com.dratetia.libraries.clwelfare.ui.goods;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.model.GoodsBase;
import com.dratetia.libraries.clwelfare.model.WelfareItem;
import com.dratetia.libraries.clwelfare.utils.list.DataCallback;
import com.dratetia.libraries.clwelfare.utils.list.ItemListAdapter;
import com.dratetia.libraries.clwelfare.utils.list.LoadingListFragment;
import com.dratetia.libraries.clwelfare.utils.provider.GoodsItemProvider;
import com.dratetia.libraries.clwelfare.widgets.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按游标分页的两列商品列表（搜索结果、全部商品、专题商品共用）：游标为 null 时是第一页，
 * 不足一页说明没有更多
 */
abstract class GoodsPageFragment extends LoadingListFragment {

    static final int PAGE_SIZE = 20;

    /** 下一页的游标，null 表示第一页 */
    protected String cursor;
    private ClToolbar titleBar;

    @Override
    public void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);
        View header = View.inflate(getActivity(), R.layout.clwelfare_include_title_top, null);
        titleBar = (ClToolbar) header.findViewById(R.id.clwelfare_navigationbar);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        getTopView().addView(header);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer row spans both columns; every other row takes one.
                return getAdapter().getItemViewType(position) == ItemListAdapter.FOOTER_VIEW_TYPE ? 2 : 1;
            }
        });
        getRecyclerView().setLayoutManager(layoutManager);
        setHasLoadMore(true);
        getLoadingView().setListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                // A retry from the full-screen error starts over from the first page.
                cursor = null;
                setLoading(true);
                loadPage();
            }
        });
        setLoading(true);
        cursor = null;
        loadPage();
    }

    protected void setTitle(String title) {
        titleBar.setTitle(title);
    }

    /** 请求游标所在的一页，结果交给 onPageLoaded 或 onPageFailed */
    protected abstract void loadPage();

    protected void onPageLoaded(List<? extends GoodsBase> goods, String nextCursor) {
        if (getActivity() == null) {
            return;
        }
        // cursor still holds the value this page was requested with, because it is replaced only
        // at the end of this method.
        boolean firstPage = TextUtils.isEmpty(cursor);
        List<WelfareItem> items = new ArrayList<>();
        if (goods != null) {
            items.addAll(goods);
        }
        if (firstPage) {
            // An empty first page shows the no-result view and returns early, so the cursor stays
            // null.
            if (items.isEmpty()) {
                showError(R.drawable.clwelfare_icon_search_no_result, getString(R.string.clwelfare_no_data));
                hideFooter();
                stopRefresh();
                return;
            }
            setLoading(false);
            setItem(items);
        } else {
            appendItems(items);
        }
        // A page shorter than PAGE_SIZE ends paging: 20 items keep the load-more footer, 19 hide
        // it.
        if (items.size() < PAGE_SIZE) {
            hideFooter();
        } else {
            resetFooter();
        }
        cursor = nextCursor;
    }

    protected void onPageFailed(String message) {
        if (getActivity() == null) {
            return;
        }
        stopRefresh();
        // Whether the failed page was the first (empty cursor) is passed on. The cursor is not
        // changed, so a retry asks for the same page.
        setLoadResult(TextUtils.isEmpty(cursor), message);
    }

    @Override
    public void bindDataList(DataCallback<List<WelfareItem>> callback) {
        // Rows are built by GoodsItemProvider.
        callback.setProvider(new GoodsItemProvider(this, 2));
    }

    @Override
    public void onRefresh() {
        cursor = null;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    @Override
    public void onReload() {
        cursor = null;
        loadPage();
    }
}
