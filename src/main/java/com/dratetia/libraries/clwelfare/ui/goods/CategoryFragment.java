/*
 * Shows a category screen as one grid list: it first fetches all categories, then adds a "猜你喜欢"
 * section of recommended goods fetched page by page with a cursor. A refresh starts again from the
 * category fetch, while load-more fetches only the next goods page. dataList2 serves both fetches.
 * On the first goods page it holds the categories plus the goods and goes to setItem. On later
 * pages it is cleared and reused to pass just the new page to appendItems. When goods fail,
 * loadFallback decides whether the categories alone are still shown.
 */
package com.dratetia.libraries.clwelfare.ui.goods;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.common.Analytics;
import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.model.CategoryList;
import com.dratetia.libraries.clwelfare.model.GoodsListResponse2;
import com.dratetia.libraries.clwelfare.model.NamedItem;
import com.dratetia.libraries.clwelfare.model.SectionTitleItem;
import com.dratetia.libraries.clwelfare.model.WelfareItem;
import com.dratetia.libraries.clwelfare.ui.ClwelfareContainerActivity;
import com.dratetia.libraries.clwelfare.utils.adapter.GoodsItemAdapter;
import com.dratetia.libraries.clwelfare.utils.adapter.SectionTitleAdapter;
import com.dratetia.libraries.clwelfare.utils.adapter.SortAdapter;
import com.dratetia.libraries.clwelfare.utils.list.DataCallback;
import com.dratetia.libraries.clwelfare.utils.list.LoadingListFragment;
import com.dratetia.support.cldata.CLData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分类
 */

public class CategoryFragment extends LoadingListFragment {
    /**
     * View types registered in bindDataList; the span lookup in initViews gives TYPE_HEADER items
     * 2 of 6 columns and TYPE_CATEGORY items 3.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_FOOTER = 3;
    /**
     * A null cursor marks the first page; TextUtils.equals treats two nulls as equal, so the
     * first-page checks hold after a reset.
     */
    private static final String DEFAULT_POS = null;
    /**
     * Goods page size; a page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    private TextView searchText;
    private RelativeLayout searchBar;
    private ChepingouApi api;

    /**
     * Created in initViews; it must exist before loadCategories runs, because that method clears
     * it first.
     */
    private List<WelfareItem> dataList2;
    private ClToolbar toolbar3;
    /**
     * Position returned with the last goods page and sent back to get the next one; reset to
     * DEFAULT_POS by loadCategories.
     */
    private String cursor = DEFAULT_POS;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    public CategoryFragment() {
    }

