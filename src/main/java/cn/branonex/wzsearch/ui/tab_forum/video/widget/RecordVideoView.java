/*
 * Drives a full-screen short-video recorder: a camera preview is sized to a 4:3 band, and holding
 * down on the record button records into a new file under the video directory. Touches are watched
 * in dispatchTouchEvent before children see them; they start a take on press, and on release
 * either finish it or cancel it when the finger has left the button and the bottom bar. A
 * CountTimerTask shrinks the progress bar and counts down for at most 20 seconds, then ends the
 * take itself. EventBus events switch between the camera, the history list and a loading panel
 * shown while the recording module loads. Whoever owns this view must call destroy to unregister
 * it.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.VideoFileUtils;
import cn.branonex.wzsearch.ui.tab_forum.event.VideoEvent;
import cn.branonex.wzsearch.utils.AnimationUtils;

import com.dratetia.libraries.clvideo.MediaRecordCamera;
import com.dratetia.libraries.clvideo.MediaRecordNative;
import com.dratetia.libraries.clvideo.VideoPlayManager;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.AndroidUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecordVideoView extends RelativeLayout {

    /**
     * Log tag for the start, cancel and finish messages and for the timer's onFinish.
     */
    public static final String TAG = RecordVideoView.class.getSimpleName();
    //录制时间布局
    private View record_time_layout;
    //录制中布局
    private View video_bottom;
    //取消提示
    private TextView video_cancel;
    /**
     * Built in init with a 10 ms tick; it is started by startRecordAnim and cancelled by
     * viewChange when recording stops.
     */
    private CountTimerTask task;
    /**
     * Reverse of the button's press animation, created in startRecordAnim and started by
     * viewChange when a take ends.
     */
    private ObjectAnimator animator;
    private TextView video_tips;
    /**
     * History list; it and video_record_view are swapped in and out of this layout rather than
     * only hidden.
     */
    private RecordHistoryView video_history;
    //缩略图
    private ImageView video_history_img;
    private View video_layout_progress;
    private TextView video_record_time;
    private TextView video_loading_tips;
    //surface
    private SurfaceView video_layout_surface;
    /**
     * Shared recorder: it receives callbacks from video_layout_surface, renders into
     * video_preview_surface, and is called for start, success, cancel, zoom, focus and camera
     * switching.
     */
    private MediaRecordCamera recordNative;

    private ImageView video_change_camera;

    private GesturesSurfaceView video_preview_surface;
    private ImageView video_close;

    //录制按钮
    private GradientCircleView video_record_btn;
    //提示信息
    private View video_record_tip;

    /**
     * True from startRecord until stopRecord succeeds or cancelRecord runs; the MOVE and UP
     * branches of dispatchTouchEvent act only while it is set.
     */
    private boolean isRecording;
    //上部分录制提示
    private ImageView video_up_cancel;

    private View video_record_view;

    private View video_loading_layout;

    private View video_loading;

    private VideoFocusView focusView;
    /**
     * lastY and transY are not read or written anywhere in this class.
     */
    private float lastY;
    private float transY;
    /**
     * Looping blink of the record tip; kept so its restart listener can be removed when recording
     * stops or the view is detached.
     */
    private ObjectAnimator tipAnimator;

    public RecordVideoView(Context context) {
        this(context, null);
    }

    public RecordVideoView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public RecordVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run before initEvent, because the listeners are set on views that init looks
        // up.
        init();
        initEvent();
    }

    private void init() {
        View.inflate(getContext(), R.layout.layout_record_video, this);

        video_layout_progress = findViewById(R.id.video_layout_progress);
        record_time_layout = findViewById(R.id.video_record_time_layout);
        video_record_tip = findViewById(R.id.video_record_tip);
        video_bottom = findViewById(R.id.video_layout_bottom);
        video_record_view = findViewById(R.id.video_record_view);
        video_loading_layout = findViewById(R.id.video_loading_layout);

        video_loading = findViewById(R.id.video_loading);

        video_history_img = ((ImageView) findViewById(R.id.video_history_img));
        video_close = ((ImageView) findViewById(R.id.video_close));

        //切换摄像头
        video_change_camera = ((ImageView) findViewById(R.id.video_change_camera));
        video_up_cancel = ((ImageView) findViewById(R.id.video_up_cancel));

        video_loading_tips = ((TextView) findViewById(R.id.video_loading_tips));

        video_record_btn = ((GradientCircleView) findViewById(R.id.video_record_btn));
        video_layout_surface = ((SurfaceView) findViewById(R.id.video_layout_surface));
        video_preview_surface = ((GesturesSurfaceView) findViewById(R.id.video_preview_surface));

        video_record_time = ((TextView) findViewById(R.id.video_record_time));
        //提示
        video_cancel = ((TextView) findViewById(R.id.video_cancel));
        video_tips = ((TextView) findViewById(R.id.video_tips));

        //预览界面
        video_history = ((RecordHistoryView) findViewById(R.id.video_history));

        //对焦相关
        focusView = ((VideoFocusView) findViewById(R.id.video_focus_view));

        // 10 ms tick interval; the total of 20 s is fixed inside CountTimerTask.
        task = new CountTimerTask(10, this);

        int widthPixels = (int) AndroidUtils.getDeviceWHPixels(getContext()).first;
        // Height is three quarters of the screen width, for example 1080 px wide gives 810 px, so
        // the preview and its parent form a 4:3 area.
        int heightPixels = (int) (widthPixels / 4f * 3f);

        FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) video_preview_surface.getLayoutParams();
        surfaceParams.width = widthPixels;
        surfaceParams.height = heightPixels;
        video_preview_surface.setLayoutParams(surfaceParams);

        LayoutParams prentLayout = (LayoutParams) ((View) video_preview_surface.getParent()).getLayoutParams();
        prentLayout.height = heightPixels;
        ((View) video_preview_surface.getParent()).setLayoutParams(prentLayout);

        // Anonymous recorder that also checks, once the surface exists, whether the camera field
        // is null; if so it shows a permission toast and hides the record button, so no take can
        // start.
        recordNative = new MediaRecordNative(getContext(), video_preview_surface) {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                super.surfaceCreated(holder);
                if (camera == null) {
                    ToastUtils.showToast(RecordVideoView.this.getContext(), "请在手机设置选项中，允许访问摄像头和麦克风", 0);
                    video_record_btn.setVisibility(View.GONE);
                }

            }
        };
        // The surface callbacks go to the recorder through this holder; destroy removes the same
        // callback.
        video_layout_surface.getHolder().addCallback(recordNative);


        // Registered here and unregistered only in destroy, so a view that is dropped without
        // destroy stays subscribed.
        EventBus.getDefault().register(this);
        // If the recording module is not ready, only the loading panel stays; otherwise the
        // loading panel goes and the thumbnail and history are prepared.
        if (!VideoPlayManager.getInstance().checkInit()){
            removeView(video_record_view);
            removeView(video_history);
        }else {
            removeView(video_loading_layout);
            //加载预览缩略图
            loadImage();
            //初始化
            video_history.initView();
        }

    }


    private void initEvent() {
        this.setClickable(true);
        video_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gone();
            }
        });

        video_change_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                recordNative.switchCamera();
            }
        });
        // The switch-camera button is hidden right after its listener is set, so switching is not
        // reachable from the UI.
        video_change_camera.setVisibility(GONE);

        video_history_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the history view the current size of the record view before it takes its
                // place, then removes the record view.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video_history.getLayoutParams();
                params.width = video_record_view.getWidth();
                params.height = video_record_view.getHeight();
                video_history.setLayoutParams(params);

                video_history.setVisibility(VISIBLE);
                if (video_history.getParent() == null) {
                    addView(video_history);
                }
                removeView(video_record_view);
            }
        });


        video_preview_surface.setOnTouchListener(new GesturesSurfaceView.OnTouchListener() {

            @Override
            public void onDoubleTap() {
                // Double tap toggles between zoom 0 and zoom 20: any non-zero zoom resets to 0.
                if (recordNative.getZoom() == 0) {
                    //放大
                    recordNative.startZoom(20);
                } else {
                    //恢复
                    recordNative.startZoom(0);
                }

            }

            @Override
            public void onTouchDown(MotionEvent event) {
                focusView.dismiss();
                int x, y;
                // With two or more pointers the second pointer's position is used, so focus
                // follows the finger that just went down.
                if (event.getPointerCount() >= 2) {
                    x = (int) event.getX(1);
                    y = (int) event.getY(1);
                } else {
                    x = (int) event.getX();
                    y = (int) event.getY();
                }

                int width = focusView.getWidth();
                int height = focusView.getHeight();
                // Centres the focus marker on the touch, for example x=300 with a 100 px wide
                // marker gives setX(250).
                focusView.setX(x - width / 2);
                focusView.setY(y - height / 2);
                focusView.show();
                recordNative.manualFocus(null, new Point(x, y), focusView, video_preview_surface);

            }
        });

        video_loading_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击重新加载
                VideoPlayManager.getInstance().loadAndInit(getContext());
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Masking the action lets ACTION_POINTER_DOWN be told apart from the pointer index bits.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //判断点击在哪里   进行拍摄
                if (isHit(video_record_btn, event)) {
                    //开始录制
                    startRecord();
                    Log.w(TAG, "开始录制");
                    video_tips.setVisibility(GONE);
                }

                break;
            case MotionEvent.ACTION_UP:
                //录制完毕  或者取消拍摄
                if (isRecording) {
                    // Releasing outside both the button and the bottom bar discards the take;
                    // releasing on either of them keeps it, subject to the 2 s minimum in
                    // stopRecord.
                    if (!isHit(video_record_btn, event) && !isHit(video_bottom, event)) {
                        cancelRecord();
                        Log.w(TAG, "取消录制");
                    } else {
                        //录制完毕  回调方法
                        stopRecord();
                        Log.w(TAG, "录制完成");
                    }
                }
                // Runs on every UP, recording or not, to undo the red background set while
                // dragging out.
                video_layout_progress.setBackgroundResource(R.drawable.video_progress_background);
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.w(TAG, event.toString());
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // Same hit rule as on release, so the red bar and cancel text tell the user
                    // that lifting now would cancel.
                    if (!isHit(video_record_btn, event) && !isHit(video_bottom, event)) {
                        video_cancel.setVisibility(View.VISIBLE);
                        video_up_cancel.setVisibility(GONE);
                        video_tips.setVisibility(View.GONE);
                        video_layout_progress.setBackgroundColor(Color.parseColor("#ff4646"));
                    } else {
                        video_cancel.setVisibility(GONE);
                        video_tips.setVisibility(View.GONE);
                        video_up_cancel.setVisibility(VISIBLE);
                        video_layout_progress.setBackgroundResource(R.drawable.video_progress_background);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Uses the second pointer's coordinates; this isHit overload does not check
                // visibility.
                Point point = new Point((int) event.getX(1), (int) event.getY(1));
                if (!isHit(video_record_btn, point) && !isHit(video_bottom, point)) {
                    // Forwards the second finger to the preview only when it lands outside the
                    // controls, so a second finger on the button does not reach the preview
                    // gestures.
                    video_preview_surface.onTouchEvent(event);
                }
                break;
            default:
                break;
        }
        // Always defers to the normal dispatch, so children still receive every event after the
        // checks above.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 加载预览缩略图
     */
    private void loadImage() {
        File file = VideoFileUtils.getVideoDir(getContext());
        if (file.exists()) {
            // listFiles can return null, so both null and an empty array hide the thumbnail.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                video_history_img.setVisibility(View.VISIBLE);

                ImageLoader.displayImage(getContext(), new ImageConfig.Builder()
                        .url(Uri.fromFile(files[files.length - 1]).toString())
                        .into(video_history_img)
                        .placeholder(R.drawable.video_history_item_default_pic)
                        .dontAnimate()
                        .build());
            } else {
                video_history_img.setVisibility(GONE);
            }
        } else {
            video_history_img.setVisibility(GONE);
        }
    }


    //判断点是否在控件的区域内
    private boolean isHit(View view, Point point) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        if (!rect.contains(point.x, point.y)) {
            return false;
        }
        return true;
    }

    //判断手势点击在哪个区域
    private boolean isHit(View view, MotionEvent event) {
        // A GONE view never counts as hit, even if its last layout rectangle contains the point.
        if (view.getVisibility() == GONE) {
            return false;
        }
        Rect rect = new Rect();
        view.getHitRect(rect);
        // Compares the view's hit rectangle, which is in its parent's coordinates, with the event
        // position, which is in this view's coordinates.
        if (!rect.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        return true;
    }

    //录制视频
    private String fileName;

    //开始录制
    private void startRecord() {
        // The flag is set before viewChange so the UI switches to recording mode before the
        // recorder starts.
        isRecording = true;
        viewChange();
        // A fresh path is created per take; cancelRecord deletes this path and stopRecord
        // publishes it.
        fileName = VideoFileUtils.createVideoFilePath(getContext());
        //开始录制视频
        recordNative.startRecord(fileName);
    }


    //结束录制
    private void stopRecord() {
        //录制时间小于2秒   取消录制  否则跳转
        if (task.getRunningTime() < 2000) {
            showTips();
            //提示录制时间不能小于2秒
            cancelRecord();
        } else {
            isRecording = false;
            // Recorder success comes before the view update and before the path is posted to other
            // modules.
            recordNative.recordSuccess();
            viewChange();
            if (!TextUtils.isEmpty(fileName)) {
                gone();
                // Event 3006 carries the saved file path to subscribers; the history list and
                // thumbnail are then updated with the same path.
                EventBus.getDefault().post(new VideoEvent().setType(3006).setObj(fileName));
                video_history.addFile(fileName);
                ImageLoader.displayImage(getContext(), new ImageConfig.Builder()
                        .url(Uri.fromFile(new File(fileName)).toString())
                        .into(video_history_img)
                        .placeholder(R.drawable.video_history_item_default_pic)
                        .dontAnimate()
                        .build());
            }
        }
    }

    private void showTips() {
        // Waits 300 ms, shows the tip fully opaque, keeps it for 3 s and then fades it out over
        // 400 ms.
        video_tips.postDelayed(new Runnable() {
            @Override
            public void run() {
                video_tips.setAlpha(1f);
                video_tips.setVisibility(View.VISIBLE);
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(video_tips, "alpha", 1f, 0f).setDuration(400);
                fadeOut.setStartDelay(3000);
                fadeOut.start();
            }
        }, 300);

    }

    //取消录制  删除文件
    private void cancelRecord() {
        isRecording = false;
        if (!TextUtils.isEmpty(fileName)) {
            // The partial file is deleted before the recorder is cancelled and before viewChange
            // lists the directory, so a discarded take is not counted for the thumbnail.
            new File(fileName).delete();
        }
        viewChange();
        recordNative.cancelRecord();
    }

    private void viewChange() {

        //没有正在录制并且文件夹下面文件个数大于等于1时候显示预览图
        video_history_img.setVisibility(isRecording ? GONE : VISIBLE);

        File file = VideoFileUtils.getVideoDir(getContext());
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                video_history_img.setVisibility(GONE);
            }
        } else {
            video_history_img.setVisibility(GONE);
        }

        video_close.setVisibility(isRecording ? GONE : VISIBLE);
        record_time_layout.setVisibility(isRecording ? VISIBLE : GONE);
        video_cancel.setVisibility(View.GONE);
        video_up_cancel.setVisibility(isRecording ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout between takes.
        video_layout_progress.setVisibility(isRecording ? VISIBLE : View.INVISIBLE);
        if (isRecording) {
            //显示按钮动画
            startRecordAnim();
        } else {
            //结束动画 还原状态
            animator.start();
            task.cancel();
            if (tipAnimator != null) {
                // Listeners are removed before cancel, since cancel also fires onAnimationEnd,
                // which would restart the blink.
                tipAnimator.removeAllListeners();
                tipAnimator.cancel();
            }
            // Clears animations on the progress bar that the timer has been scaling.
            AnimationUtils.clearAnimator(video_layout_progress);
        }
    }

    private void startRecordAnim() {
        // The button fades out while growing to 1.5 times its size; the reverse animator, stored
        // but not started, brings it back.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(video_record_btn, alpha, scaleX, scaleY);
        anim.start();

        alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 1f);
        scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 1f);
        animator = ObjectAnimator.ofPropertyValuesHolder(video_record_btn, alpha, scaleX, scaleY);

        //tip闪烁
        tipAnimator = ObjectAnimator.ofFloat(video_record_tip, "alpha",1f, 0f, 1f);
        tipAnimator.start();
        // The start delay is set after the first start, so the first blink begins at once and
        // later restarts from the end listener each wait 1 s.
        tipAnimator.setStartDelay(1000);
        tipAnimator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting from onAnimationEnd keeps the tip blinking until the listener is
                // removed in viewChange or onDetachedFromWindow.
                tipAnimator.start();
            }
        });
        //开启计时
        task.startAnim();
    }

    public void destroy() {
        // Undoes the surface callback and EventBus registration made in init; the owner calls this
        // when the recorder is no longer needed.
        video_layout_surface.getHolder().removeCallback(recordNative);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the looping tip blink so it does not restart after the view has left the window.
        if (tipAnimator != null) {
            tipAnimator.removeAllListeners();
            tipAnimator.cancel();
        }

    }

    @Subscribe
    public void onEvent(VideoEvent event) {
        //返回相机事件
        if (event.type == 3002) {
            if (video_record_view.getParent() == null) {
                addView(video_record_view);
            }
            removeView(video_history);
            loadImage();
        }
        //其他模块接受事件  隐藏相机
        if (event.type == 3003) {
            gone();
        }
        //打开相机调用
        if (event.type == 3004) {

            // Event 3004 opens the recorder: show the camera when the module is ready, otherwise
            // start loading and show the loading panel in place of the camera.
            if (VideoPlayManager.getInstance().checkInit()){
                if (video_record_view.getParent() == null) {
                    addView(video_record_view);
                }
                removeView(video_history);
            }else {
                //录制模块未加载  先加载
                VideoPlayManager.getInstance().loadAndInit(getContext());
                // Measures the record view with unspecified specs so the loading panel can take
                // its natural size even if it was never laid out.
                video_record_view.measure(0, 0);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) video_loading_layout.getLayoutParams();
                layoutParams.width = video_record_view.getMeasuredWidth();
                layoutParams.height = video_record_view.getMeasuredHeight();
                video_loading_layout.setLayoutParams(layoutParams);
                video_loading_layout.setVisibility(VISIBLE);
                // Views are swapped only when the loading panel is not already attached, so
                // repeated open events do not add it twice.
                if (video_loading_layout.getParent() == null) {
                    addView(video_loading_layout);
                    removeView(video_history);
                    removeView(video_record_view);
                }
            }
            // Views are added back here because gone() removed all children when the recorder was
            // last hidden.
            setVisibility(VISIBLE);
        }
        //接受其他模块的消息   隐藏相机
        if (event.type == 3005) {
            gone();
        }
        //相机加载完成  后再赋值
        if (event.type == 23002) {
            //插件加载完成
            if (video_record_view.getParent() == null) {
                addView(video_record_view);
            }

            video_history.initView();

            removeView(video_history);
            //移除views
            removeView(video_loading_layout);
            loadImage();
        }
        // Event 23003, load failed: hide the spinner and show retry text; tapping the panel calls
        // loadAndInit again.
        if (event.type == 23003) {
            //设置加载失败文案
            video_loading.setVisibility(INVISIBLE);
            video_loading_tips.setText("插件加载失败,请检查您的网络设置\n若网络已打开，点击重新加载");
        }

        // Event 23001, loading started: put up the loading panel with its spinner in place of the
        // camera and history views.
        if (event.type == 23001) {
            //设置加载中文案
            if (video_loading_layout.getParent() == null) {
                addView(video_loading_layout);
                removeView(video_history);
                removeView(video_record_view);
            }
            video_loading.setVisibility(VISIBLE);
            video_loading_tips.setText("正在加载小视频插件");


        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while this view is visible; otherwise normal key handling
        // continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && getVisibility() == VISIBLE) {
            gone();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void gone() {
        setVisibility(View.GONE);
        // Removes every direct child, so callers that show the view again must add the needed
        // children back, as the 3004 and 3002 handlers do.
        removeAllViews();
    }

    /**
     * Countdown for one take: 20 s in total, ticking at the interval given to the constructor, and
     * holding the view only weakly so a pending timer does not keep it alive.
     */
    private static class CountTimerTask extends CountDownTimer {

        private static final float RECORD_DURATION = 20000;
        private WeakReference<RecordVideoView> weakReference;
        private long startTime;

        //记录开始录制的时间
        public void startAnim() {
            // The start time is stored just after the countdown starts, so getRunningTime matches
            // the progress shown.
            super.start();
            startTime = SystemClock.elapsedRealtime();
        }

        public long getRunningTime() {
            // Only meaningful after startAnim; before that startTime is 0 and the result is the
            // whole elapsed-realtime clock.
            return SystemClock.elapsedRealtime() - startTime;
        }

        public CountTimerTask(long time, RecordVideoView view) {
            // The first argument is the 20 s total in ms, the second the tick interval.
            super((long) RECORD_DURATION, time);
            weakReference = new WeakReference<>(view);
        }

        @Override
        public void onTick(long l) {
            //设置进度条
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            RecordVideoView view = weakReference.get();
            // Scales the bar by remaining time over 20 s and shows whole seconds rounded up, for
            // example l=15300 gives scale 0.765 and the text "16".
            view.video_layout_progress.setScaleX(l / RECORD_DURATION);
            view.video_record_time.setText(String.valueOf((l / 1000) + 1));
        }


        @Override
        public void onFinish() {
            if (weakReference != null && weakReference.get() != null) {
                RecordVideoView view = weakReference.get();
                // Puts the bar and label into their empty state, since the last onTick usually
                // comes before zero is reached.
                view.video_layout_progress.setScaleX(0f);
                view.video_record_time.setText(String.valueOf(0));

                // When the 20-second limit is reached, recording is finalised here through
                // stopRecord(), which also clears isRecording and restores the views.
                view.stopRecord();
            }
            // Logged even when the view was already collected.
            Log.w(TAG, "onFinish");
        }
    }


}
