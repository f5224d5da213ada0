/*
 * Shows one chosen or recorded video as a thumbnail tile with its duration, file size and
 * transcode progress, and tracks a transcode of a recorded video through a shared state counter.
 * transVideo stores the video, picks an output path and either starts the transcode at once or
 * first loads the player library. startTransVideo hands the file to VideoPlayManager, whose
 * listener callbacks post VideoEvents on the default EventBus. onEvent is registered only while
 * the view is attached; it receives those events on the main thread and updates the views and
 * errorInfo. closeTrans stops a running transcode and clears the state, while isTransing,
 * isTransSuccess and getErrorInfo report the outcome.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.CacheDirs;
import cn.branonex.wzsearch.ui.tab_forum.event.VideoEvent;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.model.RecordFile;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.model.Video;

import com.dratetia.libraries.clvideo.VideoPlayManager;
import com.dratetia.libraries.clvideo.callback.VideoConvertListener;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频录制item view
 */
public class RecordVideoItemView extends RelativeLayout {
    /**
     * Minimum gap in milliseconds between two progress events posted from the transcode listener.
     */
    private final static int DURATION = 1500;
    public ImageView item_img;
    public ImageView item_del;
    public TextView item_time;
    public TextView send_video_view_length;
    public View time_layout;
    public TextView item_tips;//提示信息
    public TransVideoProgress send_video_trans_progress;

    /**
     * Output path of the transcode. transVideo sets it, the end callback replaces it with the
     * source path when it reports 1, and closeTrans clears it.
     */
    private String transPath = null;
    private Video video = null; //录制视频信息
    private RecordFile file = null; //已选择视频信息
    // 转码状态: 0 未开始 1 转码中 2 失败 3 成功
    private AtomicInteger start = new AtomicInteger(0);

    /**
     * Time in milliseconds of the last posted progress event; it is reset to 0 on each transcode
     * start, so the first progress callback always posts.
     */
    private long lastUpdate = 0L;

    /**
     * Null while nothing has failed; set on a size, start or format failure and cleared on success
     * or by closeTrans.
     */
    private ErrorInfo errorInfo = null;

    public RecordVideoItemView(Context context) {
        this(context, null);
    }

