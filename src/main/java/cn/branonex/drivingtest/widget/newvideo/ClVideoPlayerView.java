/*
 * Shows a video player overlay with its own controls and reports back through an optional agent
 * listener. The play methods check the URL and the network, then set the cover image, title and
 * duration. startPlayback then asks the embedded video view to load the URL. Player events come
 * back through PlayerListener, which updates the spinner, cover, play button, progress and buffer
 * bars, and ControlsHandler hides the controls 3000 ms after they are shown. Full screen moves the
 * view into the activity's content frame, leaves a placeholder behind, and later moves it back.
 * Two scroll listeners move the overlay's top margin with a list and pause it once its item leaves
 * view.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 视频播放器view，负责UI和交互. <br/>
 */

public class ClVideoPlayerView extends RelativeLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener{
    /**
     * Matches an underscore, one or more digits and a dot, such as "_95." in "clip_95.mp4".
     * parseDuration reads the digits of the first such match in a URL.
     */
    private static final Pattern INDEX_PATTERN = Pattern.compile("(_\\d+\\.)");
    /**
     * The only message ControlsHandler is sent; any message it gets hides the controls, so
     * removeMessages with this code cancels a pending hide.
     */
    private static final int MESSAGE_HIDE_CONTROLS = 0;

    /**
     * 当前控件
     */
    private ClVideoPlayerView selfView;
    /**
     * 视频类
     */
    private ClVideoView videoView;

    /**
     * 非wifi网络时的提示
     */
    private AlertDialog mobileDataDialog;
    /**
     * 加载时圆形进度条
     */
    private ProgressBar loadingView;
    /**
     * 封面图
     */
    private ImageView thumbView;
    /**
     * 底部细进度条,隐藏bottomControls时显示
     */
    private ProgressBar bottomProgressBar;
    /**
     * 全屏按钮
     */
    private ImageView fullscreenButton;
    /**
     * 底部SeekBar
     */
    private SeekBar seekBar;
    /**
     * 当前进度时间
     */
    private TextView currentTimeView;
    /**
     * 总时间
     */
    private TextView totalTimeView;
    /**
     * 底部控制栏
     */
    private LinearLayout bottomControls;
    /**
     * 顶部Title所在布局
     */
    private LinearLayout titleContainer;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 播放/暂停按钮
     */
    private ImageView startButton;

    //视频控件父布局
    private RelativeLayout parentView;
    /**
     * 占位
     */
    private View placeholderView;
    /**
     * 视频地址
     */
    private String url;

    /**
     * 总时长
     */
    private int duration;

    /**
     * 当前播放视频在列表中的位置.
     */
    private int position = -1;

    /**
     * 控制栏隐藏的handler
     */
    private ControlsHandler controlsHandler;

    /**
     * Optional receiver for mobile-data warnings, pauses and completions. It may be null; every
     * call site checks it first.
     */
    private VideoAgentListener agentListener;

    /**
     * The context the view was built with. Full screen, the data dialog and the title methods cast
     * it to Activity.
     */
    private Context context;
    /**
     * onVideoCompletion()后是否自动暂停，默认为true
     */
    private boolean pauseOnComplete = true;

    /**
     * false表示不显示全屏文本标题
     */
    private boolean fullScreenTitleEnabled = false;

    /**
     * 视频播放开始UTC时间
     */
    private long startTime = 0;

    /**
     * 全屏时，视频控件的原始位置
     */
    private int replaceIndex = -1;

    /**
     * 需要播放在指定时间
     */
    private int pendingSeek;
    /**
     * The layout params the view had before enterFullScreen. The placeholder uses them, and
     * exitFullScreen puts them back on the view.
     */
    private ViewGroup.LayoutParams originalLayoutParams;

    /**
     * Delegates to the three-argument constructor, so every way of building the view runs
     * initView.
     */
    public ClVideoPlayerView(Context context) {
        this(context, null);
    }

