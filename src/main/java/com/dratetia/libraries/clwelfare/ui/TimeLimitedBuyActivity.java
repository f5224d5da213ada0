/*
 * Shows flash-sale sessions as a row of tabs and the goods of the selected session as a
 * cursor-paged list. setupContent wires the list, its footer and the loading view, then starts
 * loadPage and loadSessions together. The session reply rebuilds the tabs and the reminder switch,
 * and a tab click goes through selectSession, which resets the paging state before loading again.
 * The goods list, cursor, hasMore and loading flags are shared by all these paths, and a page
 * reply is dropped when the session has changed since it was requested. Tab countdowns are
 * released whenever the tabs are rebuilt and when the activity is destroyed.
 */
package com.dratetia.libraries.clwelfare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.model.AlertListResponse;
import com.dratetia.libraries.clwelfare.model.GoodsListResponse;
import com.dratetia.libraries.clwelfare.model.OpenAlertResponse;
import com.dratetia.libraries.clwelfare.model.PromotionItem;
import com.dratetia.libraries.clwelfare.model.WelfareItem;
import com.dratetia.libraries.clwelfare.utils.adapter.GoodsItemAdapter;
import com.dratetia.libraries.clwelfare.utils.list.DataCallback;
import com.dratetia.libraries.clwelfare.widgets.FooterView;
import com.dratetia.libraries.clwelfare.widgets.LoadingView;
import com.dratetia.libraries.clwelfare.widgets.TimeLimitedBuyTab;
import com.dratetia.libraries.clwelfare.widgets.time.CountDownTimeListener;
import com.dratetia.support.cldata.CLData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 限时限量：上方是各场次（TimeLimitedBuyTab，进行中的带倒计时），点一场换成它的商品；商品按游标分页，滚到底部加载下一页。
 * 开抢提醒可开关。
 */
public class TimeLimitedBuyActivity extends BaseWelfareActivity {

