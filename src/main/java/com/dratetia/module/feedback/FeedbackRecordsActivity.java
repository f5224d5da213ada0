/*
 * Keeps one growing records list shared with FeedbackRecordAdapter. onCreate asks for page 1, and
 * a scroll listener asks for the next page once scrolling stops at the last item. loadPage is
 * guarded by the loading and hasMore flags. The two result handlers clear loading, then either
 * append the page or show the alert view.
 */
package com.dratetia.module.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.module.feedback.adapter.FeedbackRecordAdapter;
import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.model.FeedbackListResult;
import com.dratetia.module.feedback.model.FeedbackRecordModel;
import com.dratetia.support.cldata.CLData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 反馈记录：按页加载之前提交的反馈和回复，滚到底部加载下一页
 */
public class FeedbackRecordsActivity extends BaseFeedbackActivity {

    /**
     * Sent as the requested page size and also used as the end-of-data test: a page shorter than
     * this sets hasMore to false.
     */
    static final int PAGE_SIZE = 20;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackRecordsActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, such as the application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private RecyclerView recordList;
    private PageAlertView alertView;
    private FeedbackRecordAdapter adapter;
    /**
     * The same list instance is given to the adapter; onPageLoaded appends to it and hands it over
     * again.
     */
    private List<FeedbackRecordModel> records = new ArrayList<>();
    /** 下一次请求的页码，从 1 开始 */
    private int nextPage = 1;
    /**
     * Becomes false once a short page arrives, and nothing sets it back, so paging ends for the
     * life of this activity.
     */
    private boolean hasMore = true;
    /**
     * True while one request is in flight, so repeated idle scroll events cannot ask for the same
     * page twice.
     */
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_feedback_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.clfb_feedback_records));
        recordList = (RecyclerView) findViewById(R.id.clfb_records_rv);
        alertView = (PageAlertView) findViewById(R.id.alert_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(layoutManager);
        adapter = new FeedbackRecordAdapter(this);
        adapter.setData(records);
        recordList.setAdapter(adapter);
        recordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only triggers when the last visible position is the adapter's last index, i.e.
                // the user has scrolled to the bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // Page number and page size go to the API as strings.
        CLData.create(FeedbackApi.class).getFeedbackList(String.valueOf(nextPage), String.valueOf(PAGE_SIZE))
                .enqueue(new Callback<FeedbackListResult>() {
                    @Override
                    public void onResponse(Call<FeedbackListResult> call, Response<FeedbackListResult> response) {
                        FeedbackListResult result = response.body();
                        // Any body that is missing or has a nonzero code counts as a failure; this
                        // includes HTTP error responses, for which Retrofit's body() is null.
                        if (result != null && result.getCode() == 0) {
                            onPageLoaded(result.getData());
                        } else {
                            onPageFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<FeedbackListResult> call, Throwable t) {
                        onPageFailed();
                    }
                });
    }

    /** 追加一页记录；不足一页说明没有更多了 */
    void onPageLoaded(List<FeedbackRecordModel> page) {
        loading = false;
        if (isAlive()) {
            return;
        }
        // A null page is treated like an empty one.
        int size = page == null ? 0 : page.size();
        // With PAGE_SIZE 20, a page of 20 keeps hasMore true, while a page of 7 (or an empty one)
        // sets it false and stops later loads.
        hasMore = size >= PAGE_SIZE;
        if (size > 0) {
            records.addAll(page);
            // nextPage advances only when records actually arrived, so an empty page never skips a
            // page number.
            nextPage++;
        }
        // An empty first page hides the list and shows the no-records alert instead.
        if (records.isEmpty()) {
            recordList.setVisibility(View.GONE);
            alertView.show(getString(R.string.clfb_no_records), R.drawable.clfb_alert_no_content);
        } else {
            alertView.hide();
            recordList.setVisibility(View.VISIBLE);
            adapter.setData(records);
        }
    }

    private void onPageFailed() {
        // Clears loading but leaves nextPage and hasMore unchanged, so the next scroll to the
        // bottom retries the same page.
        loading = false;
        if (isAlive()) {
            return;
        }
        // The error alert replaces the list only when nothing has been loaded yet; records already
        // shown stay visible.
        if (records.isEmpty()) {
            recordList.setVisibility(View.GONE);
            alertView.show(getString(R.string.clfb_network_error), R.drawable.clfb_alert_no_content);
        }
    }
}
