/*
 * Shows one category's goods for a price range as a two-column grid, paged by a server cursor: a
 * null cursor requests the first page and replaces the list, and any other cursor appends the next
 * page. The first load waits until the page is visible, through either initPage or
 * setUserVisibleHint, and the loaded flag keeps it to one. While resumed, the fragment is
 * registered on the default EventBus and reloads from the top when an IntHolder brings a new
 * session or sort value. Each request cancels the previous one, and callbacks from any call other
 * than pendingCall are dropped.
 */
package com.dratetia.libraries.clwelfare.ui.goods;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.data.IntHolder;
import com.dratetia.libraries.clwelfare.model.PriceCategoryGoods;
import com.dratetia.libraries.clwelfare.model.WelfareItem;
import com.dratetia.libraries.clwelfare.utils.list.DataCallback;
import com.dratetia.libraries.clwelfare.utils.list.LoadingListFragment;
import com.dratetia.libraries.clwelfare.utils.provider.GoodsItemProvider;
import com.dratetia.libraries.clwelfare.widgets.LoadingView;
import com.dratetia.support.cldata.CLData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 清单明细  商品列表
 */
public class GoodsListFragment extends LoadingListFragment {
    /**
     * Values sent as the session argument of the goods request; FreeShipFragment posts 0, 1, 2 or
     * 4 through IntHolder, and the posted value replaces the current session here.
     */
    public static final int SESSION_ALL = 0;
    public static final int SESSION_NEW = 1;
    public static final int SESSION_HOT = 2;
    public static final int SESSION_LIMITED = 4;

    /**
     * Requested page size; a page shorter than this is treated as the last one and hides the
     * footer.
     */
    public static final int PAGE_SIZE = 20;
    public static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_SESSION = "session";
    /**
     * Cursor value that means first page; the comparisons use TextUtils.equals, which treats two
     * nulls as equal.
     */
    private static final String NULL_STRING = null;

    private ChepingouApi api;

    /**
     * Latest request; responses from any other call are ignored.
     */
    private Call<PriceCategoryGoods> pendingCall;
    private String categoryId;
    private String cursor;

    // 标记是否加载过
    private boolean loaded;

    //列表不在屏幕上的时候不刷新列表数据
    private boolean visibleToUser;

    /**
     * Last session value used for a request, reused by refresh, load-more and retry.
     */
    private int session = SESSION_ALL;

    private String priceMax;
    private String priceMin;

    public static GoodsListFragment newInstance(String categoryId, int session, String priceMin, String priceMax) {
        GoodsListFragment pageFragment = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY_ID, categoryId);
        bundle.putInt(KEY_SESSION, session);
        bundle.putString(FreeShipFragment.EXTRA_PRICE_MIN, priceMin);
        bundle.putString(FreeShipFragment.EXTRA_PRICE_MAX, priceMax);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    protected void initViews(ViewGroup rootView) {
        // Arguments are read before the base initialization, so categoryId, session and the price
        // range are set before anything super.initViews runs.
        getParams();
        super.initViews(rootView);
    }

    @Subscribe
    public void onEvent(IntHolder intHolder) {
        // The cursor is reset even on pages not on screen, so a hidden page restarts from the
        // first page on its next load, with its old session. Only the visible page scrolls to the
        // top and reloads with the posted value.
        cursor = NULL_STRING;
        if (visibleToUser) {
            getRecyclerView().scrollToPosition(0);
            loadPage(intHolder.getValue());
        }
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);
        initApi();

        initRecyclerView();