    public ClVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Every constructor ends here, so the child views exist and the listeners are wired before any
     * public method can run.
     */
    public ClVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the control layout into this view, looks up every child and registers this view as
     * the click and seek listener. It also attaches a PlayerListener to the video view and creates
     * the hide handler. Later methods use these fields without null checks, so this must run
     * first.
     */
    private void initView(Context context) {
        selfView = this;
        this.context = context;
        View.inflate(context,R.layout.video_control_view,this);
        startButton = (ImageView)findViewById(R.id.video_control_start);
        loadingView = (ProgressBar)findViewById(R.id.video_control_loading);
        bottomProgressBar = (ProgressBar)findViewById(R.id.video_control_bottom_progressbar);

        fullscreenButton = (ImageView)findViewById(R.id.video_control_fullscreen);
        seekBar = (SeekBar)findViewById(R.id.video_control_progress);

        currentTimeView = (TextView)findViewById(R.id.video_control_current);
        totalTimeView = (TextView)findViewById(R.id.video_control_total);

        bottomControls = (LinearLayout)findViewById(R.id.video_control_bottom_control);
        titleView = (TextView)findViewById(R.id.video_control_title);
        backButton= (ImageView) findViewById(R.id.video_control_back);
        titleContainer= (LinearLayout) findViewById(R.id.video_control_title_container);
        thumbView = (ImageView)findViewById(R.id.video_control_thumb);
        parentView = (RelativeLayout)findViewById(R.id.video_control_parentview);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        bottomControls.setOnClickListener(this);
        backButton.setOnClickListener(this);


        // The player listener holds this view only weakly, so the video view keeping the listener
        // does not by itself keep this player alive.
        videoView = (ClVideoView) findViewById(R.id.video_control_video_view);
        videoView.setMediaPlayerListener(new PlayerListener(this));

        // The no-argument Handler binds to the looper of the thread that builds the view, so hide
        // messages run on that thread.
        controlsHandler = new ControlsHandler(this);

    }

    /**
     * 仅设置播放的视频(不播放)
     *
     * @param url   视频地址
     * @param title  视频标题(目前只在全屏时显示)
     * @param thumb  封面图
     * @param scaleType  封面图scaleType
     * @param pauseOnComplete  播放完成后是否停止
     */
    public void setVideo(String url, String title, String thumb, ImageView.ScaleType scaleType, boolean pauseOnComplete) {
        // Only records state and fills the UI; nothing loads until startPlayback runs. The url
        // stored here is what shouldPlayUrl compares against next time.
        this.url = url;
        this.titleView.setText(title);
        this.pauseOnComplete = pauseOnComplete;
        // A null scaleType leaves the cover's current scale type as it is.
        if (scaleType != null){
            thumbView.setScaleType(scaleType);
        }
        //封面图（占位图）
        ImageLoader.displayImage(getContext(), new ImageConfig.Builder().url(thumb)
                .into(thumbView)
                .placeholder(new ColorDrawable(0xffe9e9e9))
                .build());
        //视频时长
        this.duration = parseDuration(url);
        // formatTime turns 0 into "00:00", so the total label is filled even before the length is
        // known.
        this.totalTimeView.setText(formatTime(duration));
    }

    /**
     * 播放指定视频
     *
     * @param url   视频地址
     * @param title  视频标题
     * @param thumb  封面图
     * @param pendingSeekInSeconds  指定播放时间
     * @param pauseOnComplete   播放完成后是否停止
     */
    public void playAt(String url,String title,String thumb,int pendingSeekInSeconds,boolean pauseOnComplete){
        // A repeated URL, or no connection at all, makes the whole call do nothing. In the second
        // case the user sees a toast.
        if (shouldPlayUrl(url)) {
            setVideo(url,title, thumb,ImageView.ScaleType.CENTER_CROP,pauseOnComplete);
            // Stored in seconds; onPlayStarted multiplies it by 1000 and passes it to the video
            // view once, then sets it to -1.
            this.pendingSeek = pendingSeekInSeconds;
            // On Wi-Fi this starts loading at once; otherwise playback waits for the user's answer
            // in the mobile-data dialog.
            checkNetworkAndPlay();
        }
    }

    /**
     * 播放指定视频
     *
     * @param url   视频地址
     * @param thumb  封面图
     * @param duration  视频时长
     * @param pauseOnComplete   播放完成后是否停止
     */
    public void playWithDuration(String url,String thumb,int duration,boolean pauseOnComplete){
        // Same guard as playAt: a new URL and a live connection are both required.
        if (shouldPlayUrl(url)) {
            this.duration = duration;
            setVideo(url,"", thumb,ImageView.ScaleType.CENTER_CROP,pauseOnComplete);
            checkNetworkAndPlay();
        }
    }

