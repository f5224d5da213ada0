/*
 * Loads the all-goods list page by page for GoodsPageFragment. loadPage asks
 * ChepingouApi.getAllGoods for one page, using the inherited cursor and PAGE_SIZE. It passes the
 * goods and the returned pos to onPageLoaded, or any failure to onPageFailed. A start time in
 * seconds is taken for the first page and sent again with each later page of the same pass.
 */
package com.dratetia.libraries.clwelfare.ui.goods;

import android.os.Bundle;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.model.GoodsList;
import com.dratetia.libraries.clwelfare.utils.ServerTime;
import com.dratetia.support.cldata.CLData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 全部商品（车主必备）
 */
public class SearchListFragment extends GoodsPageFragment {

    /** 第一页请求的时间，翻页时保持不变 */
    private String startTime;

    public static SearchListFragment newInstance() {
        return new SearchListFragment();
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);
        setTitle(getString(R.string.clwelfare_all_goods));
    }

    @Override
    protected void loadPage() {
        // A null cursor means the first page or a refresh, so the time is taken anew. Later pages
        // send the same value as the first page did.
        if (cursor == null || startTime == null) {
            startTime = String.valueOf(ServerTime.currentTime());
        }
        CLData.create(ChepingouApi.class).getAllGoods(cursor, startTime, PAGE_SIZE).enqueue(new Callback<GoodsList>() {
            @Override
            public void onResponse(Call<GoodsList> call, Response<GoodsList> response) {
                GoodsList result = response.body();
                // Only a body with code 0 and data counts as success. The returned pos is handed
                // on together with the goods.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    onPageLoaded(result.getData().getGoods(), result.getData().getPos());
                } else {
                    // A missing body gives a null message; otherwise the server's msg is passed
                    // on.
                    onPageFailed(result == null ? null : result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<GoodsList> call, Throwable t) {
                onPageFailed(null);
            }
        });
    }
}