    public RecordVideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecordVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout and sizes the tile from the device width so that three tiles fit across
     * the screen.
     */
    private void init() {
        View.inflate(getContext(), R.layout.layout_video_choose_layout, this);
        item_del = (ImageView) findViewById(R.id.item_del);
        item_img = (ImageView) findViewById(R.id.item_img);
        item_time = (TextView) findViewById(R.id.item_time);
        item_tips = (TextView) findViewById(R.id.item_tips);
        send_video_view_length = (TextView) findViewById(R.id.send_video_view_length);
        time_layout = findViewById(R.id.video_record_time_layout);
        send_video_trans_progress = (TransVideoProgress) findViewById(R.id.send_video_trans_progress);
        Pair<Integer, Integer> pair = AndroidUtils.getDeviceWHPixels(getContext());
        // Three thumbnails share the screen width minus 30dp, each in a 4:3 box; e.g. 1080px wide
        // at density 3 gives (1080 - 90) / 3 = 330px wide and 330 / 4 * 3 = 247px high.
        float width = (pair.first - DipUtils.dip2px(30))/3f;
        RelativeLayout.LayoutParams p = (LayoutParams) item_img.getLayoutParams();
        p.width = (int) width;
        p.height = (int) (width/4 * 3);
        item_img.setLayoutParams(p);

        // The tile itself takes a third of the screen width by a quarter of it, e.g. 360 by 270
        // for 1080px; a new params object is made when none is set yet.
        ViewGroup.LayoutParams param = getLayoutParams();
        if (param == null) {
            param = new ViewGroup.LayoutParams(pair.first / 3, pair.first /4);
        } else {
            param.width = pair.first/3 ;
            param.height = pair.first/4;
        }
        setLayoutParams(param);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so events only arrive while the view is in a window;
        // onDetachedFromWindow undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events come from the default bus, so every attached tile receives them, not only the one
     * whose transcode posted them. Types 13002 to 13005 are posted by the listener in
     * startTransVideo; 23001 to 23003 are not posted in this class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEvent event) {
        // 13002 is posted from OnBeginEvent and shows the progress bar and a transcoding message.
        if (event.type == 13002) {
            send_video_trans_progress.setVisibility(VISIBLE);
            send_video_view_length.setText("视频转码中...");
        }
        // 13003 carries the percentage as an Integer in obj and is already throttled to once per
        // DURATION.
        if (event.type == 13003) {
            send_video_trans_progress.setProgress((Integer) event.obj);
        }
        // Success applies only when an output path is set. The thumbnail, the duration in whole
        // seconds and the file size are then taken from the transcoded file, e.g. 12500 ms shows
        // 12, and the transcode session is closed.
        if (event.type == 13005 && !TextUtils.isEmpty(transPath)) {
            send_video_trans_progress.setVisibility(GONE);
            ImageLoader.displayImage(getContext(), new ImageConfig.Builder()
                    .url(Uri.fromFile(new File(transPath)).toString())
                    .into(item_img)
                    .placeholder(R.drawable.video_history_item_default_pic)
                    .dontAnimate()
                    .build());

            int time = VideoPlayManager.getInstance().getTime(transPath) / 1000;

            item_time.setText(String.valueOf(time));
            String content = Formatter.formatFileSize(getContext(), new File(transPath).length());
            send_video_view_length.setText(content);
            VideoPlayManager.getInstance().closeTranscodeMP4File();
        }
        // Failure posted from OnErrEvent or OnEndEvent hides the bar, sets the message and gives
        // errorInfo code 3.
        if (event.type == 13004) {
            send_video_trans_progress.setVisibility(GONE);
            send_video_view_length.setText("暂不支持发表此格式的视频");
            errorInfo = new ErrorInfo("暂不支持发表此格式的视频");
            errorInfo.code = 3;
            VideoPlayManager.getInstance().closeTranscodeMP4File();
        }
        // Starts a pending transcode, which startTransVideo skips unless transVideo already stored
        // a video and a path. It also fills in the duration of a file set through setFile that
        // could not be read before.
        if (event.type == 23002) {
            startTransVideo();
            if (file != null) {
                int time = VideoPlayManager.getInstance().getTime(file.getFileName()) / 1000;
                item_time.setText(String.valueOf(time));
            }
        }

        if (event.type == 23003) {
            send_video_view_length.setText("插件加载失败,请检查您的网络设置\n若网络已打开，点击重新加载");
        }
        if (event.type == 23001) {
            send_video_view_length.setText("正在加载小视频插件");
        }
    }

    /**
     * 设置已选择的视频文件
     *
     * @param file 视频文件
     */
    public void setFile(RecordFile file) {
        // A blank file name leaves the tile and the stored file unchanged. When the player library
        // is not ready yet, the duration is left to the 23002 handler and loadAndInit is called
        // instead.
        if (!TextUtils.isEmpty(file.getFileName())) {
            this.file = file;
            if (VideoPlayManager.getInstance().checkInit()) {
                int time = VideoPlayManager.getInstance().getTime(file.getFileName()) / 1000;
                item_time.setText(String.valueOf(time));
            } else {
                VideoPlayManager.getInstance().loadAndInit(getContext());
            }
            ImageLoader.displayImage(getContext(), new ImageConfig.Builder()
                    .url(Uri.fromFile(new File(file.getFileName())).toString())
                    .into(item_img)
                    .placeholder(R.drawable.video_history_item_default_pic)
                    .dontAnimate()
                    .build());
            send_video_trans_progress.setVisibility(GONE);
            String content = Formatter.formatFileSize(getContext(), new File(file.getFileName()).length());
            send_video_view_length.setText(content);
        }
    }

    /**
     * 转码录制视频
     *
     * @param video 视频信息
     */
    public void transVideo(Video video) {
        this.video = video;
        // The displayed duration comes from the Video in whole seconds, e.g. 65400 ms shows 65.
        transPath = CacheDirs.getTransVideoFilePath(getContext());
        item_time.setText(String.valueOf(video.getDuration() / 1000L));
        ImageLoader.displayImage(item_img.getContext(), new ImageConfig.Builder()
                .url(video.getUri())
                .into(item_img)
                .placeholder(new ColorDrawable(0xffe9e9e9))
                .dontAnimate()
                .build());
        File file = new File(video.getPath());
        // Only existing files under 200 MiB (209715200 bytes) are transcoded; a missing or larger
        // file fails at once with code 1.
        if (file.exists() && file.length() < 1024 * 1024 * 200) {
            if (VideoPlayManager.getInstance().checkInit()) {
                startTransVideo();
            } else {
                // State 1 is set before the library loads, so isTransing is already true while the
                // view waits for the 23002 event that calls startTransVideo.
                start.set(1);
                VideoPlayManager.getInstance().loadAndInit(getContext());
            }
        } else {
            start.set(2);
            send_video_trans_progress.setVisibility(GONE);
            send_video_view_length.setText("暂不支持发表大于200M的视频");
            errorInfo = new ErrorInfo("暂不支持发表大于200M的视频");
            errorInfo.code = 1;
        }
    }