    /**
     * 从view开始播放,并设置播放的size和摆放位置
     *
     * @param thumbImageView  封面图ImageView
     * @param location  视频原始位置
     * @param url   视频地址
     * @param thumb  封面图地址
     * @param title  视频标题
     * @param pos   视频位置(recyclerView position)
     * @param pauseOnComplete   播放完成后是否停止
     */
    public void playFromView(ImageView thumbImageView, int[] location,String url, String thumb, String title, int pos, boolean pauseOnComplete){
        // The overlay is laid over the list item's thumbnail. Its position is stored so
        // ScrollListener can pause it once that item scrolls out of view.
        if (shouldPlayUrl(url)) {
            this.position = pos;
            setVideo(url, title, thumb, thumbImageView.getScaleType(), pauseOnComplete);
            // The view stays invisible until startPlayback makes it visible, so on mobile data it
            // stays hidden while the dialog waits for an answer.
            setVisibility(View.INVISIBLE);

            //设置左右margin值
            int leftRightOffset = 0;
            int itemWidth = thumbImageView.getWidth();
            if (getContext() != null){
                // With a context, the overlay is the screen width minus 30 dp and gets 15 dp more
                // on each side margin. For example, on a 1080 px screen at density 3, 15 dp is 45
                // px and the width becomes 1080 - 90 = 990 px.
                leftRightOffset = DisplayUtils.dip2px(getContext(), 15);
                itemWidth = DensityUtils.getScreenWidth(getContext()) - DisplayUtils.dip2px(getContext(), 30);
            }
            int itemHeight = thumbImageView.getHeight();
            // The cast requires the thumbnail to sit in a FrameLayout, because its margins are
            // copied from FrameLayout params.
            FrameLayout.LayoutParams itemLayoutParams = (FrameLayout.LayoutParams)thumbImageView.getLayoutParams();
            FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            // location[1] becomes the top margin, so the caller must pass the thumbnail's vertical
            // offset in the same coordinate space as the frame the overlay sits in.
            videoLayoutParams.setMargins(itemLayoutParams.leftMargin+leftRightOffset, location[1], itemLayoutParams.rightMargin+leftRightOffset, itemLayoutParams.bottomMargin);
            this.setLayoutParams(videoLayoutParams);
            setPadding(thumbImageView.getPaddingLeft(), thumbImageView.getPaddingTop(), thumbImageView.getPaddingRight(), thumbImageView.getPaddingBottom());
            checkNetworkAndPlay();
        }
    }

    /**
     * 获取当前播放的Recycler position
     *
     * @return
     */
    public int getPos() {
        // -1 when no list item is playing. stopPlayback resets it to -1, which also turns off
        // ScrollListener's pause logic.
        return position;
    }

    /**
     * 开启全屏文本标题
     */
    public void enableFullScreenTitle() {
        // Only affects portrait. There the title container then stays visible, but the title text
        // is made invisible.
        this.fullScreenTitleEnabled = true;
    }

    /**
     * 视频播放开始时间
     *
     * @return
     */
    public long getStartTime() {
        // Epoch milliseconds from when the first frame was reported for the current video, or 0 if
        // none has been. stopPlayback sets it back to 0.
        return startTime;
    }

    /**
     * 获取视频url.
     *
     * @return
     */
    public String getUrl() {
        // Null after stopPlayback, so the same video can be started again through shouldPlayUrl.
        return url;
    }

    public void setAgentListener(VideoAgentListener agentListener) {
        this.agentListener = agentListener;
    }

    public void removeAgentListener() {
        this.agentListener = null;
    }


    /**
     * 检查网络情况并播放
     */
    private void checkNetworkAndPlay() {
        // Any connection that is not Wi-Fi, mobile data among them, goes through the dialog
        // instead of playing.
        if (!NetworkUtils.isWifi(getContext())) {//非wifi网络
            showMobileDataDialog();
        } else {
            startPlayback();
        }
    }

    /**
     * Every path that starts loading runs through here: the Wi-Fi branch, the dialog's continue
     * button and the first tap on the play button.
     */
    private void startPlayback() {
        this.setVisibility(VISIBLE);
        // Removing parentView and adding it back at index 0 makes it the first child, so it is
        // drawn beneath the other children of this view.
        this.removeView(parentView);
        this.addView(parentView, 0);
        // Resets both bars and the current-time label to zero, and shows the known total before
        // the player reports anything.
        updateProgress(0, 0, duration);
        setProgressBuffered(0);
        if (videoView != null) {
            // The spinner is shown before showControlsTemporarily, which hides the play button
            // while the spinner is visible.
            loadingView.setVisibility(View.VISIBLE);
            showControlsTemporarily();
            videoView.loadVideo(url);
            // Keeps the display awake during playback; pausePlayback turns this off again.
            this.setKeepScreenOn(true);
        }
    }

