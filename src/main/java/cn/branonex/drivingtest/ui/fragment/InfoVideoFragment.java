/*
 * Shows a paged list of video posts on one page of a pager, with one shared inline player laid
 * over the list. loadFirstPage and loadNextPage request 20 posts with the server cursor in
 * pagePos. Each marks read status from the local store, inserts an alternating ad entry and passes
 * the items to the adapter, and the footer view triggers the next page. A video click either plays
 * the video in the player, placed over its thumbnail, or opens the detail screen. Item clicks
 * record replyTid so that a later reply broadcast can raise that post's reply count, and pausing,
 * page changes and refreshes pause and hide the player.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.adapter.InformationAdapter;
import cn.branonex.drivingtest.database.InformationDao;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.TopicList;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.bbs.InformationDetailActivity;
import cn.branonex.drivingtest.ui.fragment.home.ForumTopicListFragment;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.newvideo.DratetiaPtrRefresh;
import cn.branonex.drivingtest.widget.newvideo.ClVideoPlayerView;
import cn.branonex.drivingtest.widget.newvideo.LoadMoreFooterView;
import cn.branonex.drivingtest.widget.newvideo.VideoAgentListener;
import cn.branonex.drivingtest.widget.newvideo.VideoPlayerHelper;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class InfoVideoFragment extends BaseListFragment implements ViewPager.OnPageChangeListener {
    private View rootView;
    private ClVideoPlayerView videoPlayer;
    private RecyclerView recyclerView;
    private LoadMoreFooterView loadMoreView;
    private InformationAdapter adapter;
    /**
     * Index of this fragment's page in the pager, read from the arguments; onPageSelected compares
     * against it to stop playback when another page is shown.
     */
    private int position2;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Paging cursor sent with each request; it is null for the first request and after onRefresh,
     * and each response carrying a non-null pos replaces it.
     */
    private String pagePos;
    private DratetiaPtrRefresh ptrRefresh;
    private ForumTopicListFragment.OnLoadFinishedListener listener;
    /**
     * Alternates between 2 and 1 on every page that gets an ad, so consecutive pages receive the
     * two ad tids in turn.
     */
    private int adToggle = 2;
    /**
     * Created only when an activity is present in onCreate; both page handlers call it for every
     * returned item.
     */
    InformationDao infoStore;
    /**
     * Tid of the post last opened or whose topic was clicked; doReceive only acts on a reply
     * broadcast whose topic tid equals it.
     */
    private String replyTid;

    /**
     * The position travels in the arguments bundle so it survives fragment re-creation and is read
     * back in onCreate.
     */
    public static InfoVideoFragment newInstance(int position) {
        InfoVideoFragment fragment = new InfoVideoFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments and the store are set up before super.onCreate.
        if (getArguments() != null) {
            position2 = getArguments().getInt("position");
        }

        if (getActivity() != null) {
            infoStore = new InformationDao(getActivity());
        }

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated root is kept and reused, so the views are built and the first page is
        // requested only once per fragment instance, not on each view re-creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info_layout, null);
            initViews();
            loadFirstPage();
        }
        return rootView;
    }

    /**
     * Top of the list on screen, measured lazily on the first video click; 0 means not measured
     * yet.
     */
    private int listOffsetY;

    private void initViews() {
        ptrRefresh = (DratetiaPtrRefresh) rootView.findViewById(R.id.main_ptr_frame);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.info_listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoPlayer = (ClVideoPlayerView) rootView.findViewById(R.id.main_video_player);
        videoPlayer.setVisibility(View.GONE);
        // Forwards the player's lifecycle callbacks to VideoPlayerHelper with this fragment's
        // activity.
        videoPlayer.setAgentListener(new VideoAgentListener() {
            @Override
            public void onStart() {
                VideoPlayerHelper.checkStartTime(videoPlayer);
            }

            @Override
            public void onAttach() {
                VideoPlayerHelper.onAttach(getActivity());
            }

            @Override
            public void onResume() {
                VideoPlayerHelper.onResume(getActivity());
            }

            @Override
            public void onPause() {
                VideoPlayerHelper.onPause(getActivity());
            }
        });
        // checkCanDoRefresh always returns false, so this frame never starts a pull refresh; it is
        // used for the scroll-offset handler added below.
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }
        });
        ptrRefresh.addPtrUIHandler(new ClVideoPlayerView.ScrollOffsetListener(videoPlayer));
        ptrRefresh.disableWhenHorizontalMove(true);

        // The footer calls loadNextPage whenever it asks for more.
        loadMoreView = new LoadMoreFooterView(getActivity(), R.drawable.selector_list_item_white_gray, recyclerView);
        loadMoreView.setOnMoreListener(new LoadMoreFooterView.OnMoreListener() {
            @Override public void onLoadMore() {
                loadNextPage();
            }
        });
        adapter = new InformationAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setFooterView(loadMoreView);
        adapter.setClickListener(new InformationAdapter.InfoClickListener() {
            // Tapping the last-item control scrolls the list back to the first item.
            @Override public void onLastClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }

            @Override
            public void onVideoClick(View v, View view) {
                // The clicked view carries its adapter position as its tag.
                int pos = (int) view.getTag();
                Information data = (Information) adapter.getItem(pos);
                List<String> imgList = data.getImgs();
                List<String> videoList = data.getVideo();
                if (videoList!=null&&!videoList.isEmpty()) {
                    String url = videoList.get(0);
                    //点击图标进入详情
                    if (v == null && !TextUtils.equals(videoPlayer.getUrl(), videoList.get(0))) {
                        InformationDetailActivity.start(view.getContext(), data.getInfo_tid(), null);
                    } else {
                        // The player is positioned relative to the list, so the view's screen y
                        // has the list's screen y subtracted, e.g. a thumbnail at y 500 over a
                        // list at y 200 gives 300.
                        int[] loc = new int[2];
                        //设置播放器初始位置
                        view.getLocationOnScreen(loc);
                        if (listOffsetY == 0) {
                            int[] loc2 = new int[2];
                            recyclerView.getLocationOnScreen(loc2);
                            listOffsetY = loc2[1];
                        }
                        loc[1] -= listOffsetY;
                        String titile = data.getTitle();
                        // The title falls back to the topic title, then to the topic content, so
                        // the player gets the first non-empty of the three.
                        if (data.getTopic() != null) {
                            //Title 为空时
                            if (TextUtils.isEmpty(titile)) {
                                //使用话题的title
                                titile = data.getTopic().getTitle();
                            }

                            if (TextUtils.isEmpty(titile)) {
                                //话题标题为空， 使用内容
                                titile = data.getTopic().getContent();
                            }
                        }

                        //播放器当前地址与点击的视频不同时
                        if (!TextUtils.isEmpty(videoPlayer.getUrl())
                                && !TextUtils.isEmpty(videoPlayer.getUrl())
                                && !TextUtils.equals(videoPlayer.getUrl(), url)) {
                            // When switching from another video that is loaded, the current
                            // playback time is recorded first.
                            VideoPlayerHelper.checkStartTime(videoPlayer);
                        }
                        // The first image, or an empty string when there is none, is passed as the
                        // cover with the video URL.
                        if(imgList!=null&&!imgList.isEmpty())
                            videoPlayer.playFromView((ImageView) view, loc, url, imgList.get(0), titile, pos, true);
                        else
                            videoPlayer.playFromView((ImageView) view, loc, url, "", titile, pos, true);
                    }
                }
                else{
                    //没有视频跳到详细
                    InformationDetailActivity.start(view.getContext(), data.getInfo_tid(), null);
                }
            }

            // If the clicked row is the one the player is on, the detail screen receives the
            // current playback position so it can continue from there.
            @Override public void onItemClick(View view, int pos) {
                Information data = (Information) adapter.getItem(pos);
                if(data != null) {
                    replyTid = data.getTid();
                }

                //当前播放的视频带上播放进度
                if(videoPlayer.getPos() == pos)
                    InformationDetailActivity.startWithProgress(view.getContext(), data.getInfo_tid(), null, videoPlayer.getCurrentPosition());
                else
                    InformationDetailActivity.start(view.getContext(), data.getInfo_tid(), null);
                Analytics.trackEvent(getContext(), "676_plate_home_list", "视频帖子");
                Analytics.trackEvent(getActivity(), "676_plate_home", "点击帖子");
            }

            // Only records the tid for reply matching and logs analytics; opening the topic is
            // left to the adapter.
            @Override public void onTopicClick(String tid) {
                replyTid = tid;
                Analytics.trackEvent(getContext(), "676_plate_home_list", "视频帖子");
                Analytics.trackEvent(getActivity(), "676_plate_home", "点击帖子");
            }
        });

        // The scroll listener is kept in a field so onDestroy can remove the same instance.
        scrollListener = new ClVideoPlayerView.ScrollListener(videoPlayer, null);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void loadFirstPage() {
        // Requests 20 items with the current cursor; this handler replaces the whole list, unlike
        // loadNextPage, which appends.
        ApiRequests.addToRequestQueue(ApiRequests.getVideoList(2, pagePos, 20, new ResponseListener<DataResponse2<TopicList>>() {
            @Override
            public void onResponse(DataResponse2<TopicList> postList) {

                handleVideoList(postList);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The load-finished listener is told on both success and error so the caller can
                // end its refresh state.
                if (listener != null) {
                    listener.onLoadFinished();
                }
            }

            public void handleVideoList(DataResponse2<TopicList> response) {
                if (listener != null) {
                    listener.onLoadFinished();
                }

                // The list is only replaced when the response code is 1 and at least one topic
                // came back; otherwise the existing items stay.
                if (response != null && response.getData() != null && response.getCode() == 1 && response.getData().getTopic() != null
                        && response.getData().getTopic().size() > 0) {

                    List<Information> newsData = response.getData().getTopic();

                    if (newsData != null && !newsData.isEmpty()) {
                        //刷新阅读状态
                        for (Information item : newsData) {
                            infoStore.loadReadStatus(item);
                        }

                        //加入广告
                        Information ad = new Information();
                        if (adToggle == 2) {
                            ad.setTid("1290");
                            adToggle = 1;
                        } else {
                            ad.setTid("1291");
                            adToggle = 2;
                        }

                        ad.viewType = 10;
                        ad.isAdNew = 1;

                        //不足4条加到最后，否则插入第4位
                        if (newsData != null && newsData.size() > 0) {
                            // With fewer than 4 posts the ad goes last; otherwise it is inserted
                            // at index 3, e.g. 20 posts become 21 with the ad fourth.
                            if (newsData.size() < 4) {
                                newsData.add(ad);
                            } else {
                                newsData.add(3, ad);
                            }
                        }

                        // The list is cleared before adding, so a first-page load after a refresh
                        // replaces the previous results.
                        adapter.clearItems();
                        adapter.addAllItems(newsData);
                        refreshList();
                    }

                }

                if (loadMoreView != null) {
                    loadMoreView.setMoreEnabled(false);
                }

                // The cursor is updated even when the topic list was empty, as long as the
                // response carries a pos.
                if (response != null && response.getData() != null) {
                    if (response.getData().getPos() != null) {
                        pagePos = response.getData().getPos();
                    }
                }
            }
        }), " getVideoList ");
    }

    private void loadNextPage() {
        ApiRequests.addToRequestQueue(ApiRequests.getVideoList(2, pagePos, 20, new ResponseListener<DataResponse2<TopicList>>() {
            @Override
            public void onResponse(DataResponse2<TopicList> postList) {
                handleVideoList(postList);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The retry text is shown only when the list holds real items, not counting the
                // footer, and the footer is not already added.
                if (adapter.getItemCount() - (adapter.hasFooter() ? 1 : 0) != 0 && !loadMoreView.isFooterAdded()) {
                    loadMoreView.setFooterText("点击重新加载", true);
                }
            }

            // Same filtering, read-status and ad steps as the first page, but the items are
            // appended to what the adapter already holds.
            public void handleVideoList(DataResponse2<TopicList> response) {
                if (response != null && response.getData() != null && response.getCode() == 1 && response.getData().getTopic() != null
                        && response.getData().getTopic().size() > 0) {

                    List<Information> newsData = response.getData().getTopic();

                    if (newsData != null && !newsData.isEmpty()) {
                        //刷新阅读状态
                        for (Information item : newsData) {
                            infoStore.loadReadStatus(item);
                        }

                        //加入广告
                        Information ad = new Information();
                        if (adToggle == 2) {
                            ad.setTid("1290");
                            adToggle = 1;
                        } else {
                            ad.setTid("1291");
                            adToggle = 2;
                        }

                        ad.viewType = 10;
                        ad.isAdNew = 1;

                        //不足4条加到最后，否则插入第4位
                        if (newsData != null && newsData.size() > 0) {
                            if (newsData.size() < 4) {
                                newsData.add(ad);
                            } else {
                                newsData.add(3, ad);
                            }
                        }

                        adapter.addAllItems(newsData);
                        refreshList();
                    }
                }

                if (response != null && response.getData() != null) {
                    if (response.getData().getPos() != null) {
                        pagePos = response.getData().getPos();
                    }
                }
                // A non-empty page calls setMoreEnabled(false) on the footer; an empty or failed
                // page resets it.
                if (response != null && response.getData() != null && response.getData().getTopic() != null
                        && response.getData().getTopic().size() != 0) {
                    loadMoreView.setMoreEnabled(false);
                } else {
                    loadMoreView.reset();
                }
            }
        }), " getVideoList ");
    }

    @Override
    public void onDestroyView() {
        // Because rootView is reused, it must be detached from its old parent here or adding it to
        // a new container in onCreateView would fail.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The playback time is recorded before the player leaves full screen, pauses and is
        // hidden.
        VideoPlayerHelper.checkStartTime(videoPlayer);
        videoPlayer.exitFullScreenIfLandscape();
        videoPlayer.pause();
        videoPlayer.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes are passed to the player so it can switch its layout.
        videoPlayer.onOrientationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // The player and list can be null if the view was never created, hence the null checks.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Leaving this page records the playback time, pauses the player and hides it; selecting
        // this page again does nothing.
        if (position != position2) {
            VideoPlayerHelper.checkStartTime(videoPlayer);
            videoPlayer.pause();
            videoPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The listener is told when a first-page request finishes, with or without success.
     */
    public void setListener(ForumTopicListFragment.OnLoadFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Falls back to the base class result when the list view has not been created yet.
        if (recyclerView != null) {
            return recyclerView.canScrollVertically(direction);
        } else {
            return super.canScrollVertically(direction);
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            // Scrolls only when the adapter has at least one item, footer included.
            if (adapter != null && adapter.getItemCount() > 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The cursor is cleared before the check below, so a refresh always requests the first
        // page again.
        pagePos = null;
        videoPlayer.exitFullScreenIfLandscape();
        videoPlayer.pause();
        videoPlayer.setVisibility(View.GONE);

        if (TextUtils.isEmpty(pagePos)) {
            loadFirstPage();
        }
    }

    public void refreshList() {
        // The list is notified unless it is computing a layout, also while it scrolls, so it
        // never holds items that it has not been told of.
        if (adapter != null && recyclerView != null && !recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the reply-finished action that doReceive checks for, and returns true.
     */
    @Override protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("action_send_reply_end");
        return true;
    }

    @Override protected void doReceive(Intent intent) {
        if (intent != null) {
            if("action_send_reply_end".equals(intent.getAction())) {
                ForumTopicModel model = intent.getParcelableExtra("reply_topic_model");
                // Only a reply to the post recorded in replyTid is handled, and only the first
                // list entry with that tid is updated.
                if(model!=null&&!TextUtils.isEmpty(replyTid)&&replyTid.equals(model.getTid())) {
                    if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
                        for (Object object : adapter.getItems()) {
                            if (object instanceof Information) {
                                Information information = (Information) object;
                                if (information != null&&replyTid.equals(information.getTid())) {
                                    if (information.getTopic() != null) {
                                        String curreply = information.getTopic().getPosts();

                                        // The reply count is parsed and increased, e.g. "12"
                                        // becomes "13"; if parsing fails the value is written back
                                        // unchanged.
                                        try {
                                            curreply = String.valueOf(Integer.parseInt(curreply) + 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        information.getTopic().setPosts(curreply);

                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The base class also receives every intent after this handling.
        super.doReceive(intent);
    }

}
