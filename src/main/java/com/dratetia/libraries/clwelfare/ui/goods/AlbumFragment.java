/*
 * Fills the shared goods page with the goods of one special topic and titles the page from the
 * topic's details. The special id, and an optional goods id to put first, come from the fragment
 * arguments. loadPage sends them with the base class cursor and page size, and hands the reply to
 * onPageLoaded or onPageFailed.
 */
package com.dratetia.libraries.clwelfare.ui.goods;

import android.os.Bundle;
import android.text.TextUtils;

import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.model.NewGoodsList;
import com.dratetia.libraries.clwelfare.model.SpecialDetails;
import com.dratetia.support.cldata.CLData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 专题详情：专题标题和专题里的商品（可指定置顶的商品）
 */
public class AlbumFragment extends GoodsPageFragment {

    private static final String ARG_SPECIAL_ID = "arg_special_id";
    private static final String ARG_FIRST_GOODS_ID = "arg_first_goods_id";
    private static final String ARG_SHOW_BOTTOM = "arg_show_bottom";

    public static AlbumFragment newInstance(String specialId, String firstGoodsId, String showBottom) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SPECIAL_ID, specialId);
        args.putString(ARG_FIRST_GOODS_ID, firstGoodsId);
        args.putString(ARG_SHOW_BOTTOM, showBottom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        // super.initPage builds the title bar and issues the first loadPage, so setTitle finds the
        // bar ready; the details request runs alongside that first page.
        super.initPage(savedInstanceState);
        CLData.create(ChepingouApi.class).getSpecialDetails(getArguments().getString(ARG_SPECIAL_ID))
                .enqueue(new Callback<SpecialDetails>() {
                    @Override
                    public void onResponse(Call<SpecialDetails> call, Response<SpecialDetails> response) {
                        SpecialDetails details = response.body();
                        // A detached fragment, a non-zero code or an empty title leaves the title
                        // unchanged.
                        if (getActivity() != null && details != null && details.getCode() == 0
                                && details.data != null && !TextUtils.isEmpty(details.data.title)) {
                            setTitle(details.data.title);
                        }
                    }

                    @Override
                    public void onFailure(Call<SpecialDetails> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void loadPage() {
        Bundle args = getArguments();
        // The first goods id is sent with every page, not only the first one.
        CLData.create(ChepingouApi.class).getNewGoodsInSpecial(args.getString(ARG_SPECIAL_ID),
                args.getString(ARG_FIRST_GOODS_ID), cursor, PAGE_SIZE).enqueue(new Callback<NewGoodsList>() {
            @Override
            public void onResponse(Call<NewGoodsList> call, Response<NewGoodsList> response) {
                NewGoodsList result = response.body();
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    // getPos becomes the cursor for the next request.
                    onPageLoaded(result.getData().getList(), result.getData().getPos());
                } else {
                    onPageFailed(result == null ? null : result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<NewGoodsList> call, Throwable t) {
                // A network failure passes null, so the base class falls back to its own message.
                onPageFailed(null);
            }
        });
    }
}