    /**
     * 判断是否需要播放相同的视频
     *
     * @param url
     * @return
     */
    private boolean shouldPlayUrl(String url) {
        // TextUtils.equals treats two nulls as equal, so a null URL is refused while no video is
        // set.
        if (!TextUtils.equals(this.url, url)) {
            if (!NetworkUtils.isConnected(getContext())) {
                // With no connection at all the call is refused and a centred toast tells the user
                // to check the network.
                ToastUtils.createCenterToast(getContext(), "网络连接失败，请检查您的网络设置");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The agent hears of every warning, even when the dialog ends up not shown.
     */
    private void showMobileDataDialog() {
        if (this.agentListener != null) {
            this.agentListener.onMobileDataWarning();
        }
        // The dialog is built once and reused. Continue starts playback, while stop or cancel both
        // clear the playback state through stopPlayback.
        if (mobileDataDialog == null) {
            mobileDataDialog = DialogHelper.createAlertDialogBuilder(context)
                    .setMessage("您当前正在使用移动网络，继续播放将消耗流量")
                    .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            stopPlayback();
                        }
                    }).setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPlayback();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            stopPlayback();
                        }
                    })
                    .setCancelable(true).create();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed only exists from API 17, so on older versions only isFinishing
            // is checked. Showing a dialog on a finishing or destroyed activity would fail.
            if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()))
                mobileDataDialog.show();
        }
    }

    /**
     * A full stop: the agent is told first, then the URL, position and start time are cleared and
     * the player is reset. After this the next play call with the same URL is accepted.
     */
    public void pause(){
        if (this.agentListener!=null){
            this.agentListener.onPause();
        }
        this.stopPlayback();
        if (videoView!=null){
            videoView.resetPlayer();
        }
    }

    private void stopPlayback(){
        // Any error from dismiss is swallowed, so clearing the state below always goes ahead.
        if (mobileDataDialog != null && mobileDataDialog.isShowing()) {
            try {
                mobileDataDialog.dismiss();
            } catch (Throwable e) {
            }
        }
        startButton.setImageResource(R.drawable.generic_video_start_icon);
        startButton.setVisibility(View.GONE);
        bottomControls.setVisibility(View.GONE);
        // These three fields are the view's playback identity; clearing them is what lets
        // shouldPlayUrl, ScrollListener and onReaderStarted start fresh.
        this.url = null;
        this.position = -1;
        this.startTime = 0;
    }

    public void exitFullScreenIfLandscape(){
        if (getContext() instanceof Activity) {
            // Compares against the exact LANDSCAPE constant that enterFullScreen requests; any
            // other requested orientation leaves the view as it is.
            switch (((Activity) getContext()).getRequestedOrientation()) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE://横屏
                    this.exitFullScreen();
                    break;
            }
        }
    }

    public void pausePlayback() {
        // isPrepared is treated as "currently playing" here and in onClick and updatePlayButton;
        // when it is false this does nothing.
        if (videoView.isPrepared()) {
            videoView.pausePlayback();
            this.setKeepScreenOn(false);
        }
    }

    public void resumePlayback() {
        // Resumes only when a player exists, isPrepared is false and isPlaying is true.
        if (videoView.hasPlayer() && !videoView.isPrepared() && videoView.isPlaying()) {
            videoView.startPlayback();
            this.setKeepScreenOn(true);
        }
    }

    public int getCurrentPosition(){
        // Returns 0 when no player has been created, for example before the first load or after a
        // reset.
        return !videoView.hasPlayer()?0:videoView.getCurrentPosition();
    }

    public void onOrientationChanged(Configuration newConfig){
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){//横版
        }else if (orientation == Configuration.ORIENTATION_PORTRAIT){//竖版

        }
    }

    @Override
    public void onClick(View v) {
        // The play button covers three cases: an empty URL shows a toast, an existing player
        // toggles pause and resume, and no player yet starts a fresh load through the network
        // check.
        if (v == startButton) {
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getContext(), "视频地址为空", Toast.LENGTH_SHORT).show();
            } else if (videoView != null) {
                if (videoView.hasPlayer()) {//有player
                    if (videoView.isPrepared()) {//播放中
                        pausePlayback();
                    } else {//用户暂停后续播暂停
                        resumePlayback();
                    }
                }else {//从来没有播放时开始某一视频播放
                    checkNetworkAndPlay();
                }
            }
        } else if (v == fullscreenButton) {
            // Toggles by the orientation the activity requested; an unspecified or other
            // orientation makes the button do nothing.
            if (getContext() instanceof Activity) {
                switch (((Activity) getContext()).getRequestedOrientation()) {
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE://横屏
                        exitFullScreen();
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT://竖屏
                        enterFullScreen();
                        break;
                }
            }
        } else if (v == backButton){
            // In landscape, back only leaves full screen; in portrait it finishes the hosting
            // activity.
            if (getContext() instanceof Activity) {
                switch (((Activity) getContext()).getRequestedOrientation()) {
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE://横屏
                        exitFullScreen();
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT://竖屏
                        ((Activity) getContext()).finish();
                        break;
                }
            }
        }
    }

    /**
     * The progress value is given straight to both bars, and onVideoCompleted passes 100 to fill
     * them. The two times are formatted as milliseconds.
     */
    private void updateProgress(int progress, int currentTondMS, int totoalInMS) {
        seekBar.setProgress(progress);
        bottomProgressBar.setProgress(progress);
        currentTimeView.setText(formatTime(currentTondMS));
        totalTimeView.setText(formatTime(totoalInMS));
    }

    private void setProgressBuffered(int buffer) {
        // Negative buffer values are ignored, so the secondary bars only take real amounts.
        if (buffer >= 0) {
            seekBar.setSecondaryProgress(buffer);
            bottomProgressBar.setSecondaryProgress(buffer);
        }
    }

    private void updatePlayButton() {
        // The icon shows pause while isPrepared is true and start otherwise, matching what the
        // next tap on the button will do.
        if (videoView.isPrepared()) {
            startButton.setImageResource(R.drawable.generic_video_pause_icon);
        } else {
            startButton.setImageResource(R.drawable.generic_video_start_icon);
        }
    }

    /**
     * 显示底部控制栏和顶部的title
     */
    public void showControls() {
        // Unlike showControlsTemporarily, this schedules no hide, so the controls stay until
        // hidden some other way.
        updateTitleVisibility();
        bottomControls.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * 更改title显示方式
     */
    private void updateTitleVisibility() {
        // Casts the context to Activity, so the view must be hosted directly in an Activity.
        // Orientations other than the two listed leave the title container as it is.
        switch (((Activity)getContext()).getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE://横屏
                titleContainer.setVisibility(VISIBLE);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT://竖屏
                if (this.fullScreenTitleEnabled) {
                    titleContainer.setVisibility(VISIBLE);
                    titleView.setVisibility(INVISIBLE);
                } else {
                    titleContainer.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * 短暂时间显示控制按钮，用于重新点击屏幕的情况
     */
    private void showControlsTemporarily() {
        // Any pending hide is cancelled first, so repeated taps restart the 3000 ms countdown
        // instead of stacking hides.
        controlsHandler.removeMessages(MESSAGE_HIDE_CONTROLS);
        updateTitleVisibility();
        bottomControls.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        // While the loading spinner is visible the play button stays invisible, so the two never
        // overlap.
        startButton.setVisibility(loadingView.getVisibility() != VISIBLE ? View.VISIBLE : INVISIBLE);
        controlsHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLS, 3000);
    }

    /**
     * 隐藏控制按钮，不包括底部进度条
     */
    private void hideControls() {
        // Cancels any pending hide, since the controls are being hidden now anyway.
        controlsHandler.removeMessages(MESSAGE_HIDE_CONTROLS);
        switch (((Activity)getContext()).getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE://横屏
                titleContainer.setVisibility(INVISIBLE);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT://竖屏
                if (this.fullScreenTitleEnabled) {
                    titleContainer.setVisibility(INVISIBLE);
                } else {
                    titleContainer.setVisibility(GONE);
                }
                break;
        }
        bottomControls.setVisibility(View.INVISIBLE);
        // The thin bottom bar takes the place of the hidden control bar, so progress stays
        // visible.
        bottomProgressBar.setVisibility(VISIBLE);
        startButton.setVisibility(INVISIBLE);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label, using the bar's fraction of duration. For example,
        // progress 25 of max 100 with a duration of 120000 gives 30000, shown as "00:30".
        if (fromUser) {
            float percent = progress * 1f / seekBar.getMax();
            currentTimeView.setText(formatTime((int) (percent * duration)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback pauses while the thumb is dragged; onStopTrackingTouch seeks and starts it
        // again.
        videoView.pausePlayback();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // For example, progress 50 of max 100 with a duration of 120000 passes 60000 to
        // seekToPercent, and playback then restarts from there.
        float percent = seekBar.getProgress() * 1f / seekBar.getMax();
        videoView.seekToPercent((int) (percent * duration));
        videoView.startPlayback();
    }

    /**
     * 拦截点击事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Full screen is detected by the activity's requested orientation being LANDSCAPE.
        boolean fs = getContext()!=null&&getContext() instanceof Activity&&((Activity)getContext()).getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//横屏
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down toggles the controls: visible controls are hidden now, hidden
                // ones are shown for 3000 ms.
                if (bottomControls.getVisibility() == View.VISIBLE) {
                    hideControls();
                } else {
                    showControlsTemporarily();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returns true only in full screen. In portrait the down event is not consumed, so Android
        // sends the rest of that gesture elsewhere, such as to the list below.
        return fs;
    }

    /**
     * 播放开始回调
     */
    protected void onPlayStarted() {
        // A pending seek runs once. For example, 30 seconds becomes 30000, and then -1 stops it
        // from running again.
        if (this.pendingSeek > 0) {
            videoView.seekToPercent(this.pendingSeek * 1000);
            this.pendingSeek = -1;
        }
        updatePlayButton();
        // The hide is scheduled only when the controls are showing; otherwise there is nothing to
        // hide.
        if (bottomControls.getVisibility() == View.VISIBLE) {
            controlsHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLS, 3000);
        }
    }

    protected void handleVideoStopped() {
        updatePlayButton();
        // Cancels the pending hide so the controls stay on screen while playback is stopped.
        controlsHandler.removeMessages(MESSAGE_HIDE_CONTROLS);
    }

    protected void onReaderStarted() {
        // The start time is kept from the first frame reported; later reports for the same video
        // leave it unchanged until stopPlayback resets it to 0.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        loadingView.setVisibility(View.GONE);
        thumbView.setVisibility(View.GONE);
        // The play button follows the control bar, shown only when the controls are.
        startButton.setVisibility(bottomControls.getVisibility());
    }

    protected void handleVideoPreparing() {
        startButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The thin bar shows only while the full control bar is hidden, so only one progress
        // display is visible.
        bottomProgressBar.setVisibility(bottomControls.getVisibility() == View.VISIBLE ? INVISIBLE : VISIBLE);
        thumbView.setVisibility(View.VISIBLE);
    }

    /**
     * The agent is told first. Then the bars are filled, full screen is left, and either
     * everything is stopped or the controls stay up with a start icon for replay.
     */
    protected void onVideoCompleted() {
        if (agentListener != null) {
            agentListener.onCompleted();
        }
        // Progress 100 fills both bars, and both labels show the player's own duration.
        updateProgress(100, videoView.getDuration(), videoView.getDuration());
        exitFullScreenIfLandscape();
        if (pauseOnComplete) {
            pause();
        } else {
            startButton.setImageResource(R.drawable.generic_video_start_icon);
            startButton.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            // The control bar was just made visible, so this sets the thin bar invisible.
            bottomProgressBar.setVisibility(bottomControls.getVisibility() == View.VISIBLE ? INVISIBLE : VISIBLE);
        }
    }

    protected void updateBuffer(int percent) {
        // Same rule as setProgressBuffered: negative percentages are ignored.
        if (percent >= 0) {
            seekBar.setSecondaryProgress(percent);
            bottomProgressBar.setSecondaryProgress(percent);
        }
    }

    protected void showBuffering() {
        // The play button gives way to the spinner while the player buffers.
        startButton.setVisibility(GONE);
        loadingView.setVisibility(View.VISIBLE);

    }

    protected void hideBuffering() {
        // When buffering ends, the play button's visibility follows the control bar again.
        startButton.setVisibility(bottomControls.getVisibility());
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * 更改进度
     *
     * @param pos
     */
    protected void updatePlayTime(int pos) {
        // When the URL gave no length, the player's own duration is read here the first time
        // progress is reported.
        if (duration == 0) {
            duration = videoView.getDuration();
        }
        // Converts milliseconds to a 0–100 percentage. For example, pos 30000 with a duration of
        // 120000 gives 25, which goes to the bars together with both times.
        int percent = (int) (pos * 100f / duration);
        updateProgress(percent, pos, duration);
    }

    /**
     * 静态方法获取时长，需通知实现命名规则
     *
     * @param url 视频地址
     * @return
     */
    public static int parseDuration(String url) {
        int duration = 0;
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = INDEX_PATTERN.matcher(url);
            if (matcher.find()) {
                // The pattern has one group, so groupCount() - 1 is 0, the whole match. For
                // "clip_95.mp4" that is "_95.", and splitting on "_" gives "" and "95.".
                String[] array = matcher.group(matcher.groupCount() - 1).split("_");
                try {
                    // Float.valueOf accepts a trailing dot, so "95." becomes 95.0 and then 95.
                    duration = Float.valueOf(array[1]).intValue();
                } catch (Exception e) {
                    duration = 0;
                }
            }
        }
        return duration;
    }

    /**
     * 格式化时间
     *
     * @param milliseconds 毫秒
     * @return
     */
    public static String formatTime(final int milliseconds) {
        String time = "00:00";
        // Values of 0 or less, or a full day or more, fall back to "00:00".
        if (milliseconds > 0 && milliseconds < 24 * 60 * 60 * 1000) {
            // For example, 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s and prints as
            // "1:02:05"; 65000 ms has no hours and prints as "01:05".
            int seconds = milliseconds / 1000;
            int newSeconds = seconds % 60;
            int newMinutes = (seconds / 60) % 60;
            int newHours = seconds / (60 * 60);
            StringBuilder mFormatBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            if (newHours > 0) {
                time = mFormatter.format("%d:%02d:%02d", newHours, newMinutes, newSeconds).toString();
            } else {
                time = mFormatter.format("%02d:%02d", newMinutes, newSeconds).toString();
            }
        }

        return time;
    }

    /**
     * Passes the player's callbacks to the view it was built for. Each one runs only while that
     * view is still reachable through the weak reference.
     */
    public static class PlayerListener implements MediaPlayerListener {
        WeakReference<ClVideoPlayerView> viewRef;

        public PlayerListener(ClVideoPlayerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onVideoStart() {
            if (viewRef != null) {
                ClVideoPlayerView view = viewRef.get();
                if (view != null) {
                    view.onPlayStarted();
                }
            }
        }

        @Override
        public void onVideoPreparing() {
            if (viewRef != null) {
                ClVideoPlayerView view = viewRef.get();
                if (view != null) {
                    view.handleVideoPreparing();
                }
            }
        }

        @Override
        public void onReaderStar() {
            if (viewRef != null) {
                ClVideoPlayerView view = viewRef.get();
                if (view != null) {
                    view.onReaderStarted();
                }
            }
        }

        @Override
        public void onVideoCompletion() {
            if (viewRef != null) {
                ClVideoPlayerView view = viewRef.get();
                if (view != null) {
                    view.onVideoCompleted();
                }
            }
        }

        @Override
        public void onError(int what, int extra) {

        }

        @Override
        public void onBufferingUpdate(int percent) {
            if (viewRef != null) {
                ClVideoPlayerView view = viewRef.get();
                if (view != null) {
                    view.updateBuffer(percent);
                }
            }
        }

        @Override
        public void onBufferingStart() {
            if (viewRef != null) {
                ClVideoPlayerView view = viewRef.get();
                if (view != null) {
                    view.showBuffering();
                }
            }
        }

        @Override
        public void onBufferingEnd() {
            if (viewRef != null) {
                ClVideoPlayerView view = viewRef.get();
                if (view != null) {
                    view.hideBuffering();
                }
            }
        }

        @Override
        public void onVideoStopped() {
            if (viewRef != null) {
                ClVideoPlayerView view = viewRef.get();
                if (view != null) {
                    view.handleVideoStopped();
                }
            }
        }

        @Override
        public void onVideoPlayTimeChanged(int time) {
            if (viewRef != null) {
                ClVideoPlayerView view = viewRef.get();
                if (view != null) {
                    view.updatePlayTime(time);
                }
            }
        }
    }

    /**
     * Holds the player weakly, so a pending delayed message does not keep a discarded view alive;
     * any message it gets hides the controls.
     */
    private static class ControlsHandler extends Handler {
        private WeakReference<ClVideoPlayerView> playerRef;

        public ControlsHandler(ClVideoPlayerView player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the view has already been collected, the message is dropped.
            if (playerRef != null && playerRef.get() != null) {
                playerRef.get().hideControls();
            }
        }
    }

    /**
     * 进入全屏
     */
    public void enterFullScreen(){
        // Saves where and how the view sits, so exitFullScreen can put it back in the same slot.
        originalLayoutParams = this.getLayoutParams();
        ViewGroup parent =  (ViewGroup)(this.getParent());
        if (parent != null && parent.getChildCount()>0){
            // Finds this view's index so the placeholder can take the same slot in the parent.
            for (int i=0;i<parent.getChildCount();i++){
                if (parent.getChildAt(i) == this){
                    replaceIndex = i;
                    break;
                }
            }
            // The placeholder keeps the view's old size in the parent. exitFullScreen only runs
            // when a placeholder exists, so without a parent it has nothing to undo.
            placeholderView = new View(context);
            placeholderView.setId(R.id.video_replace_view);
            placeholderView.setLayoutParams(originalLayoutParams);
            parent.addView(placeholderView,replaceIndex);
            parent.removeView(selfView);
        }
        //查看ViewGroup中是否有全屏控件
        ViewGroup vg = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // Removes any view with the full-screen id already in the content frame before this one is
        // added.
        View fullScreenVideo = vg.findViewById(R.id.video_full_screen);
        if(fullScreenVideo != null){
            vg.removeView(fullScreenVideo);
        }
        try {
            //用屏幕宽高设置全屏控件大小
            int w = DensityUtils.getScreenWidth(context);
            int h = DensityUtils.getScreenHeight(context);
            //去掉播放器四周的间隙
            selfView.setPadding(0,0,0,0);
            // The screen's height and width are swapped because the activity is about to turn
            // landscape. For example, a 1080×1920 portrait screen gives a 1920×1080 frame.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(h, w);
            vg.addView(selfView, param);
            //设置为横屏，并且全屏
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In full screen the back button and the whole title are shown, whatever
        // fullScreenTitleEnabled says.
        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleContainer.setVisibility(View.VISIBLE);
        fullscreenButton.setImageResource(R.drawable.video_shrink_video);
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen(){
        // Only acts after enterFullScreen has put a placeholder in place.
        if (placeholderView!=null){
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //查看ViewGroup中是否有全屏控件
            ViewGroup vg = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            View fullScreenVideo = vg.findViewById(R.id.video_full_screen);
            if(fullScreenVideo != null){
                vg.removeView(fullScreenVideo);
            }
            vg.removeView(selfView);
            ViewGroup parent = (ViewGroup)placeholderView.getParent();
            selfView.setLayoutParams(originalLayoutParams);
            // The view is added at its old index before the placeholder is removed. The
            // placeholder moves one place up and is then taken out, which leaves the view exactly
            // where it was.
            parent.addView(selfView,replaceIndex);
            parent.removeView(placeholderView);
            placeholderView = null;

            // Puts back the portrait title state that updateTitleVisibility would give.
            if (this.fullScreenTitleEnabled){//竖屏也显示标题
                titleContainer.setVisibility(View.VISIBLE);
                titleView.setVisibility(INVISIBLE);
            }else {
                titleContainer.setVisibility(GONE);
            }
            fullscreenButton.setImageResource(R.drawable.video_enlarge_video);
        }
    }

    /**
     * Adds each offset to the overlay's top margin, so the overlay follows content shifted by the
     * tracker. The overlay must sit in a FrameLayout.
     */
    public static class ScrollOffsetListener extends PullDistanceTracker {
        private WeakReference<ClVideoPlayerView> playerRef;

        public ScrollOffsetListener(ClVideoPlayerView playerView) {
            this.playerRef = new WeakReference<>(playerView);
        }

        @Override
        public void onOffsetChanged(int offset) {
            super.onOffsetChanged(offset);
            if (playerRef != null&&playerRef.get()!=null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerRef.get().getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + offset, layoutParams.rightMargin, layoutParams.bottomMargin);
                playerRef.get().setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Moves the overlay with the list and forwards both callbacks to the wrapped listener. That
     * listener is held only weakly, so the caller must keep its own reference.
     */
    public static class ScrollListener extends RecyclerView.OnScrollListener {
        WeakReference<ClVideoPlayerView> playerRef;
        WeakReference<RecyclerView.OnScrollListener> listenerRef;

        public ScrollListener(ClVideoPlayerView playerView,RecyclerView.OnScrollListener listener) {
            this.playerRef = new WeakReference<>(playerView);
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (listenerRef !=null&& listenerRef.get()!=null){
                listenerRef.get().onScrolled(recyclerView,dx,dy);
            }

            if (playerRef != null) {
                ClVideoPlayerView playerView = playerRef.get();

                if (playerView != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)playerView.getLayoutParams();
                    // Scrolling by dy moves the overlay up by the same amount. For example, dy 40
                    // lowers the top margin by 40 px, so it stays over its item.
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin-dy, layoutParams.rightMargin, layoutParams.bottomMargin);
                    playerView.setLayoutParams(layoutParams);
                    //播放逻辑
                    int position = playerView.position;
                    // Position -1 means no list item is playing, so nothing needs pausing.
                    if (position!=-1){
                        // The cast requires the RecyclerView to use a LinearLayoutManager.
                        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                        if (dy>0){//上滑
                            // On an upward scroll, a first visible index above the playing
                            // position means the item has left the top, so playback stops and the
                            // overlay hides.
                            if (layoutManager.findFirstVisibleItemPosition()>position){
                                playerView.pause();
                                playerView.setVisibility(View.GONE);
                            }
                        }else {//下滑
                            // When dy is zero or negative, a last visible index below the position
                            // means the item has left the bottom.
                            if (layoutManager.findLastVisibleItemPosition()<position){
                                playerView.pause();
                                playerView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Scroll-state changes are only forwarded; the overlay itself reacts only to
            // onScrolled.
            if (listenerRef !=null&& listenerRef.get()!=null){
                listenerRef.get().onScrollStateChanged(recyclerView,newState);
            }
        }
    }
}
