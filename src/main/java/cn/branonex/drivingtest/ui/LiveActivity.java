/*
 * Plays either a live stream or a recorded video in one screen, with a comment list below it, a
 * scrolling bullet overlay and, for videos, a download button in the list header. onCreate reads
 * the PlayItem extra, picks the live or the video controller through isLive(), wires it to the
 * LiveVideoView and calls bindPlayItem. The detail request then calls bindPlayItem again with
 * server data; when that item differs from the current one, bullets and comments are fetched and
 * the bullet poll loop starts. Shared fields such as playItem, video, replyTarget, the two cursors
 * and the canLoadBullets/needRefresh flags carry state between the network callbacks, the player
 * callbacks and the click handlers. Download progress arrives by broadcast in doReceive and is
 * drawn by updateDownloadStatus.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.download.DownloadService;
import cn.branonex.drivingtest.download.DownloadTask.DownloadStatus;
import cn.branonex.drivingtest.model.BusinessCommentVO;
import cn.branonex.drivingtest.model.LiveItem;
import cn.branonex.drivingtest.model.MaketingCommentListVO;
import cn.branonex.drivingtest.model.PlayItem;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.drivingtest.model.response.AdmireResponse;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.receiver.NetReceiver;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.ui.bbs.ServiceSubmitTopic;
import cn.branonex.drivingtest.ui.bbs.forum.ForumShowPhotoActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleTopicFragment;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ReplyAdapter;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ReplyListAdapter;
import cn.branonex.drivingtest.ui.bbs.helper.PagedListHandler;
import cn.branonex.drivingtest.ui.question.QuestionFragment;
import cn.branonex.drivingtest.utils.AlertDialogUtils;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.GuideCommentHelper;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.NetworkUtils3;
import cn.branonex.drivingtest.utils.StorageUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.bullet.BulletItem;
import cn.branonex.drivingtest.widget.bullet.BulletView;
import cn.branonex.drivingtest.widget.bullet.TextBulletItem;
import cn.branonex.drivingtest.widget.text.ForumEditText;
import cn.branonex.drivingtest.widget.video.LiveMediaController;
import cn.branonex.drivingtest.widget.video.LiveVideoView;
import cn.branonex.drivingtest.widget.video.MediaControllerView;
import cn.branonex.drivingtest.widget.video.VideoMediaController;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.clutils.utils.NetworkUtils;
import com.example.http.client.JsonResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.apache.http.Header;

public class LiveActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, NetReceiver.NetStateListener, LoadMoreListView.OnLoadMoreListener,
        LiveVideoView.VideoViewCallback, MediaControllerView.ControllerListener {

    private static final String TAG = "MainActivity";
    // views
    View videoLayout;
    View contentView;
    View sendLayout;
    LiveVideoView videoView;
    /**
     * Holds whichever of the two controllers onCreate selected, so later code can call it without
     * checking isLive() again.
     */
    MediaControllerView mediaController;
    ImageView coverImage;
    ImageView switcherView;

    LoadMoreListView listView;
    ForumEditText inputEdit;
    Button sendButton;

    HeaderView headerView;

    BulletView bulletView;

    LoadingDataTipsView tipsView;

    // data
    PlayItem playItem;
    String tid;

    private boolean fullscreenMode; // 全屏显示模式

    /**
     * Height of the video area in normal mode, measured by recordVideoHeight and written back to
     * the layout when fullscreen is left.
     */
    private int videoHeight;

    /**
     * The read is posted so it runs after the next layout pass; a view that has not been laid out
     * yet reports a height of 0.
     */
    private void recordVideoHeight() {
        videoLayout.post(new Runnable() {
            public void run() {
                int w = videoLayout.getWidth();
                videoHeight = videoLayout.getHeight();
            }
        });
    }

    // states
    boolean wasPlaying = false;
    /**
     * Same key for writing the item in start() and reading it in onCreate, so both must stay in
     * step.
     */
    private static final String EXTRA_PLAY_ITEM = "live_activity_extra_video";
    /**
     * Bundle key for seekPosition in onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String EXTRA_SEEK_POSITION = "SEEK_POSITION_KEY";

    /**
     * A null context or item makes this return without starting anything, so callers get no error
     * for missing input.
     */
    public static void start(Context context, PlayItem item) {
        if (item == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra(EXTRA_PLAY_ITEM, item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Runs before the intent is read because it only reads the saved JSON from app prefs and
        // does not need playItem.
        loadMarketingComments();
        playItem = getIntent().getParcelableExtra(EXTRA_PLAY_ITEM);
        // Without an item there is nothing to play or bind, so the screen closes before any view
        // is looked up.
        if (playItem == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(playItem.getTid())) {
            tid = playItem.getTid();
        }

        videoLayout = findViewById(R.id.video_layout);
        contentView = findViewById(R.id.content_view);
        sendLayout = findViewById(R.id.activity_live_send);
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);
        videoView = (LiveVideoView) findViewById(R.id.videoView);
        listView = (LoadMoreListView) findViewById(R.id.activity_live_list);
        inputEdit = (ForumEditText) findViewById(R.id.send_input_et);
        coverImage = (ImageView) findViewById(R.id.live_image);
        switcherView = (ImageView) findViewById(R.id.live_switcher);
        sendButton = (Button) findViewById(R.id.send_btn);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        VideoMediaController controller = (VideoMediaController) findViewById(R.id.video_controller);
        LiveMediaController liveMediaController = (LiveMediaController) findViewById(R.id.live_controller);
        // Inflated with the list as parent for its layout params but not attached, then added as a
        // list header so it scrolls with the comments; it is added before setAdapter, as older
        // ListView versions require.
        View view = getLayoutInflater().inflate(R.layout.layout_live_header, listView, false);
        headerView = new HeaderView(view);
        listView.addHeaderView(view);
        listView.setHeaderDividersEnabled(false);

        videoView.setVideoViewCallback(this);

        // 事件绑定
        controller.setOnClickListener(this);
        controller.setOnClickListener(this);

        // The item type fixes the controller for the life of the screen: live items use
        // LiveMediaController and the "640_live_detail" event, videos use VideoMediaController and
        // "640_video_detail"; the unused controller is hidden with GONE.
        if (isLive()) {
            liveMediaController.setVisibility(View.VISIBLE);
            controller.setVisibility(View.GONE);
            mediaController = liveMediaController;
            Analytics.trackEvent(this, "640_live_detail"); //直播播放页埋点
        } else {
            liveMediaController.setVisibility(View.GONE);
            controller.setVisibility(View.VISIBLE);
            mediaController = controller;
            Analytics.trackEvent(this, "640_video_detail"); //视频播放页埋点
        }

        // Controller and player are linked both ways: the controller drives videoView as its media
        // player, and videoView reports to the controller.
        mediaController.setControllerListener(this);
        mediaController.setOnErrorViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.pausePlayback();
            }
        });
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        // Used only by bindPlayItem, for recorded videos, to get the per-course video list whose
        // download progress is copied into video.
        questionRepository = ((CustomApplication) getApplication()).getDataManager();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion ");
                // For a live stream, reaching the end means the stream stopped, so the same notice
                // as an unknown network state (not_err_live) is shown; a finished recorded video
                // shows nothing.
                if (isLive()) {
                    onNetStateChanged(NetReceiver.NetState.NET_UNKNOWN);
                }
            }
        });

        bulletView = (BulletView) findViewById(R.id.bulletView);
        commentAdapter = new ReplyAdapter(this, new QuestionFragment.OnCommentClickListener() {
            @Override
            public void onCommentItemClick(ReplyToMeModel model) {
                // Only comments of type 3 are counted as ad clicks, labelled with commentSubject()
                // plus "点击", matching the "展示" event logged when the ad is built.
                if (model != null && model.getCommentType() == 3) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "676_syh_comment_ad", commentSubject() + "点击");
                }
            }
        });
        commentAdapter.setListener(replyItemListener);
        listView.setOnLoadMoreListener(this);
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(this);

        headerView.layoutLiveHeaderSchool.setOnClickListener(this);
        headerView.layoutLiveHeaderDownload.setOnClickListener(this);
        headerView.layoutLiveHeaderShare.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        videoView.setOnClickListener(this);

        // With no playable URI the tips view covers the screen and the content is hidden;
        // bindPlayItem makes the content visible again when it binds an item.
        if (playItem.getPlayUri() == null) {
            tipsView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
        }
        if (isLive()) {
            loadLiveDetail();
        } else {
            loadVideoDetail();
            // video must be assigned here, before bindPlayItem below, because the non-live branch
            // of bindPlayItem reads video.getCourse() and updateDownloadStatus reads video.
            video = (Video) playItem;
        }

        bindPlayItem(playItem);

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus without a login redirects to the login screen; hideInput then clears
                    // the text and moves focus away so the keyboard does not stay open.
                    if (!LoginChecker.checkLoginOrRedirect(LiveActivity.this)) {
                        // 重定向到登录界面
                        hideInput();
                        return;
                    }
                    // onReplyClick sets replyTarget before calling showInput, so focus that comes
                    // from a reply button labels the button "回复" and any other focus labels it
                    // "发送".
                    if (replyTarget != null) {
                        sendButton.setText("回复");
                    } else {
                        sendButton.setText("发送");
                    }
                    sendButton.invalidate();
                } else {
                    // Losing focus drops the reply target, so the next message is a plain comment
                    // unless a reply button is pressed again.
                    replyTarget = null;
                }
            }
        });
        // The answer is only stored; buildMarketingComment uses it on the next refreshed comment
        // load, so an answer that arrives after that load does not appear until a later refresh.
        fetchKjzAnswer();
    }

    @Override
    public void onStart(MediaPlayer player) {
        // Hides the cover once playback begins; only recorded videos jump to a saved position, and
        // only when it is above 0, so a fresh start plays from the beginning.
        L.d("onStart callback");
        hideCover();
        if (!isLive() && seekPosition > 0) {
            videoView.seekTo(seekPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // wasPlaying is set by onPause only when the player was running; for a video the player is
        // first moved back to the position saved then, before the controller's pausePlayback is
        // called.
        try {
            GuideCommentHelper.checkGoodCommentTimeout();
            if (wasPlaying && mediaController != null) {
                if (isLive()) {
                    mediaController.pausePlayback();
                } else {
                    videoView.seekTo(seekPosition);
                    mediaController.pausePlayback();
                }
            }
            updateHint();
            // Registering here and removing in onPause means network change dialogs are shown only
            // while this screen is in the foreground.
            NetReceiver.listeners.add(this);
        } catch(Exception e){

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause ");
        if (videoView != null) {
            // The position is saved only when the player is running, so pausing the screen while
            // the video is already paused keeps the position saved earlier.
            if (videoView.isPlaying()) {
                seekPosition = videoView.getCurrentPosition();
                Log.d(TAG, "onPause mSeekPosition=" + seekPosition);
                videoView.pause();
                wasPlaying = true;
            }
        }
        NetReceiver.listeners.remove(this);
    }

    private void hideCover() {
        coverImage.setVisibility(View.GONE);
        videoLayout.invalidate();
    }

    @Override
    public void onPause(MediaPlayer player) {
        L.d("onPause callback");
    }

    private void updateHint() {
        if (PrefsProvider.getAccountPrefs().isLoggedIn()) {
            // random.nextInt(3) picks an index from 0 to 2, so each visit shows one of the three
            // hints at random.
            inputEdit.setHint(bulletHints[random.nextInt(bulletHints.length)]);
        } else {
            inputEdit.setHint("登录一下，畅快发言！");
        }
    }

    @Override
    protected void onDestroy() {
        if (bulletView != null) {
            bulletView.release();
        }
        if (tipsView != null) {
            // Removes any pending poll run so it cannot fire after the screen is gone; pollTask
            // also checks isFinishing() itself.
            tipsView.removeCallbacks(pollTask);
        }
        try {
            // stopPlayback and release can throw IllegalStateException when the player is in the
            // wrong state; it is caught so super.onDestroy() still runs.
            if (videoView != null) {
                videoView.stopPlayback();
                videoView.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Only the download broadcast is handled here, although registerReceiver also adds
            // "action_send_reply_end".
            if ("cn.branonex.drivingtest.download.BROADCAST".equals(intent.getAction())) {
                Bundle bundle = intent.getBundleExtra("cn.branonex.drivingtest.download.DATA");
                int id = bundle.getInt("video.download_id");
                int progress = bundle.getInt("video.download_progress");
                DownloadStatus status = (DownloadStatus)bundle.getSerializable("video.download_status");

                // The broadcast id is an int while the video id is a String, so the id is parsed
                // before comparing: a broadcast with id 57 and a video whose id is "57" updates
                // status and progress and redraws the button.
                if (video != null && id == Integer.parseInt(video.getId()) && status != null) {
                    video.setStatus(status.getCode());
                    video.setProgress(progress);
                    updateDownloadStatus();
                }
            }
        }
    }

    @Override
    protected boolean registerReceiver(IntentFilter intentFilter) {
        // Adds both actions to the filter passed in and returns true.
        intentFilter.addAction("action_send_reply_end");
        intentFilter.addAction("cn.branonex.drivingtest.download.BROADCAST");
        return true;
    }

    boolean isLive() {
        // Decided only by the runtime type of playItem, so after bindPlayItem swaps in a new item
        // the answer follows that item.
        return playItem instanceof LiveItem;
    }

    //////////////////////////////////////////////////////////
    class HeaderView {
        @Bind(R.id.layout_live_header_name)
        TextView layoutLiveHeaderName;
        @Bind(R.id.layout_live_header_school)
        TextView layoutLiveHeaderSchool;
        @Bind(R.id.layout_live_header_viewers)
        TextView layoutLiveHeaderViewers;
        @Bind(R.id.layout_live_header_tag)
        TextView layoutLiveHeaderTag;
        @Bind(R.id.layout_live_header_share)
        View layoutLiveHeaderShare;
        @Bind(R.id.layout_live_header_download)
        LinearLayout layoutLiveHeaderDownload;
        @Bind(R.id.layout_live_header_source)
        TextView layoutLiveHeaderSource;
        @Bind(R.id.layout_live_header_source_container)
        View layoutLiveHeaderSourceContainer;
        @Bind(R.id.layout_live_header_comment)
        TextView layoutLiveHeaderComment;

        @Bind(R.id.layout_live_header_download_text)
        TextView downloadText;
        @Bind(R.id.layout_live_header_download_progress)
        ProgressBar layoutLiveHeaderDownloadProgress;
        @Bind(R.id.layout_live_header_download_icon)
        ImageView downloadIcon;

        /**
         * Fills the annotated fields from the inflated header view; every bound id must be present
         * in that layout or binding fails.
         */
        public HeaderView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //////////////////////////////////////////////////////////
    // 视频下载
    int downloadStatus = DownloadStatus.None.getCode();

    void updateVideoProgress(List<Video> updateVideos) {
        // Copies progress and status from the first list entry whose id matches this.video; a null
        // or empty list, or no match, leaves video unchanged. this.video must not be null when the
        // list has entries.
        if (updateVideos != null && !updateVideos.isEmpty()) {
            for (Video video : updateVideos) {
                if (this.video.getId().equals(video.getId())) {
                    this.video.setProgress(video.getProgress());
                    this.video.setStatus(video.getStatus());
                    break;
                }
            }
        }
    }

    private void updateDownloadStatus() {
        // downloadStatus holds the last status drawn, so a repeated broadcast with the same status
        // skips the redraw; with no video (live items) nothing is drawn.
        if (video == null || downloadStatus == video.getStatus()) {
            return;
        }


        // The progress bar is hidden first and only the Downloading branch shows it again, so
        // every other status ends with it hidden.
        headerView.layoutLiveHeaderDownloadProgress.setVisibility(View.GONE);
        if (video.getStatus() == DownloadStatus.Error.getCode()) {
            headerView.downloadIcon.setBackgroundResource(R.drawable.video_btn_refresh);
            headerView.downloadText.setText("重试");
        } else if (video.getStatus() == DownloadStatus.Pause.getCode()) {
            headerView.downloadIcon.setBackgroundResource(R.drawable.video_btn_pause);
            headerView.downloadText.setText("暂停");
        } else if (video.getStatus() == DownloadStatus.Finished.getCode()) {
            headerView.downloadIcon.setBackgroundResource(R.drawable.video_btn_done);
            headerView.downloadText.setText("已下载");
        } else if (video.getStatus() == DownloadStatus.Downloading.getCode()) {
            headerView.downloadIcon.setBackgroundResource(R.drawable.video_btn_downloading2);
            headerView.downloadText.setText("下载中");
            headerView.layoutLiveHeaderDownloadProgress.setVisibility(View.VISIBLE);
        } else {
            headerView.downloadIcon.setBackgroundResource(R.drawable.video_btn_download);
            headerView.downloadText.setText("下载");
        }
        // Stores the status just drawn so the check at the top can skip the next identical update.
        if (downloadStatus != video.getStatus()) {
            downloadStatus = video.getStatus();
        }
    }

    //////////////////////////////////////////////////////////
    // 接口调用
    // 开始请求接口

    // 返回值
    Video video;
    DbAccessor questionRepository;

    // 获取视频
    void loadVideoDetail() {
        // NETWORK_ELSE_CACHE fetches from the network and falls back to the cached response; the
        // request is tagged with getReqPrefix() plus " getVideo".
        ApiRequests.addToRequestQueue(ApiRequests.videoDetail(playItem.getId(), CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<DataResponse2<Video>>() {
            @Override
            public void onResponse(DataResponse2<Video> o) {
                DataResponse2<Video> dataResponse = o;
                handleVideoResponse(dataResponse);
            }

            public void handleVideoResponse(DataResponse2<Video> dataResponse) {
                if (dataResponse != null && dataResponse.getData() != null) {
                    // A response with data replaces video and rebinds the screen; bindPlayItem
                    // compares it with the current playItem to decide whether this is a reload.
                    video = dataResponse.getData();
                    bindPlayItem(dataResponse.getData());
                }
                // The failure text appears only when no item is bound; otherwise the tips view is
                // hidden and the data already shown stays.
                if (playItem == null) {
                    tipsView.showText("获取视频信息失败");
                } else {
                    tipsView.hideAll();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (playItem == null) {
                    tipsView.showText("获取视频信息失败");
                } else {
                    // With an item already shown, a failed request only hides the tips view and
                    // shows a toast, so the screen keeps the data from the intent.
                    tipsView.hideAll();
                    ToastUtils.createCustomToast("获取视频信息失败");
                }
            }
        }), getReqPrefix() + " getVideo");
    }

    // 获取直播信息
    void loadLiveDetail() {
        ApiRequests.addToRequestQueue(ApiRequests.liveDetail(playItem.getId(),
                        CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<DataResponse2<LiveItem>>() {
                    @Override
                    public void onResponse(DataResponse2<LiveItem> o) {
                        DataResponse2<LiveItem> dataResponse = o;
                        handleLiveResponse(dataResponse);
                    }

                    public void handleLiveResponse(DataResponse2<LiveItem> dataResponse) {
                        // data may still be null here; bindPlayItem returns at once for null, and
                        // the tips view is updated either way.
                        if (dataResponse != null) {
                            bindPlayItem(dataResponse.getData());
                        }
                        if (playItem == null) {
                            tipsView.showText("获取直播信息失败");
                        } else {
                            tipsView.hideAll();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (playItem == null) {
                            tipsView.showText("获取直播信息失败");
                        } else {
                            tipsView.hideAll();
                            ToastUtils.createCustomToast("获取直播信息失败");
                        }
                    }
                }
        ), getReqPrefix() + " getLive");
    }

    // 赞视频
    void admireVideo() {
        // The like request is sent for the item's id; the error listener is empty, so a failed
        // request shows nothing and the count stays as it was.
        ApiRequests.addToRequestQueue(ApiRequests.admireVideo(playItem.getId(), CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<AdmireResponse>() {
            @Override
            public void onResponse(AdmireResponse o) {
                AdmireResponse response = o;
                handleAdmireResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            public void handleAdmireResponse(AdmireResponse admireResponse) {
                // Code 1 means the like was accepted and the count is raised locally without
                // fetching the item again; any other code shows the server's message.
                if (admireResponse.getCode() == 1) {
                    increaseAdmires();
                } else {
                    ToastUtils.createCustomToast(CustomApplication.getAppContext(), admireResponse.getMsg());
                }
            }
        }), getReqPrefix() + " admireVideo");
    }

    // 赞直播
    void admireLive() {
        // Same flow as admireVideo but for the live endpoint; onLikeClick chooses between the two
        // with isLive().
        ApiRequests.addToRequestQueue(ApiRequests.admireLive(playItem.getId(), CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<AdmireResponse>() {
            @Override
            public void onResponse(AdmireResponse o) {
                AdmireResponse response = o;
                handleAdmireResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            public void handleAdmireResponse(AdmireResponse admireResponse) {
                if (admireResponse.getCode() == 1) {
                    increaseAdmires();
                } else {
                    ToastUtils.createCustomToast(CustomApplication.getAppContext(), admireResponse.getMsg());
                }
            }
        }), getReqPrefix() + " admireLive");
    }

    void refreshLikeText() {
        // The controller label shows the count formatted by ValueUtils.formatLargeCount.
        mediaController.setLikeText(ValueUtils.formatLargeCount(playItem.getAdmiresNum()));
    }

    void increaseAdmires() {
        // Adds one locally and redraws the label, e.g. 99 becomes 100, so the count shown can
        // differ from the server's until the item is loaded again.
        playItem.setAdmiresNum(playItem.getAdmiresNum() + 1);
        mediaController.setLikeText(ValueUtils.formatLargeCount(playItem.getAdmiresNum()));
    }

    //////////////////////////////////////////////////////////
    // 视频下载
    private static final int REQUEST_CODE_DOWNLOAD_WIFI = 1831310;

    /**
     * Playback position taken from videoView.getCurrentPosition() in onPause, kept across
     * recreation through EXTRA_SEEK_POSITION, and read by onStart and onResume to return to it.
     */
    private int seekPosition;


    //////////////////////////////////////////////////////////
    // 评论相关
    ShareDialogHelper shareHelper;
    /**
     * The one adapter behind the list; the reply, delete, like and load code all change its item
     * list and call notifyDataSetChanged.
     */
    ReplyAdapter commentAdapter;
    InputMethodManager inputMethodManager;

    /**
     * Request code that onActivityResult matches to show the returned reply text as a bullet.
     */
    private int replyRequestCode = 101;
    private ReplyToMeModel replyTarget; // 回复某人
    /**
     * Position token returned by the last comment page; null asks for the first page, which is
     * what loadComments(true) sets.
     */
    String commentCursor;
    /**
     * Recomputed on every successful page and passed to listView.setHasMore, which controls
     * whether the list asks for more.
     */
    boolean hasMoreComments;
    /**
     * Position token for bullet pages, kept separately from commentCursor so the two feeds page on
     * their own.
     */
    String bulletCursor;
    /**
     * Sort order passed to both the comment and the bullet requests.
     */
    int sortType = 1;

    /**
     * Last answer from fetchKjzAnswer; null until that request succeeds, in which case no
     * marketing comment is added.
     */
    private BusinessCommentVO kjzAnswer;
    /**
     * Rebuilt from kjzAnswer by refreshBusinessComment each time buildMarketingComment runs, so it
     * holds at most one entry.
     */
    private List<ReplyToMeModel> businessComments = new ArrayList<ReplyToMeModel>();
    private int commentType = 1;
    /**
     * Filled by loadMarketingComments with saved comments of type 1; type 2 comments go to
     * bottomMarketingComments.
     */
    private List<ReplyToMeModel> topMarketingComments = new ArrayList<ReplyToMeModel>();
    private List<ReplyToMeModel> bottomMarketingComments = new ArrayList<ReplyToMeModel>();

    ReplyAdapter.ReplyListener replyItemListener = new ReplyAdapter.ReplyListener() {

        @Override
        public void onDeleteClick(View v, final ReplyToMeModel model, UserInfo user) {
            // Without a login the delete click does nothing; with one, the reply is deleted only
            // after the confirm button is pressed.
            if (PrefsProvider.getAccountPrefs().isLoggedIn()) {
                AlertDialogUtils.createAlertDialogBuilder(LiveActivity.this)
                        .setTitle("确定删除吗？").setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteReply(model);
                            }
                        }).show();
            }
        }

        @Override
        public void onItemBound(final ReplyToMeModel model, ReplyAdapter.ViewHolder holder) {
            // Hides the right-hand text of every row and sends reply button clicks through
            // onReplyClick, so they take the same path as other reply clicks.
            holder.userInfoView.rightText.setVisibility(View.GONE);
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveActivity.this.replyItemListener.onReplyClick(v, model);
                }
            });
        }

        @Override
        public void onManageClick(View v, ReplyToMeModel model, UserInfo user) {

        }

        @Override
        public void onImageClick(int clickIndex, ReplyAdapter.ViewHolder holder, ReplyToMeModel model) {
            Intent intent = new Intent(LiveActivity.this,
                    ForumShowPhotoActivity.class);
            // The image list is copied into an ArrayList because putParcelableArrayListExtra takes
            // that type; the clicked index tells the photo screen where to open.
            intent.putParcelableArrayListExtra(
                    "tag_need_photo_model_list",
                    new ArrayList<>(model.getImg()));
            intent.putExtra(
                    "tag_need_photo_current_index",
                    clickIndex);
            LiveActivity.this.startActivityForResult(intent, ForumSingleTopicFragment.REQUEST_PHOTO_REPLY);
        }

        @Override
        public void onReplyClick(View v, ReplyToMeModel model) {
            // The target is stored before showInput so the focus listener sees it and labels the
            // send button for a reply.
            replyTarget = model;
            showInput();
        }

        @Override
        public void onAdmireClick(final View v, final ReplyToMeModel model) {
            if (LoginChecker.checkLoginOrRedirect(LiveActivity.this)) {
                // The network check only warns; the animation and the request below still run
                // without a connection.
                if (!NetworkUtils.isConnected(LiveActivity.this)) {
                    ToastUtils.showNetworkError();
                }
                Animation animation = AnimationUtils.loadAnimation(LiveActivity.this, R.anim.forum_zan_scale_fade_anim);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The local change is applied only when the animation is still attached to
                        // the view, so an animation cleared earlier leaves the model as it is.
                        if (v.getAnimation() != null) {
                            if (model.getAdmired() == 1) {
                                model.setAdmired(0);
                                // Unliking lowers the count but not below zero: "5" becomes "4",
                                // "0" stays "0".
                                int admiredesInt = Integer.parseInt(model.getAdmires());
                                if (admiredesInt != 0) {
                                    model.setAdmires(String.valueOf(admiredesInt - 1));
                                }
                                commentAdapter.notifyDataSetChanged();
                            } else {
                                model.setAdmired(1);
                                // An empty count is read as 0, so liking a reply with no count
                                // shows "1".
                                int admiredesInt = TextUtils.isEmpty(model.getAdmires()) ? 0 : Integer.parseInt(model.getAdmires());
                                model.setAdmires(String.valueOf(admiredesInt + 1));
                                commentAdapter.notifyDataSetChanged();
                            }
                            v.clearAnimation();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                v.startAnimation(animation);
                // The request is chosen from the state before the animation ends and flips it:
                // admired 1 sends cancelReplyZan, anything else sends zanReply and may show the
                // comment guide dialog.
                if (model.getAdmired() == 1) {
                    cancelReplyZan(model.getPid(), playItem.getTid());
                } else {
                    zanReply(model.getPid(), playItem.getTid());
                    GuideCommentHelper.showCommentDialog(LiveActivity.this, 2);
                }
            }
        }

    };

    private void zanReply(String replyId, String threadId) {
        ApiRequests.addToRequestQueue(
                ApiRequests.zanReply(LiveActivity.this, replyId, threadId,
                        new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse o) {
                BaseResponse baseReplyResponse = o;
                handleZanResponse(baseReplyResponse);
            }

            public void handleZanResponse(BaseResponse baseReplyResponse) {
                // Code 1 needs no action because the count was already changed locally; code 18
                // only redraws the list and other codes show the server message.
                if (baseReplyResponse.getCode() != 1) {
                    if (baseReplyResponse.getCode() == 18) {
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.createCustomToast(
                                CustomApplication.getAppContext(),
                                baseReplyResponse.getMsg());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showNetworkError();
            }
        }),
                "zan reply " + threadId);
    }

    private void cancelReplyZan(String replyId, String threadId) {
        ApiRequests.addToRequestQueue(
                ApiRequests.canceReplyZan(LiveActivity.this, replyId, threadId,
                        new ResponseListener<BaseResponse>() {

                            @Override
                            public void onResponse(BaseResponse o) {
                                BaseResponse baseReplyResponse = o;
                                handleCancelZanResponse(baseReplyResponse);
                            }

                            public void handleCancelZanResponse(BaseResponse baseReplyResponse) {
                                // On success the list is redrawn; the local admired flag and count
                                // were already changed when the animation ended.
                                if (baseReplyResponse.getCode() == 1) {
                                    commentAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.createCustomToast(
                                            CustomApplication.getAppContext(),
                                            baseReplyResponse.getMsg());
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtils.showNetworkError();
                            }
                        }),
                "cancel reply zan " + threadId);
    }

    //////////////////////////////////////////////////////////
    // 键盘

    private void showInput() {
        // Making the field focusable again before requestFocus lets focus return after hideInput
        // moved it to the video area; SHOW_FORCED opens the keyboard even when the system would
        // not on its own.
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.findFocus();
        inputMethodManager.showSoftInput(inputEdit,
                InputMethodManager.SHOW_FORCED);
    }

    private void hideInput() {
        // Clears the text and reply target, then moves focus to the video area, which also fires
        // the field's focus listener with hasFocus false.
        inputEdit.setText(null);
        replyTarget = null;
        videoLayout.requestFocus();
        videoLayout.findFocus();

        inputMethodManager.hideSoftInputFromWindow(
                inputEdit.getWindowToken(), 0);
    }

    public void submitReply() {
        // Order matters: saveDraft and addLocalReply read the text and replyTarget, and hideInput
        // clears both, so it must run last. The submission goes through the stored draft and
        // ServiceSubmitTopic, not a direct request here.
        if (LoginChecker.checkLoginOrRedirect(this)) {
            if (TextUtils.isEmpty(inputEdit.getOriginalText().toString())) {
                ToastUtils.createCenterToast(this, "请输入内容");
                hideInput();
            } else {
                saveDraft(1);
                Intent service = new Intent(this,
                        ServiceSubmitTopic.class);
                startService(service);
                addLocalReply();
                hideInput();
            }
        } else {
            hideInput();
        }
    }

    /**
     * Picks an id for the local row: the last item's pid plus one when it parses as an integer,
     * otherwise a random UUID.
     */
    private void addLocalReply() {
        String pid;
        try {
            pid = UUID.randomUUID().toString();
            List<ReplyToMeModel> list = commentAdapter.getItems();
            if (list != null && !list.isEmpty()) {
                ReplyToMeModel lastReply = (ReplyToMeModel) commentAdapter.getItems().get(commentAdapter.getItems().size() - 1);
                if (lastReply != null) {
                    // With a last reply whose pid is "120" the new row gets "121"; a non-numeric
                    // pid throws, and the catch falls back to a UUID.
                    int replyId = Integer.valueOf(lastReply.getPid()) + 1;
                    pid = replyId + "";
                }
            }
        } catch (Exception exception) {
            pid = UUID.randomUUID().toString();
        }
        ReplyToMeModel model = new ReplyToMeModel();
        model.setPid(pid);
        model.setTid(playItem.getTid());
        model.setContent(inputEdit.getOriginalText().toString());
        model.setUid(getUserPref().getUserId());
        // The creation time is System.nanoTime() as text, not a wall-clock time.
        model.setCtime(System.nanoTime() + "");
        model.setQuote_pid("0");
        // A reply stores the target's pid and uid and registers the target with the adapter so the
        // row can show the quoted reply; a plain comment keeps quote_pid "0".
        if (replyTarget != null) {
            model.setQuote_pid(replyTarget.getPid());
            model.setQuote_uid(replyTarget.getUid());
            commentAdapter.putReply(replyTarget.getPid(), replyTarget);
        }
        // Puts the current user's info into the adapter's map so the new row can show the author.
        commentAdapter.getUserInfoMap().put(getUserPref().getUserId(),
                getUserPref().getUserInfo());
        // The local row is placed at the top of the list at once, before the server has stored it.
        commentAdapter.addItem(0, model);
        commentAdapter.notifyDataSetChanged();
    }

    private void saveDraft(int state) {
        // Builds the draft from the current input and replyTarget and hands it to the app's
        // helper, from which ServiceSubmitTopic submits it; state 1 is the value submitReply uses.
        ForumDraftModel form = new ForumDraftModel();
        fillDraft(form, state);
        CustomApplication.getHelper().saveDraft(form);
    }

    private void fillDraft(ForumDraftModel draft, int state) {
        if (draft != null) {
            String text = inputEdit.getOriginalText().toString();
            draft.setContent(text);
            // Filling the draft also shows the text as a red bullet, so every submitted comment
            // appears in the overlay at once.
            showBullet(text);
            draft.setCtime(System.currentTimeMillis());
            draft.setTid(playItem.getTid());
            if (replyTarget != null) {
                // A reply stores the target's pid as an int through parseIntSafe; a plain comment
                // leaves quote unset.
                draft.setQuote(ValueUtils.parseIntSafe(replyTarget.getPid()));
            }
            draft.setBname(playItem.getTitle());
            draft.setState(state);
            // stype 2 is the draft type this screen uses for its comments.
            draft.setStype(2);
            draft.setUid(getUserPref().getUserId());
        }
    }

    public void deleteReply(final ReplyToMeModel model) {
        DrivingTestApi.deleteReply(LiveActivity.this, model.getTid(),
                model.getPid(), new JsonResponseHandler() {

                    public void handleDeleteResponse(BaseResponse r) {
                        // On code 1 the model is marked deleted and then removed from the
                        // adapter's list; any other code shows the server's message in the tip
                        // dialog.
                        if (r.getCode() == 1) {
                            model.setType("1");
                            model.setContent("此回复已被删除");
                            commentAdapter.getItems().remove(model);
                            commentAdapter.notifyDataSetChanged();
                            tipDialog.showSuccess("操作成功");
                        } else {
                            tipDialog.showFail(r.getMsg());
                        }
                    }

                    @Override
                    public void onStart() {
                        tipDialog.showLoading("正在提交...");
                    }

                    @Override
                    public void onSuccess(Object bytes) {
                        handleDeleteResponse((BaseResponse) bytes);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable error) {
                        // A failed request only closes the loading dialog, leaving the reply in
                        // the list.
                        tipDialog.dismiss();
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled: the reply request code shows the returned content as a
        // bullet, and the Wi-Fi download code starts the download.
        if (resultCode == Activity.RESULT_OK) {
            if (replyRequestCode == requestCode) {
                if (data != null) {
                    String content = data
                            .getStringExtra("result_tag_content");
                    Log.d("test", " onActivityResult  content=" + content);
                    showBullet(content);
                }
            } else if (requestCode == REQUEST_CODE_DOWNLOAD_WIFI) {
                downloadVideo();
            }
        }
    }

    private void downloadVideo() {
        // Downloads start only for a video whose progress is below 100, and the common prefs
        // record that a download was started.
        if (video != null && video.getProgress() < 100) {
            DownloadService.download(mContext, video);
            getCommonPref().setDownloadStarted(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState Position=" + videoView.getCurrentPosition());
        // Saves seekPosition, the value stored in onPause, not the current position that the log
        // line prints.
        outState.putInt(EXTRA_SEEK_POSITION, seekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored position is used by onStart and onResume to return to where playback was.
        seekPosition = savedInstanceState.getInt(EXTRA_SEEK_POSITION);
        Log.d(TAG, "onRestoreInstanceState Position=" + seekPosition);
    }

    //////////////////////////////////////////////////////////
    // 用户交互

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        // Fullscreen makes the video area fill its parent and enlarges the switcher from 60x30 dp
        // to 100x50 dp; leaving fullscreen restores the height saved by recordVideoHeight.
        this.fullscreenMode = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(lp);

            ViewGroup.LayoutParams layoutParams = switcherView.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(this, 100);
            layoutParams.height = DensityUtils.dpToPx(this, 50);
            switcherView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = videoHeight;
            videoLayout.setLayoutParams(lp);

            ViewGroup.LayoutParams layoutParams = switcherView.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(this, 60);
            layoutParams.height = DensityUtils.dpToPx(this, 30);
            switcherView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        L.d("onBufferingStart callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        L.d("onBufferingEnd callback");
    }

    @Override
    public void onBackPressed() {
        try {
            // In fullscreen, Back only leaves fullscreen; a second Back then closes the screen.
            if (fullscreenMode && videoView != null) {
                videoView.setFullscreen(false);
            } else {
                super.onBackPressed();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void showBulletLayer(boolean showBullet) {
        // Showing the layer adds every bullet fetched so far again before starting, so the overlay
        // refills after being hidden.
        if (showBullet) {
            addBullets(bulletComments);
            bulletView.start();
            bulletView.setVisibility(View.VISIBLE);
        } else {
            bulletView.pause();
            bulletView.setVisibility(View.GONE);
        }
    }

    //////////////////////////////////////////////////////////
    // 刷新列表
    boolean canLoadBullets = true;
    /**
     * Shared by updateHint to pick one of the input hints.
     */
    Random random = new Random();
    String[] bulletHints = new String[]{
            "骚年，来一发!",
            "我的弹幕，表达我的态度!",
            "前面的壮士别走，让我们来一发!",
    };

    private final int firstPage = 1;
    private int currentPage = firstPage;
    /**
     * Page size sent with both the comment and bullet requests and given to PagedListHandler.
     */
    private final int pageSize = 20;

    @Override
    public void onLoadMore() {
        // Loads the next page from commentCursor without clearing the list.
        loadComments(false);
    }

    /**
     * Milliseconds between poll runs; a new bullet page is requested at most once per run.
     */
    long bulletDelay = 3000L;
    /**
     * Starts false, so the first poll run fetches nothing; loadBulletComments sets it when a
     * request finishes.
     */
    boolean needRefresh;

    /**
     * Poll loop. It requests a new bullet page only after the previous request has finished
     * (needRefresh), and stops once a response has no posts or fails. Each finished request sets
     * needRefresh, and the loop reposts itself after each run.
     */
    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Stops the loop once the screen is finishing so no request starts after it closes.
            if (isFinishing()) {
                return;
            }
            if (canLoadBullets) {
                if (needRefresh) {
                    needRefresh = false;
                    loadBulletComments(false);
                }
                // The loop posts itself again only while canLoadBullets is true, so one run after
                // it turns false ends the polling.
                tipsView.postDelayed(pollTask, bulletDelay);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                submitReply();
                break;
            case R.id.layout_live_header_share:
                // The share helper is created on the first share click and reused later.
                if (shareHelper == null) {
                    shareHelper = new ShareDialogHelper(this);
                }
                shareHelper.showShareDialog(null, null, null, null, ShareHelper.buildVideoShare(playItem, isLive()), null, null);
                break;
            case R.id.layout_live_header_download:
                // Finished opens the download list for the video's course; Error, Pause or None
                // starts or resumes after the space and Wi-Fi checks; any other status
                // (downloading) sends a stop request.
                if (video.getStatus() == DownloadStatus.Finished.getCode()) {
                    Intent intent = new Intent(this, Subject23VideoDownloadActivity.class);
                    intent.putExtra("subject", video.getCourse());
                    startActivity(intent);
                } else if (video.getStatus() == DownloadStatus.Error.getCode()
                        || video.getStatus() == DownloadStatus.Pause.getCode()
                        || video.getStatus() == DownloadStatus.None.getCode()) {
                    // Filesize is parsed as a double and truncated to a long, e.g. "1048576.0"
                    // gives 1048576 bytes for the space check.
                    long videoSize = (long) Double.parseDouble(video.getFilesize());
                    if (!StorageUtils.hasEnoughSpace(videoSize)) { // 有无空间可下载
                        com.avast.android.dialogs.fragment.SimpleDialogFragment.createBuilder(
                                this, getSupportFragmentManager())
                                .setMessage(R.string.sd_card_err)
                                .setTitle(R.string.warm_tips)
                                .setPositiveButtonText(R.string.i_got_it)
                                .show();

                    } else if ((!NetworkUtils3.isWifiConnected(mContext))
                            && getCommonPref().getBoolean(
                            "download_only_wifi", true)) { // 非WIFI并且勾选只有WIFI下才可下载
                        com.avast.android.dialogs.fragment.SimpleDialogFragment.createBuilder(
                                this, getSupportFragmentManager())
                                .setMessage(R.string.download_no_wifi_msg)
                                .setTitle(R.string.warm_tips)
                                .setPositiveButtonText(R.string.i_am_rich)
                                .setNegativeButtonText(R.string.no_download_now)
                                .setRequestCode(REQUEST_CODE_DOWNLOAD_WIFI).show();
                    } else {
                        downloadVideo();
                    }
                } else { // 下载中
                    // The stop request carries the parsed int id, the same form the download
                    // broadcast uses.
                    DownloadService.sendStopIntent(mContext, Integer.parseInt(video.getId()));
                }
                break;

        }
    }

    @Override
    public void onBackClick() {
        // The controller's back button takes the same path as the system Back, so it also leaves
        // fullscreen first.
        onBackPressed();
    }

    @Override
    public void onBulletToggle(boolean showBullet) {
        // Toggles the bullet layer from the controller.
        showBulletLayer(showBullet);
    }

    @Override
    public void onLikeClick() {
        // Sends the like to the live or the video endpoint by item type.
        if (isLive()) {
            admireLive();
        } else {
            admireVideo();
        }
    }

    @Override
    public void onNetStateChanged(NetReceiver.NetState state) {
        // No dialog once the screen is finishing, since one cannot be shown on a closing activity.
        if (isFinishing()) {
            return;
        }
        String msg = null;
        switch (state) {
            // Mobile networks share one warning whose argument names the content: "直播" for live
            // and "视频" for video.
            case NET_2G:
            case NET_3G:
            case NET_4G:
                if (isLive()) {
                    msg = getString(R.string.not_2g, "直播");
                } else {
                    msg = getString(R.string.not_2g, "视频");
                }
                break;
            case NET_NO:
                msg = getString(R.string.not_no_network);
                break;
            case NET_UNKNOWN:
                if (isLive()) {
                    msg = getString(R.string.not_err_live);
                } else {
                    msg = getString(R.string.not_err_video);
                }
                break;
            // Wi-Fi leaves msg null, so no dialog is shown.
            case NET_WIFI: {
                break;
            }
            default:
                if (isLive()) {
                    msg = getString(R.string.not_err_live);
                } else {
                    msg = getString(R.string.not_err_video);
                }
                break;
        }
        // One dialog per call with a single confirm button; nothing else reacts to the network
        // change.
        if (!TextUtils.isEmpty(msg)) {
            com.avast.android.dialogs.fragment.SimpleDialogFragment
                    .createBuilder(this, getSupportFragmentManager())
                    .setMessage(msg).setTitle(R.string.warm_tips)
                    .setPositiveButtonText(R.string.i_got_it).show();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    //////////////////////////////////////////////////////////
// 评论跟弹幕
    List<ReplyToMeModel> bulletComments = new ArrayList<ReplyToMeModel>();

    private void loadComments(final boolean isRefresh) {
        if (isRefresh) {
            commentCursor = null;
        }
        // Items without a thread id load no comments, and the list stays as it is.
        if (!TextUtils.isEmpty(playItem.getTid())) {
            DrivingTestApi.getReplyList(this, null, playItem.getTid(), 0,
                    pageSize, commentCursor, 1, null, new PagedListHandler<ReplyToMeResponse>(pageSize) {
                        @Override
                        public void onSuccessCode200(ReplyToMeResponse response) {
                            handleReplies(response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                            // A failed request ends the loading state and stops further load-more
                            // calls.
                            listView.onLoadComplete();
                            listView.setHasMore(false);
                        }

                        @Override
                        public void onFinish(int statusCode) {
                            super.onFinish(statusCode);
                            // Status 80 also turns off load-more.
                            if (statusCode == 80) {
                                listView.setHasMore(false);
                            }
                        }

                        public void handleReplies(ReplyToMeResponse response) {
                            // The loading state ends before the response is checked, so a failed
                            // code does not leave the footer loading.
                            listView.onLoadComplete();
                            if (response.getCode() == 1
                                    && response.getData() != null) {

                                // A refresh clears the adapter only after a good response, so a
                                // failed refresh keeps the old comments.
                                if (isRefresh) {
                                    commentAdapter.clear();
                                }
                                if (response.getData().getUser() != null) {
                                    commentAdapter.getUserInfoMap().putAll(
                                            response.getData().getUser());
                                }
                                if (response.getData().getPost() != null) {
                                    List<ReplyToMeModel> posts = response.getData().getPost();
                                    if (isRefresh) {
                                        // On a refresh the marketing comment goes second: with 5
                                        // posts it goes in at index 1, with one post it is
                                        // appended (also index 1), and with none it becomes the
                                        // only item.
                                        ReplyToMeModel topAD = buildMarketingComment();
                                        if (topAD != null) {
                                            if (posts.size() < 2) {
                                                posts.add(topAD);
                                            } else {
                                                posts.add(1, topAD);
                                            }
                                        }
                                    }
                                    commentAdapter.addItems(posts);
                                }
                                if (response.getData().getQuote() != null) {
                                    commentAdapter.addReplies(response.getData().getQuote());
                                }

                                if (response.getData() != null) {
                                    // Saves the next page token for onLoadMore.
                                    commentCursor = response.getData().getPos();
                                }
                                // More pages are assumed while posts came back and the item's
                                // total post count is above the rows in the adapter, e.g. 45 posts
                                // with 20 rows gives true.
                                hasMoreComments = response.getData().getPost() != null && playItem.getPosts() > commentAdapter.getCount() ? true : false;
                                commentAdapter.notifyDataSetChanged();
                            } else {
                                hasMoreComments = false;
                            }
                            listView.setHasMore(hasMoreComments);
                        }
                    }, sortType);
        }
    }

    private void loadBulletComments(final boolean isRefresh) {
        // A refresh starts from the first page and drops the collected bullets; the overlay itself
        // is paused once the response arrives.
        if (isRefresh) {
            bulletCursor = null;
            bulletComments.clear();
        }
        DrivingTestApi.getReplyList(this, null, playItem.getTid(), 0,
                pageSize, bulletCursor, 0, null, new PagedListHandler<ReplyToMeResponse>(pageSize) {
                    @Override
                    public void onSuccessCode200(ReplyToMeResponse response) {
                        handleBulletReplies(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        needRefresh = true;
                    }

                    public void handleBulletReplies(ReplyToMeResponse response) {
                        if (response.getCode() == 1
                                && response.getData() != null) {

                            // A refresh pauses the overlay and, for live items only, shows the
                            // layer again with the bullets collected so far.
                            if (isRefresh) {
                                bulletView.pause();
                                if (isLive()) {
                                    showBulletLayer(true);
                                }
                            }
                            // A page with posts keeps the loop going; a page without posts or a
                            // bad code sets canLoadBullets false, which ends polling.
                            if (response.getData().getPost() != null) {
                                List<ReplyToMeModel> posts = response.getData().getPost();
                                // New posts are kept in bulletComments so showBulletLayer can
                                // replay them, and are also added to the overlay at once.
                                bulletComments.addAll(posts);
                                addBullets(posts);
                                canLoadBullets = true;
                            } else {
                                canLoadBullets = false;
                            }

                            if (response.getData() != null) {
                                bulletCursor = response.getData().getPos();
                            }
                        } else {
                            canLoadBullets = false;
                        }
                    }

                }, sortType);
    }

    private void addBullets(List<ReplyToMeModel> bulletComments) {
        // Posts with empty content produce no bullet and are skipped.
        if (bulletComments != null) {
            List<BulletItem> items = new ArrayList<BulletItem>();
            for (ReplyToMeModel post : bulletComments) {
                BulletItem item = buildBullet(post.getContent(), false);
                if (item != null) {
                    items.add(item);
                }
            }
            bulletView.addItems(items, false);
        }
    }

    private BulletItem buildBullet(String text, boolean changeColor) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // dy is 0 to 9, so the speed ranges from 1.0 to 2.8; dy 7 gives 1 + 7/5 = 2.4.
        int dy = new Random().nextInt(10);
        TextBulletItem item = new TextBulletItem(LiveActivity.this, text, bulletView.getWidth());
        item.setSpeed(1 + 1.0f * dy / 5);
        // Red marks bullets from the user's own input; fetched bullets keep the default color.
        if (changeColor) {
            item.setColor(R.color.red);
        }
        return item;
    }

    private void showBullet(String text) {
        // Builds a red bullet for text typed on this screen and adds it to the overlay at once.
        BulletItem item = buildBullet(text, true);
        bulletView.addItem(item);
    }

    //////////////////////////////////////////////////////////
    // 与播放器相关的

    // 绑定相关视图
    void bindPlayItem(PlayItem item) {
        // A null item, as from an empty detail response, leaves the screen unchanged.
        if (item == null) {
            return;
        }

        // The previous item is kept so its URI can be compared below after playItem is replaced.
        PlayItem tempItem = playItem;
        // A reload is a second bind with an item that PlayItem.equals says differs; binding the
        // same item, as onCreate does, is not one.
        boolean isReloading = playItem != null && !playItem.equals(item);
        playItem = item;
        contentView.setVisibility(View.VISIBLE);
        // Measured after the content is made visible, so the saved height matches the shown
        // layout.
        recordVideoHeight();
        // 设置播放封面
        if (!isReloading) {
            coverImage.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage8(playItem.getVideoPic(), coverImage, true, true, null);
        }
        // 设置列表头部
        if (isLive()) {
            if (!isReloading) {
                headerView.layoutLiveHeaderSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_gray_right, 0);
                headerView.layoutLiveHeaderSource.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The source label opens the school detail for the school of the item
                        // bound when it is clicked.
                        SchoolDetailActivity.start(LiveActivity.this, playItem.getSchoolId(), "videoDetail", null);
                    }
                });
                // 弹幕
                mediaController.setBullet(true);
                showLiveTimeToast();
            }
            switcherView.setVisibility(View.VISIBLE);
            headerView.layoutLiveHeaderDownload.setVisibility(View.GONE);
            headerView.layoutLiveHeaderTag.setVisibility(View.GONE);
            headerView.layoutLiveHeaderSchool.setVisibility(View.GONE);
            headerView.layoutLiveHeaderSource.setText("直播来源：" + playItem.getSchoolName());
            headerView.layoutLiveHeaderViewers.setVisibility(View.VISIBLE);
        } else {
            if (!isReloading) {
                // 弹幕
                mediaController.setBullet(false);
                headerView.layoutLiveHeaderViewers.setVisibility(View.GONE);
                headerView.layoutLiveHeaderDownload.setVisibility(View.VISIBLE);
            }
            // A recorded video with a describe URL shows a "图文详解" link that opens that page;
            // without one the source row is hidden.
            if (!TextUtils.isEmpty(((Video) item).getDescribeUrl())) {
                headerView.layoutLiveHeaderSource.setText("图文详解");
                headerView.layoutLiveHeaderSource.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_icon_pic, 0, R.drawable.arrow_gray_right, 0);
                headerView.layoutLiveHeaderSourceContainer.setVisibility(View.VISIBLE);
                headerView.layoutLiveHeaderSource.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebActivity.openUrlWithShare(LiveActivity.this, video.getDescribeUrl(), false);
                    }
                });
            } else {
                headerView.layoutLiveHeaderSourceContainer.setVisibility(View.GONE);
            }
            switcherView.setVisibility(View.GONE);
            // Official videos show the tag and hide the school name; other videos show the school
            // name.
            if (playItem.getIsOfficial() > 0) {
                headerView.layoutLiveHeaderTag.setVisibility(View.VISIBLE);
                headerView.layoutLiveHeaderSchool.setVisibility(View.GONE);
            } else {
                headerView.layoutLiveHeaderTag.setVisibility(View.GONE);
                headerView.layoutLiveHeaderSchool.setVisibility(View.VISIBLE);
            }
            int subjectType = PrefsProvider.getAppPrefs().getSubjectType();
            // Looks up the per-course videos for the current subject type so download progress for
            // this video is copied from them before the button is drawn.
            updateVideoProgress(questionRepository.countQuestionsPerCourse(SubjectLevel.fromValue(video.getCourse()).databaseValue(), subjectType));
            updateDownloadStatus();
        }
        headerView.layoutLiveHeaderSchool.setText(playItem.getSchoolName());
        headerView.layoutLiveHeaderName.setText(playItem.getTitle());
        headerView.layoutLiveHeaderViewers.setText(ValueUtils.formatCount(playItem.getPlayNum()));
        headerView.layoutLiveHeaderComment.setText("评论(" + playItem.getPosts() + ")");
        refreshLikeText();
        // 执行播放
        final Uri uri = playItem.getPlayUri();
        // The URI is set on the first bind, or on a reload only when it changed, so a detail
        // response with the same stream does not restart playback.
        if (videoView != null && uri != null && (!isReloading || !uri.equals(tempItem.getPlayUri()))) {
            L.i("Live : " + uri.toString());
            videoView.setVideoURI(uri);
            // Items marked autoPlay go through the controller's pausePlayback, the same call the
            // resume and error paths use.
            if (playItem.autoPlay()) {
                mediaController.pausePlayback();
            }
        }
        // 评论弹幕数据
        if (isReloading && !TextUtils.isEmpty(playItem.getTid())) {
            loadBulletComments(true);
            tipsView.removeCallbacks(pollTask);
            tipsView.postDelayed(pollTask, bulletDelay);
            loadComments(true);
        }
    }

    private void showLiveTimeToast() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Shows the notice outside 7:00 to 18:59: hour 6 or 19 shows it, hour 18 does not.
        if (hour < 7 || hour > 18) {
            Toast.makeText(this, "小主,直播时间是7点到19点", Toast.LENGTH_SHORT).show();
        }
    }

    private ReplyToMeModel buildMarketingComment() {
        // Rebuilds the list from the current kjzAnswer, then uses its first entry, marks it as a
        // native addition and records its type; type 3 also logs a "展示" event. Returns null when
        // there is no answer.
        refreshBusinessComment();
        ReplyToMeModel marketingComment = null;
        if (businessComments != null && businessComments.size() > 0) {
            marketingComment = businessComments.get(0);
            commentType = marketingComment.getCommentType();
            marketingComment.setNativeAdd(true);
            if (commentType == 3) {
                Analytics.trackEvent(CustomApplication.getInstance(), "676_syh_comment_ad", commentSubject() + "展示");
            }
            return marketingComment;
        }
        return marketingComment;
    }

    private void refreshBusinessComment() {
        // Cleared first so the list holds at most the one comment built from the current answer.
        businessComments.clear();
        if (kjzAnswer != null) {
            ReplyToMeModel marketComment = ReplyToMeModel.getReplyToMeModel(kjzAnswer);
            if (marketComment != null) {
                businessComments.add(marketComment);
            }
        }
    }

    private String commentSubject() {
        // Any course other than the Subject_1 value, including an item with no course set, is
        // labelled "科四"; a null playItem keeps "科一".
        String subject = "科一";
        if (playItem != null) {
            int course = playItem.getCourse();
            if (course != SubjectLevel.Subject_1.databaseValue()) {
                subject = "科四";
            }
        }
        return subject;
    }

    private void loadMarketingComments() {
        // Both lists are cleared and refilled from the JSON saved under "KEY_MAKETINGCOMMENTLIST";
        // an empty string means nothing is saved, and types other than 1 and 2 are ignored.
        topMarketingComments.clear();
        bottomMarketingComments.clear();
        String data = PrefsProvider.getAppPrefs().getString("KEY_MAKETINGCOMMENTLIST", "");
        if (!TextUtils.isEmpty(data)) {
            MaketingCommentListVO vo = GsonHelper.getGsonInstance().fromJson(data, MaketingCommentListVO.class);
            if (vo != null && vo.getCommentList() != null && vo.getCommentList().size() > 0) {
                for (ReplyToMeModel marketingComment : vo.getCommentList()) {
                    if (marketingComment.getCommentType() == 1) {
                        topMarketingComments.add(marketingComment);
                    } else if (marketingComment.getCommentType() == 2) {
                        bottomMarketingComments.add(marketingComment);
                    }
                }
            }
        }
    }

    private void fetchKjzAnswer() {
        // Only a response with data replaces kjzAnswer; no error listener is given here.
        ApiRequests.addToRequestQueue(ApiRequests.getkjzAnswer(new ResponseListener<DataResponse2<BusinessCommentVO>>() {
            @Override
            public void onResponse(DataResponse2<BusinessCommentVO> o) {
                DataResponse2<BusinessCommentVO> dataResponse = o;
                handleKjzResponse(dataResponse);
            }

            public void handleKjzResponse(DataResponse2<BusinessCommentVO> dataResponse) {
                if (dataResponse != null && dataResponse.getData() != null) {
                    kjzAnswer = dataResponse.getData();
                }
            }
        }), " getkjzAnswer ");
    }

}