    private static final String EXTRA_SESSION_ID = "extra_session_id";
    /**
     * Page size asked of the server; a page shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 20;

    public static void launch(Context context, String sessionId) {
        Intent intent = new Intent(context, TimeLimitedBuyActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private LoadingView loadingView;
    private FooterView footerView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Goods of the current session only; selectSession clears it.
     */
    private final List<WelfareItem> goods = new ArrayList<>();
    /**
     * Cursor for the next page as returned by the server; null asks for the first page.
     */
    private String cursor;
    private boolean hasMore = true;
    /**
     * True while a page request is in flight, so loadPage never sends two at once.
     */
    private boolean loading;
    private String sessionId;
    private LinearLayout tabsLayout;
    private TextView noticeView;
    /**
     * Reminder state as last reported by the server; a click on the notice sends the opposite.
     */
    private boolean noticeOpen;
    private final List<TimeLimitedBuyTab> tabs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.clwelfare_activity_time_limited_buy;
    }

    @Override
    protected void setupContent() {
        initToolbar();
        toolbar.setTitle(getString(R.string.clwelfare_time_limited_buy));
        loadingView = (LoadingView) findViewById(R.id.clwelfare_loading_view);
        RecyclerView list = (RecyclerView) findViewById(R.id.clwelfare_time_limited_buy_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        footerView = new FooterView(this);
        footerView.setListener(new FooterView.FooterListener() {
            @Override
            public void onRetry() {
                loadPage();
            }
        });
        final DataCallback<List<WelfareItem>> callback = new DataCallback<>();
        callback.setProvider(new GoodsItemAdapter(null, 4));
        // Goods rows are created and bound by the callback; view type 0 is the footer row placed
        // right after the last goods item.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    return new RecyclerView.ViewHolder(footerView) {
                    };
                }
                return callback.createViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The footer is one shared view with nothing to bind.
                if (holder.itemView != footerView) {
                    callback.bindViewHolder(goods, position, holder);
                }
            }

            @Override
            public int getItemViewType(int position) {
                return position == goods.size() ? 0 : callback.getItemViewType(goods, position);
            }

            @Override
            public int getItemCount() {
                // There are no rows while goods is empty, so the loading view is the only content;
                // otherwise one footer row is added while more pages may exist, e.g. 20 goods with
                // hasMore gives 21 rows.
                return goods.isEmpty() ? 0 : goods.size() + (hasMore ? 1 : 0);
            }
        };
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Asks for the next page once scrolling stops with the last row visible; loadPage
                // itself ignores the call while loading or when nothing is left.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
        loadingView.setListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadPage();
            }
        });
        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        tabsLayout = (LinearLayout) findViewById(R.id.clwelfare_time_limited_buy_tabs);
        noticeView = (TextView) findViewById(R.id.clwelfare_time_limited_buy_notice);
        noticeView.setOnClickListener(this);
        loadingView.showLoading();
        // Goods and sessions are requested in parallel. Sessions only decide the tabs and the
        // notice, so the launching session's goods still show when the session request fails.
        loadPage();
        loadSessions();
    }

    private void loadSessions() {
        // The current time in seconds is sent with the request.
        CLData.create(ChepingouApi.class).getFlashSaleAllSite(String.valueOf(System.currentTimeMillis() / 1000))
                .enqueue(new Callback<AlertListResponse>() {
                    @Override
                    public void onResponse(Call<AlertListResponse> call, Response<AlertListResponse> response) {
                        AlertListResponse result = response.body();
                        // Failed or empty replies, and replies that arrive while finishing, leave
                        // the existing tabs as they are.
                        if (isFinishing() || result == null || result.getCode() != 0 || result.data == null || result.data.list == null) {
                            return;
                        }
                        showNotice(result.data.getIs_open_alert());
                        // The old tabs' countdowns are released before their views are removed, so
                        // no timer from a dropped tab keeps running.
                        releaseTabs();
                        tabsLayout.removeAllViews();
                        for (final PromotionItem item : result.data.list) {
                            final TimeLimitedBuyTab tab = new TimeLimitedBuyTab(TimeLimitedBuyActivity.this);
                            // When a countdown ends, the tab updates its status and the whole
                            // session list is reloaded, which rebuilds every tab.
                            tab.bind(item.title, item.describe, item.getStatue(), item.getEndTime(), new CountDownTimeListener() {
                                @Override
                                public void onTimeEnd() {
                                    // 本场结束，刷新各场状态
                                    tab.onStatusChanged(item.getStatue());
                                    loadSessions();
                                }
                            });
                            // The tag holds the session type, so markSelected can compare it with
                            // sessionId.
                            tab.setTag(item.type);
                            tab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectSession(item.type);
                                }
                            });
                            tabs.add(tab);
                            // Zero width with weight 1 shares the row width equally among the
                            // tabs.
                            tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        }
                        markSelected();
                    }

                    @Override
                    public void onFailure(Call<AlertListResponse> call, Throwable t) {
                    }
                });
    }

    private void markSelected() {
        for (TimeLimitedBuyTab tab : tabs) {
            // Only a tab whose session type equals sessionId is highlighted; if no tab carries
            // that sessionId, none is.
            tab.setSelect(tab.getTag().equals(sessionId));
        }
    }

    /**
     * 换一场：丢开上一场的商品和正在加载的页，从头加载这一场。
     */
    private void selectSession(String type) {
        // Clicking the session that is already selected does nothing, so its loaded pages are
        // kept.
        if (type == null || type.equals(sessionId)) {
            return;
        }
        sessionId = type;
        markSelected();
        goods.clear();
        cursor = null;
        hasMore = true;
        // loading is cleared so the new session can load at once; a late reply for the old session
        // is dropped by the session check in loadPage.
        loading = false;
        adapter.notifyDataSetChanged();
        // The loading view is set to GONE after a successful page, so it must be made visible
        // again.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadPage();
    }

    private void showNotice(boolean open) {
        noticeOpen = open;
        noticeView.setText(open ? R.string.clwelfare_flash_notice_on : R.string.clwelfare_flash_notice_off);
    }

    private void releaseTabs() {
        for (TimeLimitedBuyTab tab : tabs) {
            tab.release();
        }
        tabs.clear();
    }

    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // Captures the session being requested, so the callback can tell whether it is still
        // current.
        final String session = sessionId;
        CLData.create(ChepingouApi.class).getFlashSaleList(session, cursor, PAGE_SIZE)
                .enqueue(new Callback<GoodsListResponse>() {
                    @Override
                    public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {
                        // Null-safe comparison: a reply for another session returns without
                        // touching loading or the list, because selectSession has already reset
                        // them for the new one.
                        if (session == null ? sessionId != null : !session.equals(sessionId)) {
                            return;
                        }
                        loading = false;
                        GoodsListResponse result = response.body();
                        if (result != null && result.getCode() == 0 && result.data != null && result.data.goods != null) {
                            goods.addAll(result.data.goods);
                            // A short page ends paging, e.g. 20 asked and 13 returned sets hasMore
                            // false; exactly 20 keeps it true even if the next page turns out
                            // empty.
                            hasMore = result.data.goods.size() >= PAGE_SIZE;
                            cursor = result.data.pos;
                            // This checks the accumulated list, so the empty message shows only
                            // when nothing has been loaded at all.
                            if (goods.isEmpty()) {
                                loadingView.showErrorWithIcon(R.drawable.clwelfare_icon_default_goods, getString(R.string.clwelfare_no_data));
                            } else {
                                loadingView.hideAll();
                                loadingView.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // The server message is shown when there is one; otherwise onFailed
                            // uses the network error text.
                            onFailed(result == null ? null : result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<GoodsListResponse> call, Throwable t) {
                        if (session == null ? sessionId != null : !session.equals(sessionId)) {
                            return;
                        }
                        loading = false;
                        onFailed(null);
                    }
                });
    }

    private void onFailed(String message) {
        // With nothing listed yet, the error fills the loading view; once goods are shown, only
        // the footer offers a retry, so they stay visible.
        if (goods.isEmpty()) {
            loadingView.showErrorMessage(message != null ? message : getString(R.string.clwelfare_network_error));
        } else {
            footerView.showRetry();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == noticeView) {
            // Sends "0" to turn reminders off when they are on and "1" otherwise; the label
            // changes only from the state the server reports back.
            CLData.create(ChepingouApi.class).closeFlashSaleNotice(noticeOpen ? "0" : "1").enqueue(new Callback<OpenAlertResponse>() {
                @Override
                public void onResponse(Call<OpenAlertResponse> call, Response<OpenAlertResponse> response) {
                    OpenAlertResponse result = response.body();
                    if (!isFinishing() && result != null && result.getCode() == 0 && result.data != null) {
                        showNotice(result.data.getIs_open_alert());
                    }
                }

                @Override
                public void onFailure(Call<OpenAlertResponse> call, Throwable t) {
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops the tabs' countdowns so their listeners cannot fire after the activity is gone.
        releaseTabs();
        super.onDestroy();
    }
}
