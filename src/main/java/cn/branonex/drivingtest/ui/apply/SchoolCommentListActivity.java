/*
 * Shows the comments on a school in pages of PAGE_SIZE, in a list with both pull-to-refresh and
 * load-more. Pull-to-refresh and the first load ask from offset 0 and replace the adapter's rows,
 * while load-more asks from the adapter's count and appends. Either response stops both
 * indicators, and the tips view covers an empty or failed first load.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.appointment.CommentListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.wrap.CommentListResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

/**
 * 学员评价: the paged comments on a school, with pull-to-refresh and load-more, like the coach's
 * comment list.
 */
public class SchoolCommentListActivity extends BaseActivity
        implements FixedSwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    static final String EXTRA_SCHOOL_ID = "extra_school_id";
    /**
     * Rows per request; a page shorter than this is taken as the last.
     */
    static final int PAGE_SIZE = 10;

    FixedSwipeRefreshLayout refreshLayout;
    LoadMoreListView mListView;
    LoadingDataTipsView tipsView;

    String schoolId;
    CommentListAdapter adapter;

    public static void start(Context context, String schoolId) {
        Intent intent = new Intent(context, SchoolCommentListActivity.class);
        intent.putExtra(EXTRA_SCHOOL_ID, schoolId);
        ClassDetailActivity.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refreshable_list);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("学员评价");
        refreshLayout = (FixedSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mListView = (LoadMoreListView) findViewById(R.id.listview);
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);

        schoolId = getIntent().getStringExtra(EXTRA_SCHOOL_ID);
        // Without a school id the screen closes before any listener or adapter is set.
        if (TextUtils.isEmpty(schoolId)) {
            finish();
            return;
        }
        refreshLayout.setOnRefreshListener(this);
        mListView.setDivider(null);
        mListView.setShowLoadMore(true);
        mListView.setOnLoadMoreListener(this);
        adapter = new CommentListAdapter(this, null);
        mListView.setAdapter(adapter);
        tipsView.showLoading();
        loadComments(true);
    }

    @Override
    public void onRefresh() {
        loadComments(true);
    }

    @Override
    public void onLoadMore() {
        loadComments(false);
    }

    void loadComments(final boolean refresh) {
        // Offset 0 on refresh, otherwise the number of comments held: after two pages of 10 the
        // next request asks from 20.
        ApiRequests.addToRequestQueue(ApiRequests.schoolCommentList(schoolId, refresh ? 0 : adapter.getCount(),
                PAGE_SIZE, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<CommentListResponse>() {
                    @Override
                    public void onResponse(CommentListResponse response) {
                        if (isActivityDead()) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        mListView.onLoadMoreComplete();
                        // An empty page ends load-more, and the empty text shows only when the
                        // list holds nothing.
                        if (response == null || response.getData() == null || response.getData().getRows() == null
                                || response.getData().getRows().isEmpty()) {
                            mListView.setHasMore(false);
                            if (adapter.getCount() == 0) {
                                tipsView.showText("暂无评价");
                            }
                            return;
                        }
                        // A refresh replaces the rows so a pull does not duplicate them, and
                        // load-more appends.
                        if (refresh) {
                            adapter.setContents(response.getData().getRows());
                        } else {
                            adapter.addAll(response.getData().getRows());
                        }
                        adapter.notifyDataSetChanged();
                        tipsView.hideAll();
                        // More needs both fewer rows than the total and a full last page. With a
                        // total of 25 the pages are 10, 10 and 5. After the second, 20 < 25 and 10
                        // >= 10 allow more. After the third, 25 < 25 fails.
                        mListView.setHasMore(adapter.getCount() < response.getData().getTotal()
                                && response.getData().getRows().size() >= PAGE_SIZE);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (isActivityDead()) {
                            return;
                        }
                        // Both indicators stop on failure too, and the error page shows only when
                        // nothing is listed.
                        refreshLayout.setRefreshing(false);
                        mListView.onLoadMoreComplete();
                        if (adapter.getCount() == 0) {
                            tipsView.showNetworkError();
                        }
                    }
                }), getReqPrefix() + "school comments");
    }
}
