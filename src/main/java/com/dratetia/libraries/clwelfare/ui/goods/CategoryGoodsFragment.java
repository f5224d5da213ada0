/*
 * Lists the goods of one category, passed in through newInstance arguments, in a two-column grid
 * with sort controls in a fixed header. Every load goes through loadGoods, which pages with a
 * cursor and sends the current sortType. Opening the page, refreshing or changing the sort resets
 * the cursor so the result replaces the list, while load-more appends. Only the latest request may
 * update the screen: each new one cancels the previous one, and callbacks from any other call are
 * dropped. The toolbar title comes from the category name in the response.
 */
package com.dratetia.libraries.clwelfare.ui.goods;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.model.CategoryDetails;
import com.dratetia.libraries.clwelfare.model.WelfareItem;
import com.dratetia.libraries.clwelfare.utils.ToastUtils;
import com.dratetia.libraries.clwelfare.utils.adapter.GoodsItemAdapter;
import com.dratetia.libraries.clwelfare.utils.list.DataCallback;
import com.dratetia.libraries.clwelfare.utils.list.LoadingListFragment;
import com.dratetia.support.cldata.CLData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分类下的商品列表
 */
public class CategoryGoodsFragment extends LoadingListFragment {
    /**
     * 无排序
     */
    public static final int SORT_DEFAULT = 0;

    /**
     * 按价格升序排列
     */
    public static final int SORT_PRICE_ASC = 1;

    /**
     * 价格降序排列
     */
    public static final int SORT_PRICE_DESC = 2;

    /**
     * Sort by sales, chosen through the radio child at index 2.
     */
    public static final int SORT_SALES = 4;

    /**
     * 分类id
     */
    public static final String ARG_CATEGORY_ID = "category_id";

    /**
     * 列表项类型
     */
    public static final String ARG_TYPE = "extra_type";

    /**
     * Builds the fragment with its category id and the item type later given to GoodsItemAdapter;
     * getParams reads both back.
     */
    public static CategoryGoodsFragment newInstance(String categoryId, int type) {
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_ID, categoryId);
        args.putInt(ARG_TYPE, type);
        CategoryGoodsFragment fragment = new CategoryGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only view type registered, so every goods item uses it.
     */
    private static final int DEFAULT_VIEW_TYPE = 1;

    private static final int PAGE_SIZE = 20;

    private static final String DEFAULT_POS = null;

    private String categoryId;

    /**
     * Position from the last page; null (DEFAULT_POS) means the next response starts a new list.
     */
    private String cursor;

    private RadioGroup sortGroup;

    private RadioButton priceButton;

    /**
     * Sent with every request and changed only by the sort controls.
     */
    private int sortType = SORT_DEFAULT;

    private ClToolbar toolbar4;

    private ChepingouApi api;

    /**
     * The latest request issued; callbacks from other calls are ignored so that a slow older page
     * cannot overwrite a newer sort.
     */
    private Call<CategoryDetails> pendingCall;

    /**
     * Item type for GoodsItemAdapter; it is 3 unless the arguments supply one.
     */
    private int type = 3;