    /**
     * Order matters: loadCategories uses both api and dataList2, which the two calls before it set
     * up.
     */
    @Override
    public void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);
        initApi();
        initViews();
        loadCategories();
    }

    private void initApi() {
        api = CLData.create(ChepingouApi.class);
    }

    /**
     * A refresh reloads the categories too, because loadCategories is what clears the list and
     * resets the cursor.
     */
    @Override
    public void onRefresh() {
        loadCategories();
    }

    /**
     * Continues goods paging from the current cursor without touching the categories.
     */
    @Override
    public void onLoadMore() {
        loadGoods();
    }

    @Override
    public void onReload() {

    }

    /**
     * Maps each view type to its adapter: sort rows, goods items and section titles.
     */
    @Override
    public void bindDataList(DataCallback<List<WelfareItem>> dataCallback) {
        dataCallback.register(TYPE_HEADER, new SortAdapter(getActivity()));
        dataCallback.register(TYPE_CATEGORY, new GoodsItemAdapter(CategoryFragment.this, 1));
        dataCallback.register(TYPE_FOOTER, new SectionTitleAdapter());
    }

    /**
     * Clears the list and the cursor before requesting, so the next goods response counts as a
     * first page. Categories are only added to dataList2 here. loadGoods later shows them together
     * with the first goods page, or loadFallback shows them alone.
     */
    private void loadCategories() {
        dataList2.clear();
        cursor = DEFAULT_POS;
        rootView.setBackgroundColor(Color.parseColor("#f9f9f9"));
        api.getAllCategories().enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                CategoryList data = response.body();
                List<NamedItem> itemList = data.data;
                // A non-zero code or a missing list stops here with the server's message, and
                // goods are then not requested.
                if (data.getCode() != 0 || itemList == null) {
                    showErrorMessage(data.getMsg());
                } else {
                    dataList2.addAll(itemList);
                    loadGoods();
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                showNetworkError();
            }
        });
    }

    /**
     * Requests PAGE_SIZE goods after the cursor; a failure, a non-zero code or an empty page all
     * go to loadFallback.
     */
    private void loadGoods() {
        api.getLikedGoods(cursor, PAGE_SIZE).enqueue(new Callback<GoodsListResponse2>() {
            @Override
            public void onResponse(Call<GoodsListResponse2> call, Response<GoodsListResponse2> response) {
                GoodsListResponse2 data = response.body();
                if (data.getCode() != 0 || data.getData() == null || data.getData().getList() == null || data.getData().getList().isEmpty()) {
                    loadFallback();
                    return;
                }
                setLoading(false);
                // First page: the section title and goods go after the categories already in
                // dataList2, and setItem replaces the shown list with all of it.
                if (TextUtils.equals(cursor, DEFAULT_POS)) {
                    dataList2.add(new SectionTitleItem("猜你喜欢"));
                    dataList2.addAll(data.getData().getList());
                    setItem(dataList2);
                } else {
                    // Later page: dataList2 is emptied so that appendItems gets only the new
                    // goods, e.g. the second 20 items rather than the categories plus all 40.
                    dataList2.clear();
                    dataList2.addAll(data.getData().getList());
                    appendItems(dataList2);
                }

                // Example: 12 goods with PAGE_SIZE 20 means no further page, so the footer is
                // hidden; exactly 20 keeps the footer ready for load-more.
                if (PAGE_SIZE > data.getData().getList().size()) {
                    hideFooter();
                } else {
                    resetFooter();
                    stopFooterLoading();
                }
                // Updated last, so the first-page check above still sees the cursor that was sent.
                cursor = data.getData().getPos();
            }

            @Override
            public void onFailure(Call<GoodsListResponse2> call, Throwable t) {
                loadFallback();
            }
        });
    }

    private void loadFallback() {
        // A later page only hides the footer. On the first page, categories already loaded are
        // shown without the goods section and the footer is hidden; only an empty list shows the
        // network error.
        if (!TextUtils.equals(cursor, DEFAULT_POS)) {
            hideFooter();
        } else if (!dataList2.isEmpty()) {
            setLoading(false);
            setItem(dataList2);
            hideFooter();
        } else {
            showNetworkError();
        }
    }

    /**
     * Builds the fixed top header with the toolbar and search entry, creates dataList2 and
     * installs a 6-column grid.
     */
    private void initViews() {
        setHasLoadMore(true);
        setLoading(true);
        View headerView = View.inflate(getActivity(), R.layout.clwelfare_row_sort_top, null);
        toolbar3 = (ClToolbar) headerView.findViewById(R.id.clwelfare_navigationbar);
        searchText = (TextView) headerView.findViewById(R.id.clwelfare_search_bar_text);
        searchBar = (RelativeLayout) headerView.findViewById(R.id.clwelfare_searchbar);
        toolbar3.setTitle("分类");
        toolbar3.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The text and the bar around it log the same event and open the container with type 0, so
        // a tap anywhere on the bar acts the same way.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEventWithValue(getContext(), "604_classspso", "搜索框");
                ClwelfareContainerActivity.launchByType(getContext(), 0);
            }
        });
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEventWithValue(getContext(), "604_classspso", "搜索框");
                ClwelfareContainerActivity.launchByType(getContext(), 0);
            }
        });
        getTopView().addView(headerView);

        dataList2 = new ArrayList<>();
        final GridLayoutManager categoryLayoutManager2 = new GridLayoutManager(getActivity(), 6);
        // Spans out of 6: TYPE_HEADER takes 2 (three per row), TYPE_CATEGORY takes 3 (two per
        // row), and any other type, such as TYPE_FOOTER, takes a full row.
        categoryLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getAdapter().getItemViewType(position);
                int span = 6;
                switch (type) {
                    case CategoryFragment.TYPE_HEADER:
                        span = 2;
                        break;
                    case CategoryFragment.TYPE_CATEGORY:
                        span = 3;
                        break;
                }
                return span;
            }
        });
        getRecyclerView().setLayoutManager(categoryLayoutManager2);
        setHasLoadMore(true);
    }
}