    /**
     * Needs both a video and an output path; otherwise it does nothing and the state is unchanged.
     * The listener callbacks write start, transPath, errorInfo and lastUpdate and post events,
     * which onEvent applies on the main thread.
     */
    private void startTransVideo() {
        if (video != null && !TextUtils.isEmpty(transPath)) {
            start.set(1);
            // A nonzero return from startTranscodeMP4File counts as a failed start: the state
            // becomes 2, the session is closed and errorInfo gets code 2, with no event posted.
            if (VideoPlayManager.getInstance().startTranscodeMP4File(video.getPath(), transPath, new VideoConvertListener() {
                @Override
                public int OnBeginEvent(int width, int height, int bitRate, long firstVideoFrameNumber,
                                        byte[] timeStampBuff) {
                    lastUpdate = 0L;
                    EventBus.getDefault().post(new VideoEvent().setType(13002));
                    return 1;
                }

                @Override
                public int OnProcessEvent(int percentage) {
                    long currentTime = System.currentTimeMillis();
                    // Throttles progress so at most one event is posted per 1500 ms; percentages
                    // in between are dropped.
                    if (currentTime - lastUpdate > DURATION) {
                        lastUpdate = currentTime;
                        EventBus.getDefault().post(new VideoEvent().setType(13003).setObj(percentage));
                    }
                    return 1;
                }

                @Override
                public void OnErrEvent(int errorCode) {
                    // Only the state is set here; the view changes happen in onEvent when it
                    // receives 13004.
                    start.set(2);
                    EventBus.getDefault().post(new VideoEvent().setType(13004));
                }

                @Override
                public void OnEndEvent(int flvfile) {
                    // Results above 0 count as success, except 3. A result of 1 makes the source
                    // file itself the output, so transPath is pointed at the original path. Any
                    // other result sets state 2 and posts the same failure event as OnErrEvent.
                    if (flvfile > 0 && flvfile != 3) {
                        if (flvfile == 1) {
                            transPath = video.getPath();
                        }
                        start.set(3);
                        errorInfo = null;
                        EventBus.getDefault().post(new VideoEvent().setType(13005));
                    } else {
                        start.set(2);
                        EventBus.getDefault().post(new VideoEvent().setType(13004));
                    }
                }
            }, Integer.MAX_VALUE, 20 * 1024 * 1024) != 0) {
                start.set(2);
                send_video_trans_progress.setVisibility(GONE);
                send_video_view_length.setText("视频转码失败...");
                VideoPlayManager.getInstance().closeTranscodeMP4File();
                errorInfo = new ErrorInfo("视频转码失败,未知错误");
                errorInfo.code = 2;
            }
        }
    }

    /**
     * 关闭转换
     */
    public void closeTrans() {
        // The session is closed only while the state is 1.
        if (VideoPlayManager.getInstance().checkInit() && isTransing()) {
            VideoPlayManager.getInstance().closeTranscodeMP4File();
        }
        // Resets to state 0 and drops the video, path and error, but keeps any file given to
        // setFile.
        start.set(0);
        video = null;
        transPath = null;
        errorInfo = null;
    }

    public String getTransPath() {
        return transPath;
    }

    public void setTransPath(String transPath) {
        this.transPath = transPath;
    }

    /**
     * True from the moment transVideo waits for the library until the end callback, an error or
     * closeTrans.
     */
    public boolean isTransing() {
        return start.get() == 1;
    }

    /**
     * True only after OnEndEvent has reported a result above 0 other than 3.
     */
    public boolean isTransSuccess() {
        return start.get() == 3;
    }


    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /**
     * Failure reason for the tile: msg holds the same text shown in the view, and each creator in
     * this class sets code right after construction.
     */
    public static class ErrorInfo {
        /**
         * 错误码 1 文件不存在或大于200M 2 转码失败 3 格式不支持
         */
        public int code;
        public String msg;

        public ErrorInfo(String msg) {
            this.msg = msg;
        }
    }
}