    /**
     * api and categoryId must be set before loadGoods, which does nothing without a category id.
     */
    @Override
    public void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);

        initApi();

        getParams();

        initViews();

        cursor = DEFAULT_POS;

        loadGoods();
    }

    private void initViews() {
        setHasLoadMore(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getAdapter().getItemViewType(position);
                int span = 2;
                switch (type) {
                    case DEFAULT_VIEW_TYPE:
                        span = 1;
                        break;
                }
                return span;
            }
        });
        getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 2));

        View headerView = View.inflate(getActivity(), R.layout.clwelfare_include_sort_detail_top, null);
        toolbar4 = (ClToolbar) headerView.findViewById(R.id.clwelfare_navigationbar);
        toolbar4.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        sortGroup = (RadioGroup) headerView.findViewById(R.id.rbSession);
        priceButton = (RadioButton) headerView.findViewById(R.id.rbPrice);
        getTopView().addView(headerView);

        // Toggles the price order. From ascending it goes to descending, and from any other sort
        // to ascending, e.g. 0 -> 1 -> 2 -> 1, with the arrow icon to match. The list then scrolls
        // to the top and reloads from the first page.
        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortType == SORT_PRICE_ASC) {
                    sortType = SORT_PRICE_DESC;
                    priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.clwelfare_price_down), null);
                } else {
                    sortType = SORT_PRICE_ASC;
                    priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.clwelfare_price_up), null);
                }
                cursor = DEFAULT_POS;
                getRecyclerView().scrollToPosition(0);
                loadGoods();
            }
        });
        // Index 0 selects no sort and index 2 selects sales. The price icon goes back to its
        // neutral selector, and the list reloads from the first page at the top.
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) sortGroup.findViewById(checkedId);
                int index = sortGroup.indexOfChild(checkedRadioButton);
                if (checkedRadioButton == null && index < 0 && !checkedRadioButton.isChecked()) {
                    return;
                }
                // A check on the child at index 1 leaves both the sort and the list unchanged.
                if (index == 1) {
                    return;
                }
                priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.clwelfare_selector_price), null);
                if (index == 0) {
                    sortType = SORT_DEFAULT;
                } else if (index == 2) {
                    sortType = SORT_SALES;
                }
                cursor = DEFAULT_POS;
                getRecyclerView().scrollToPosition(0);
                loadGoods();
            }
        });
    }

    /**
     * Without arguments categoryId stays null, and no request is made.
     */
    private void getParams() {
        // 获取参数
        if (getArguments() != null) {
            categoryId = getArguments().getString(ARG_CATEGORY_ID);
            type = getArguments().getInt(ARG_TYPE, 3);
        }
    }

    private void initApi() {
        api = CLData.create(ChepingouApi.class);
    }

    /**
     * Requires a category id; with an empty one, every load, refresh and load-more does nothing.
     */
    private void loadGoods() {
        if (!TextUtils.isEmpty(categoryId)) {
            Call<CategoryDetails> call = api.getCategoryDetails(cursor, PAGE_SIZE, sortType, categoryId);
            // Cancelling the earlier call keeps overlapping loads, such as quick sort taps, from
            // both reaching the list.
            if (pendingCall != null) {
                pendingCall.cancel();
            }
            pendingCall = call;
            call.enqueue(new Callback<CategoryDetails>() {
                @Override
                public void onResponse(Call<CategoryDetails> call, Response<CategoryDetails> response) {
                    // Drops responses from any call other than the latest one.
                    if (call != pendingCall) {
                        return;
                    }
                    CategoryDetails data = response.body();
                    if (data.getCode() == 0 && data.data != null && data.data.goods != null && !data.data.goods.isEmpty()) {
                        CategoryDetails.DetailsData detailsData = data.data;
                        // The goods are copied into a new list before being handed over; the first
                        // page replaces the shown items, and later pages are appended.
                        List<WelfareItem> tempItems = new ArrayList<>();
                        tempItems.addAll(detailsData.goods);
                        if (TextUtils.equals(cursor, DEFAULT_POS)) {
                            setItem(tempItems);
                        } else {
                            appendItems(tempItems);
                        }
                        // Fewer than 20 goods means this is the last page, so the footer is
                        // hidden.
                        if (PAGE_SIZE > data.data.goods.size()) {
                            hideFooter();
                        } else {
                            resetFooter();
                            stopFooterLoading();
                        }

                        if (data.data.name != null) {
                            toolbar4.setTitle(data.data.name);
                        }

                        // The cursor only advances after a non-empty page; on an error it stays,
                        // so load-more asks for the same page again.
                        cursor = detailsData.pos;
                    } else {
                        // An empty or failed first page shows the empty state; on a later page
                        // only the server's message appears, as a toast.
                        if (TextUtils.equals(cursor, DEFAULT_POS)) {
                            showError(R.drawable.clwelfare_icon_search_no_result, "暂无数据");
                        } else {
                            ToastUtils.show(getContext(), data.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<CategoryDetails> call, Throwable t) {
                    // Retrofit also reports a cancelled call through onFailure; this check drops
                    // those along with any other stale call.
                    if (call != pendingCall) {
                        return;
                    }
                    showNetworkError();
                    setLoadResult(TextUtils.equals(cursor, DEFAULT_POS), null);
                }
            });
        }
    }

    /**
     * Restarts from the first page with the current sort.
     */
    @Override
    public void onRefresh() {
        cursor = DEFAULT_POS;
        loadGoods();
    }

    @Override
    public void onLoadMore() {
        loadGoods();
    }

    @Override
    public void onReload() {

    }

    @Override
    public void bindDataList(DataCallback<List<WelfareItem>> dataCallback) {
        dataCallback.register(DEFAULT_VIEW_TYPE, new GoodsItemAdapter(this, type));
    }
}
