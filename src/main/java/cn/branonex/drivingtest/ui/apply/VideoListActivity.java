/*
 * Shows a paged list of driving videos for one course, filtered by the stored car type, with
 * pull-to-refresh and load-more. onCreate sets up the list and loads page one, and every later
 * load goes through loadVideos, which either replaces or appends the adapter contents. A tips view
 * covers the list until the first successful response, and afterwards errors appear only as
 * toasts. A header button opens the downloads screen, and its indicator is updated on start and
 * whenever a download-start broadcast arrives.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.video.VideoListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.model.dratetia.VideoListResponse;
import cn.branonex.drivingtest.model.response.DataResponse3;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.Subject23VideoDownloadActivity;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;

public class VideoListActivity extends BaseActivity
        implements FixedSwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * Intent key holding the course as a SubjectLevel int value.
     */
    public static final String EXTRA_COURSE = "video_activity_extra_course";
    @Bind(R.id.root_view)
    FrameLayout rootView;
    @Bind(R.id.swipe_refresh_layout)
    FixedSwipeRefreshLayout refreshLayout;
    @Bind(R.id.listview)
    LoadMoreListView mListView;
    @Bind(R.id.tips_view)
    LoadingDataTipsView tipsView;

    VideoListAdapter adapter;
    /**
     * Falls back to Subject_2 when the intent carries no course; it is sent as the course
     * parameter of every request and forwarded to the downloads screen.
     */
    int course = SubjectLevel.Subject_2.value();

    public static void start(Context context, SubjectLevel level) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra(EXTRA_COURSE, level.value());
        context.startActivity(intent);
    }

    View downloadedContainer;
    View downloadedIndicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.safe_drive_video));

        course = getIntent().getIntExtra(EXTRA_COURSE, SubjectLevel.Subject_2.value());

        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.blue_normal);

        // A white spacer 10 dp tall acts as the list header, with its divider turned off.
        View headerView = new View(this);
        headerView.setBackgroundColor(getResources().getColor(android.R.color.white));
        headerView.setLayoutParams(new AbsListView.LayoutParams(0, DensityUtils.dip2px(this, 10.0F)));
        mListView.setHeaderDividersEnabled(false);
        mListView.addHeaderView(headerView);
        mListView.setOnLoadMoreListener(this);

        adapter = new VideoListAdapter(this);
        mListView.setAdapter(adapter);

        // Keeps the list hidden and the tips view shown until loadVideos gets data, so an empty
        // first load shows the tips text and not a blank list.
        refreshLayout.setVisibility(View.GONE);
        tipsView.setVisibility(View.VISIBLE);

        // The request is asynchronous, so the views set up after this call are ready before any
        // response arrives on the main thread.
        loadVideos(true);
        downloadedContainer = findViewById(R.id.abs_downloaded_container);
        downloadedIndicator = downloadedContainer.findViewById(R.id.abs_downloaded_indicator);
        downloadedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoListActivity.this, Subject23VideoDownloadActivity.class);
                intent.putExtra("subject", course);
                startActivity(intent);
            }
        });
        // Initial indicator state; doReceive repeats the same check when a download starts.
        downloadedIndicator.setVisibility(getCommonPref().hasNewDownload() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("cn.branonex.drivingtest.download.BROADCAST.START");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("cn.branonex.drivingtest.download.BROADCAST.START".equals(action)) {
            downloadedIndicator.setVisibility(getCommonPref().hasNewDownload() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds one page request: 20 items from offset 0 on refresh, or from adapter.getCount() on
     * load-more.
     */
    void loadVideos(final boolean refresh) {
        // A refresh may answer from a cache entry up to 24 hours old (86,400,000 ms) before the
        // network, and load-more tries the network first, falling back to cache.
        CachePolicy policy = refresh ?
                CachePolicy.CACHE_THEN_NETWORK.withValidityTime(24 * 3600 * 1000) :
                CachePolicy.NETWORK_ELSE_CACHE;
        ObjectRequest<VideoListResponse> request = ApiRequests.videoList(getCommonPref().getCarType(), course,
                refresh ? 0 : adapter.getCount(), 20, policy,
                new ResponseListener<VideoListResponse>() {
                    @Override
                    public void onResponse(VideoListResponse videoListResponse) {
                        handleResponse(videoListResponse);
                    }

                    public void handleResponse(VideoListResponse videoListResponse) {
                        // Ignores responses that arrive while the activity is finishing, so the
                        // views are not touched during teardown.
                        if (isFinishing()) {
                            return;
                        }
                        // Both loading indicators are cleared before any branch, so a failed
                        // response does not leave a spinner running.
                        mListView.loadMoreComplete();
                        refreshLayout.setRefreshing(false);
                        if (videoListResponse == null || videoListResponse.getData() == null) {
                            // With nothing loaded yet, the message goes in the full-screen tips
                            // view; otherwise a toast keeps the existing list visible.
                            if (adapter.getCount() == 0) {
                                tipsView.showText("获取视频信息失败");
                            } else {
                                ToastUtils.show("获取视频信息失败");
                            }
                            return;
                        }
                        DataResponse3<Video> response = videoListResponse.getData();
                        // A refresh replaces the contents, while a load-more appends the next
                        // page.
                        if (refresh) {
                            adapter.setContents(response.getRows());
                        } else {
                            adapter.addAll(response.getRows());
                        }
                        adapter.notifyDataSetChanged();
                        // More pages remain while the raw item count is below the server total;
                        // for example, 40 loaded of 45 enables another load, and 45 of 45 stops
                        // it.
                        mListView.setHasMore(adapter.getRawCount() < response.getTotal());
                        // Reveals the list and hides the tips the first time data arrives.
                        refreshLayout.setVisibility(View.VISIBLE);
                        tipsView.hideAll();
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mListView.loadMoreComplete();
                        refreshLayout.setRefreshing(false);
                        // The same empty-or-not split as for a null response, but an empty list
                        // shows the network-error state.
                        if (adapter.getCount() == 0) {
                            tipsView.showNetworkError();
                        } else {
                            ToastUtils.show("获取视频信息失败");
                        }
                    }
                });
        // The tag combines the activity's request prefix with a label for this request type.
        ApiRequests.addToRequestQueue(request, getReqPrefix() + "get video");
    }


    @Override
    public void onRefresh() {
        loadVideos(true);
    }

    @Override
    public void onLoadMore() {
        loadVideos(false);
    }
}