        // Loads here only if the page is already visible when initialized; otherwise
        // setUserVisibleHint triggers the first load.
        if (getUserVisibleHint() && !loaded) {
            setLoading(true);
            cursor = NULL_STRING;
            loaded = true;
            loadPage(session);
        }
    }

    private void initApi() {
        api = CLData.create(ChepingouApi.class);
    }

    private void getParams() {
        if (getArguments() != null) {
            categoryId = getArguments().getString(KEY_CATEGORY_ID);
            session = getArguments().getInt(KEY_SESSION);
            // Defaults apply only when the arguments lack these values; an empty string is kept as
            // it is.
            priceMin = getArguments().getString(FreeShipFragment.EXTRA_PRICE_MIN, "0");
            priceMax = getArguments().getString(FreeShipFragment.EXTRA_PRICE_MAX, "9.9");
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from the first page; load-more below keeps the cursor from the last
        // response.
        cursor = NULL_STRING;
        loadPage(session);
    }

    @Override
    public void onLoadMore() {
        loadPage(session);
    }

    @Override
    public void onReload() {

    }

    @Override
    public void bindDataList(DataCallback<List<WelfareItem>> callback) {
        callback.setProvider(new GoodsItemProvider(this, 2));
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        cursor = NULL_STRING;
        setHasLoadMore(true);

        // Two columns: items whose view type is Integer.MIN_VALUE take both spans, and every other
        // item takes one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = 1;
                switch (getAdapter().getItemViewType(position)) {
                    case Integer.MIN_VALUE:
                        spanCount = 2;
                        break;
                    default:
                        break;
                }
                return spanCount;
            }
        });
        getRecyclerView().setLayoutManager(gridLayoutManager);

        getLoadingView().setListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the last request with the current cursor and session.
                loadPage(session);
            }
        });
    }

    private void loadPage(int session) {
        // Stores the session so that later refresh, load-more and retry calls reuse it.
        this.session = session;
        // Cancelling the previous call keeps an older page from landing after a newer request,
        // e.g. when the sort changes mid-load.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = api.getPriceColumnCategoryGoods(cursor, priceMin, priceMax, session, PAGE_SIZE, categoryId);
        pendingCall.enqueue(new Callback<PriceCategoryGoods>() {
                    @Override
                    public void onResponse(Call<PriceCategoryGoods> call, Response<PriceCategoryGoods> response) {
                        if (call != pendingCall) {
                            return;
                        }
                        final PriceCategoryGoods priceCategoryGoods = response.body();
                        if (priceCategoryGoods == null) {
                            onFailure(call, null);
                            return;
                        }
                        if (priceCategoryGoods.getCode() == 0 && priceCategoryGoods.getData() != null && priceCategoryGoods.getData().getList() != null) {
                            List<WelfareItem> items = new ArrayList<>();
                            items.addAll(priceCategoryGoods.getData().getList());
                            // A null cursor marks the first page: the list is replaced and the
                            // loading state is cleared. Otherwise the page is appended.
                            if (TextUtils.equals(cursor, NULL_STRING)) {
                                setLoading(false);
                                setItem(items);
                            } else {
                                appendItems(items);
                            }
                            //当返回数据少于一页的数量时，隐藏尾部
                            if (PAGE_SIZE > priceCategoryGoods.getData().getList().size()) {
                                hideFooter();
                            } else {
                                // A full page of 20 keeps the footer ready for another load-more.
                                resetFooter();
                                stopFooterLoading();
                            }
                            // The cursor advances only after the items are applied, so the
                            // first-page check above sees the cursor this request was made with.
                            cursor = priceCategoryGoods.getData().getPos();
                        } else {
                            // The first argument tells the base class whether the failure hit the
                            // first page or a later one.
                            setLoadResult(TextUtils.equals(cursor, NULL_STRING), priceCategoryGoods.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<PriceCategoryGoods> call, Throwable t) {
                        if (call != pendingCall) {
                            return;
                        }
                        setLoadResult(TextUtils.equals(cursor, NULL_STRING), null);
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            // categoryId stays null until getParams runs, so a visibility change before
            // initialization leaves the first load to initPage.
            if (!loaded && categoryId != null) {
                cursor = NULL_STRING;
                loaded = true;
                loadPage(session);
            }
        } else {
            visibleToUser = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice, which EventBus rejects; onPause unregisters, so
        // events posted while paused are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
