/*
 * Shows a coach's average star rating and a paged list of learner comments about that coach.
 * onCreate reads the coach id and average from the Intent and closes the screen when the id is
 * empty; otherwise it sets up the list and requests the first page, and onLoadMore requests the
 * following pages. Each reply fills or extends the adapter, advances mPageIndex and records
 * whether more pages remain. Both callbacks return early once the activity is finishing.
 */
package cn.branonex.supercoach.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.RatingBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.CommentCoachAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.supercoach.jsonbean.LearnerAllComment;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

public class LearnerCommentCoachActivity extends BaseActivity implements
		LoadMoreListView.OnLoadMoreListener {

	public final static String COACH_ID = "coach_id";

	public final static String AVGSTARS = "avgstars";

	@Bind(R.id.rating)
	RatingBar mRating;

	@Bind(R.id.listview_my_comment)
	LoadMoreListView mListView;

	@Bind(R.id.loading_view)
	LoadingDataTipsView mLoading;

	private LearnerAllComment mData;

	/**
	 * 1-based page number sent with the next request; only a non-empty reply advances it, so page
	 * 1 is fetched first, then 2, and so on.
	 */
	private int mPageIndex = 1;

	private float mAvgstars;

	private String mCoachId;

	private CommentCoachAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learner_comment_coach);
		ButterKnife.bind(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setTitle("学员评价");

		mCoachId = getIntent().getStringExtra(COACH_ID);
		mAvgstars = getIntent().getFloatExtra(AVGSTARS, 0);
		mRating.setRating(mAvgstars);
		// With no coach id there is nothing to request, so the activity finishes before any list
		// setup and mAdapter stays null.
		if(TextUtils.isEmpty(mCoachId)) {
			finish();
		} else {
			mListView.setDivider(null);
			mListView.setShowLoadMore(true);
			mListView.setOnLoadMoreListener(this);
			mAdapter = new CommentCoachAdapter(mContext, null);
			mListView.setAdapter(mAdapter);
			mLoading.showLoading();
			getCommentFromServer(true);
		}
	}

	private void getCommentFromServer(final boolean isRefresh) {
		// Asks for page mPageIndex with 20 entries per page, tagged with getReqPrefix() plus
		// "getCommentList". isRefresh decides whether the page replaces the adapter contents
		// (first load) or is appended (load-more).
		ApiRequests.addToRequestQueue(ApiRequests.getAllComment(mCoachId, mPageIndex, 20,
				new ResponseListener<DataResponse2<LearnerCommentCoachList>>() {
					@Override
					public void onResponse(
							DataResponse2<LearnerCommentCoachList> response) {
						if (isFinishing()) {
							return;
						}
						mLoading.hideAll();
						mListView.loadMoreComplete();
						// A null or empty page ends load-more and leaves mPageIndex unchanged; the
						// "no comments" text shows only when the list has none.
						if (response == null || response.getData() == null
							|| response.getData().getInfoList() == null || response.getData().getInfoList().size() <= 0) {
							mListView.setHasMore(false);
							if (mAdapter.getCount() == 0) {
								mLoading.showText("暂无评价");
							}
							return;
						} else {
							if (isRefresh) {
								mAdapter.setContents(response.getData().getInfoList());
							} else {
								mAdapter.addAll(response.getData().getInfoList());
							}
							mAdapter.notifyDataSetChanged();
							mPageIndex++;
							// Load-more stays on only while the server does not flag this page as
							// the last one.
							mListView.setHasMore(!response.getData().isLastpage());
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (isFinishing()) {
							return;
						}
						// mPageIndex is not advanced on failure, so the next load-more asks for
						// the same page again.
						mLoading.showNetworkError();
						mListView.loadMoreComplete();
					}
				}), getReqPrefix() + "getCommentList");
	}

	@Override
	public void onLoadMore() {
		getCommentFromServer(false);
	}
}
