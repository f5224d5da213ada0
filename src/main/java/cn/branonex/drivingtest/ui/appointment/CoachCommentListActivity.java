package cn.branonex.drivingtest.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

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
 * Paged list of a coach's comments with pull-to-refresh and load-more; it is started through start
 * with a non-empty coach id.
 */
public class CoachCommentListActivity extends BaseActivity
		implements FixedSwipeRefreshLayout.OnRefreshListener,
		LoadMoreListView.OnLoadMoreListener
{
	private static final String EXTRA_COACH_ID = "extra_coach_id";

	@Bind(R.id.root_view)
	FrameLayout rootView;

	@Bind(R.id.swipe_refresh_layout)
	FixedSwipeRefreshLayout refreshLayout;

	@Bind(R.id.listview)
	LoadMoreListView mListView;

	@Bind(R.id.tips_view)
	LoadingDataTipsView tipsView;

	String coachId;
	CommentListAdapter adapter;

	public static void start(Context context, String coachId) {
		Intent intent = new Intent(context, CoachCommentListActivity.class);
		intent.putExtra(EXTRA_COACH_ID, coachId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refreshable_list);
		ButterKnife.bind(this);
		setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("教练评价");

		coachId = getIntent().getStringExtra(EXTRA_COACH_ID);
		// With no coach id the page closes, because every request is keyed by that id.
		if (TextUtils.isEmpty(coachId)) {
			finish();
		} else {
			refreshLayout.setOnRefreshListener(this);
			refreshLayout.setColorSchemeResources(R.color.blue_normal);

			mListView.setDivider(null);
			mListView.setShowLoadMore(true);
			mListView.setOnLoadMoreListener(this);
			adapter = new CommentListAdapter(this, null);
			mListView.setAdapter(adapter);

			// The list stays hidden behind the tips view until the first page loads.
			refreshLayout.setVisibility(View.GONE);
			tipsView.setVisibility(View.VISIBLE);
			loadComments(true);
		}
	}

	@Override
	public void onRefresh() {
		loadComments(true);
	}

	void loadComments(final boolean refresh) {
		// The offset is 0 on refresh and the current item count on load-more, so after 30 loaded
		// rows the next request asks for rows 30 to 39.
		ApiRequests.addToRequestQueue(ApiRequests.coachCommentList(coachId,
				refresh ? 0 : adapter.getCount(),
				10, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<CommentListResponse>()
		{
			@Override
			public void onResponse(CommentListResponse commentListResponse) {
				handleComments(commentListResponse);
			}

			void handleComments(CommentListResponse response) {
				// A null or empty page on refresh hides the list and shows the "no comments" text in
				// the tips view; on load-more the list stays as it is and paging ends.
				if (response == null || response.getData() == null ||
						response.getData().getRows() == null || response.getData().getRows().size() <= 0)
				{
					if (refresh) {
						refreshLayout.setVisibility(View.GONE);
						tipsView.showText("暂无评价");
					}
					mListView.onLoadMoreComplete();
					mListView.setHasMore(false);
				} else {
					if (refresh) {
						adapter.setContents(response.getData().getRows());
					} else {
						adapter.addAll(response.getData().getRows());
					}
					adapter.notifyDataSetChanged();

					// The list stays hidden until the first non-empty page arrives, and the tips
					// view is hidden only once.
					if (refreshLayout.getVisibility() != View.VISIBLE) {
						refreshLayout.setVisibility(View.VISIBLE);
						tipsView.hideAll();
					}

					mListView.onLoadMoreComplete();
					// More pages are offered only when the loaded count is still below the server
					// total and this page returned the full 10 rows that the request asks for.
					mListView.setHasMore((adapter.getCount() >= response.getData().getTotal() ||
							10 > response.getData().getRows().size()) ? false : true);
				}
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// The network error tip is shown only before any data is visible; after that a
				// failed refresh or load-more just stops the spinner and ends the load-more state.
				if (refreshLayout.getVisibility() != View.VISIBLE) {
					tipsView.showNetworkError();
				}
				mListView.onLoadMoreComplete();
				refreshLayout.setRefreshing(false);
			}
		}), getReqPrefix() + "get groupon");
	}

	@Override
	public void onLoadMore() {
		loadComments(false);
	}
}
