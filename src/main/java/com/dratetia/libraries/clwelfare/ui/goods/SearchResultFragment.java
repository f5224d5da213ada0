/*
 * Shows goods found for a keyword, optionally sorted by a type and limited to a price range,
 * paging through GoodsPageFragment. The factory stores the keyword, type and price bounds in the
 * arguments Bundle, reusing FreeShipFragment's key names. initPage titles the page with the
 * keyword. Each loadPage call reads the values back and sends them with the inherited cursor to
 * ChepingouApi.searchGoods. Results go to onPageLoaded; error replies and network failures go to
 * onPageFailed.
 */
package com.dratetia.libraries.clwelfare.ui.goods;

import android.os.Bundle;

import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.model.SearchGoodsResult;
import com.dratetia.support.cldata.CLData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索结果：关键词下的商品，可带排序类型和价格区间
 */
public class SearchResultFragment extends GoodsPageFragment {

    private static final String ARG_KEYWORD = "arg_keyword";
    private static final String ARG_TYPE = "arg_type";

    public static SearchResultFragment newInstance(String keyword) {
        // A plain search stores null for the sort type and for both price bounds.
        return newInstanceWithFilters(keyword, null, null, null);
    }

    public static SearchResultFragment newInstanceWithFilters(String keyword, String type, String priceMin, String priceMax) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, keyword);
        args.putString(ARG_TYPE, type);
        // The price keys are borrowed from FreeShipFragment rather than declared here.
        args.putString(FreeShipFragment.EXTRA_PRICE_MIN, priceMin);
        args.putString(FreeShipFragment.EXTRA_PRICE_MAX, priceMax);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);
        // Assumes the fragment was built by one of the factories, which always set the arguments.
        setTitle(getArguments().getString(ARG_KEYWORD));
    }

    @Override
    protected void loadPage() {
        Bundle args = getArguments();
        // Sends the stored keyword, the cursor, a fixed 0, PAGE_SIZE and the three filters. Null
        // filters are passed through as null.
        CLData.create(ChepingouApi.class).searchGoods(args.getString(ARG_KEYWORD), cursor, 0, PAGE_SIZE,
                args.getString(ARG_TYPE), args.getString(FreeShipFragment.EXTRA_PRICE_MIN),
                args.getString(FreeShipFragment.EXTRA_PRICE_MAX)).enqueue(new Callback<SearchGoodsResult>() {
            @Override
            public void onResponse(Call<SearchGoodsResult> call, Response<SearchGoodsResult> response) {
                SearchGoodsResult result = response.body();
                // Success needs a body with code 0 and data. Its list and pos are passed on to
                // onPageLoaded.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    onPageLoaded(result.getData().getList(), result.getData().getPos());
                } else {
                    onPageFailed(result == null ? null : result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SearchGoodsResult> call, Throwable t) {
                onPageFailed(null);
            }
        });
    }
}
