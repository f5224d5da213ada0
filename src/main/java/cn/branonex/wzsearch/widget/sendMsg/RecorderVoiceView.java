/*
 * A press-and-hold voice clip recorder widget: the user holds an icon to record, taps it to play
 * back or stop, and taps a delete icon to discard the clip. A single recordState field picks what
 * each touch does and moves among start, recording, success, fail and playing. VoiceRecorder
 * callbacks only update fields and post numbered messages to the handler, which updates the label,
 * the level background and the VoiceChangeListener. initData can preload an existing clip, either
 * a URL that is downloaded when played or a local path. getMediaData exposes only a locally held
 * clip.
 */
package cn.branonex.wzsearch.widget.sendMsg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.branonex.common.voice.VoiceRecorder;
import cn.branonex.common.voice.listener.VoicePlayListener;
import cn.branonex.common.voice.listener.VoiceRecordListener;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.Media;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;

import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.SimpleDownloadingListener;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderVoiceView extends LinearLayout {


    /**
     * Told when a clip becomes available, as a local file after recording or from initData, or as
     * a URL from initData, and when the clip is removed.
     */
    public interface VoiceChangeListener {
        public void addVoice(int voiceTime, File file);

        public void addVoice(int voiceTime, String url);

        public void deleteVoice();
    }

    /**
     * Compared with second in message 3; once the count goes past 60, recording is stopped after a
     * 500 ms delay.
     */
    public final int LIMIT_TIME = 60;

    /**
     * Sent 200 ms after a press, and its handling starts recording; a release before then removes
     * it, so a very short tap never records.
     */
    public final int MSG_WHAT_RECORD = 1;
    // 录制状态1:默认状态,2:录音中,4:录音成功,8:录音失败,16:放音中
    /**
     * 开始录音
     */
    private final int RECORD_STATE_START = 1;
    /**
     * 录音中
     */
    private final int RECORD_STATE_RECORDING = 2;
    /**
     * 生成语音成功
     */
    private final int RECORD_STATE_SUCCESS = 4;
    /**
     * 录音失败
     */
    private final int RECORD_STATE_FAIL = 8;
    /**
     * 语音播放中
     */
    private final int RECORD_STATE_PLAYING = 16;

    /**
     * 当前录制状态
     */
    private int recordState = RECORD_STATE_START;

    /**
     * 录音文件
     */
    private File file;

    /**
     * 录制语音时长
     */
    private int voiceTime;

    /**
     * 网络语音地址
     */
    private String netUrl;

    /**
     * Time of the last ACTION_DOWN; on a too-short release, the time held decides whether only the
     * recorder is stopped after a delay or everything is stopped at once.
     */
    private long downTime;

    private View mainView;
    /**
     * Shows the prompt text, the count while recording, and a countdown during playback; reset()
     * is called when a recording ends or fails.
     */
    private VoiceRecorderBtn recordTimeTv;
    private ImageView recordView;
    /**
     * Shown once a clip exists (after a successful recording or initData) and hidden again by
     * prepareVoice.
     */
    public ImageView recordDeleteView;
    /**
     * Prepared when recording begins, redrawn with the recorder level by message 6, and cleared by
     * cance() in stopRecordVoice.
     */
    private VoiceBgView voiceBgView;

    /**
     * May be null; every notification checks it first.
     */
    public VoiceChangeListener voiceChangeListener;

    public RecorderVoiceView(Context context) {
        super(context);
        init(context);
    }

    public RecorderVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view, finds the child views, pads 15 dp on each side, puts the
     * widget in its start state and wires up the touch and delete listeners.
     */
    private void init(final Context context) {
        mainView = LayoutInflater.from(context).inflate(R.layout.forum_record_voice,
                this, true);
        recordTimeTv = (VoiceRecorderBtn) mainView.findViewById(R.id.record_time_tv);
        recordView = (ImageView) mainView.findViewById(R.id.record_voice_icon);
        recordDeleteView = (ImageView) mainView.findViewById(R.id.delete_voice_icon);
        voiceBgView = (VoiceBgView) mainView.findViewById(R.id.voice_bg);

        // 设置边距
        int padding = DensityUtils.dip2px(context, 15.0f);
        setPadding(padding, padding, padding, padding);
        setOrientation(LinearLayout.VERTICAL);

        // Runs once: it removes itself first so it does not run every frame, then fixes the label
        // to its first measured width so later text changes do not resize it.
        recordTimeTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                recordTimeTv.getViewTreeObserver().removeOnPreDrawListener(this);
                //获取宽高在此处执行
                recordTimeTv.getWidth();
                recordTimeTv.setWidth(recordTimeTv.getWidth());
                return true;
            }
        });

        // 准备录制语音
        prepareVoice();

        recordView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 按下
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // 第一个手指按下
                    case MotionEvent.ACTION_DOWN:
                        // When not logged in, the user is sent to log in, and returning false
                        // means this gesture's later events are not delivered here.
                        if (!LoginChecker.isLoggedIn()) {
                            LoginChecker.checkLoginOrRedirect(getContext());
                            return false;
                        }
                        downTime = System.currentTimeMillis();
                        // 开始录音
                        if (recordState == RECORD_STATE_START
                                || recordState == RECORD_STATE_FAIL) {
                            // Any pending start is removed before a new one is scheduled, so
                            // repeated presses queue only one recording start.
                            handler.removeMessages(MSG_WHAT_RECORD);
                            handler.sendEmptyMessageDelayed(MSG_WHAT_RECORD, 200);
                            recordView.setImageResource(R.drawable.forum_record_voice_recording);
                        } // 开始播放
                        else if (recordState == RECORD_STATE_SUCCESS) {
                            // A saved clip plays on press, a playing clip stops, and any other
                            // state (recording) stops the recorder.
                            playerVoice();
                        } // 停止播放
                        else if (recordState == RECORD_STATE_PLAYING) {
                            stopPlayerVoice();
                        } // 停止录音
                        else {
                            stopRecordVoice();
                        }

                        break;

                    // 一个手指抬起
                    case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture is handled the same as a finger lifted.
                    case MotionEvent.ACTION_UP:
                        // Still in start or fail means the delayed start has not fired yet, so it
                        // is cancelled and the idle icon restored.
                        if (recordState == RECORD_STATE_START
                                || recordState == RECORD_STATE_FAIL) {
                            handler.removeMessages(MSG_WHAT_RECORD);
                            recordView.setImageResource(R.drawable.forum_record_voice_start);

                        } else if (recordState == RECORD_STATE_RECORDING) {
                            // Milliseconds the finger was held since the press.
                            long u = System.currentTimeMillis() - downTime;
                            if (VoiceRecorder.getInstance().isRecording()) {
                                // A count of at most one progress event counts as too short. The
                                // state is reset to start and then set to FAIL, so the end event
                                // that the stop triggers is ignored by message 4.
                                if (second <= 1) {
                                    // 停止录音
                                    prepareVoice();
                                    recordState = RECORD_STATE_FAIL;
                                    recordTimeTv.reset();
                                    ToastUtils.createCenterToast(getContext(), "时间太短,录制失败");
                                    // If held under 200 ms, only the recorder is stopped, 200 ms
                                    // later; otherwise stopRecordVoice stops the recorder, level
                                    // timer and background now.
                                    if (u < 200) {
                                        handler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                VoiceRecorder.getInstance().stopRecord();
                                            }
                                        }, 200);
                                    } else {
                                        stopRecordVoice();
                                    }
                                    // 文件删除
                                    if (file != null && file.exists() && file.isFile()) {
                                        file.delete();
                                    }
                                    file = null;
                                    voiceTime = 0;
                                    second = 0;
                                    // 删除语音
                                    if (voiceChangeListener != null) {
                                        voiceChangeListener.deleteVoice();
                                    }
                                } else {
                                    // The clip is long enough: the recorder is stopped 200 ms
                                    // later, and its end event then sends message 4, which saves
                                    // the clip.
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            VoiceRecorder.getInstance().stopRecord();
                                        }
                                    }, 200);
                                }
                            }

                        } else if (recordState == RECORD_STATE_FAIL) {
                            // 停止录音
                            prepareVoice();
                            // Released after a failure: the prepareVoice call above restores the
                            // start UI, and this stops any recorder, timer and background still
                            // running.
                            stopRecordVoice();
                        }
                        break;
                }

                // Consuming the event keeps the later UP and CANCEL events of the gesture coming
                // to this listener.
                return true;
            }
        });

        recordDeleteView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteVoice();
            }
        });
    }

    /**
     * A new Timer is created on each record-begin event and cancelled in stopRecordVoice.
     */
    private Timer timer;

    private TimerTask voiceTask;

    /**
     * Resets the counters, label, state, icon and delete icon to idle; file and netUrl are left
     * alone, so callers clear them as needed.
     */
    private void prepareVoice() {
        second = 0;
        voiceTime = 0;
        recordTimeTv.setText("按住录音");
        recordState = RECORD_STATE_START;
        recordView.setImageResource(R.drawable.forum_record_voice_start);
        recordDeleteView.setVisibility(GONE);
    }

    /**
     * Runs from the handler when MSG_WHAT_RECORD fires. It asks the recorder for a new file and
     * records into it, and the callbacks pass work to the handler, which runs on the looper of the
     * thread that built this view.
     */
    private void recordVoice() {
        recordState = RECORD_STATE_RECORDING;
        file = VoiceRecorder.getInstance().genericRecordFile();
        VoiceRecorder.getInstance().startRecord(0, file.getAbsolutePath(),
                new VoiceRecordListener() {

                    @Override
                    public void OnRecordBeginEvent(int recordid) {
                        // On begin, the background is prepared and a timer sends message 6 every
                        // 50 ms to redraw it with the current level.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                voiceBgView.prepare();
                                voiceTask = new TimerTask() {

                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(6);
                                    }
                                };
                                timer = new Timer();
                                timer.schedule(voiceTask, 0, 50);
                            }
                        });

                    }

                    @Override
                    public void OnRecordProcessEvent(int recordid) {
                        // Each progress event adds one to the count, and message 3 shows it or
                        // enforces LIMIT_TIME.
                        second += 1;
                        handler.sendEmptyMessage(3);

                    }

                    @Override
                    public void OnRecordEndEvent(int recordid, int duration) {
                        // The reported duration is capped at 60 * 1000 before message 4 saves the
                        // clip.
                        voiceTime = duration;
                        if (voiceTime > 60 * 1000) {
                            voiceTime = 60 * 1000;
                        }
                        handler.sendEmptyMessage(4);
                        L.v("=========================" + duration);
                    }

                    @Override
                    public void OnRecordErrEvent(int recordid, int error) {
                        L.v("=========================" + error);
                        // Dropping the file reference keeps getMediaData from returning a failed
                        // recording; message 5 sets FAIL.
                        file = null;
                        handler.sendEmptyMessage(5);
                    }
                });
    }

    /**
     * Stops the recorder, clears the background and cancels the timer and its task; the null
     * checks let it run before any recording has begun.
     */
    private boolean stopRecordVoice() {
        VoiceRecorder.getInstance().stopRecord();
        voiceBgView.cance();
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        if (voiceTask != null) {
            voiceTask.cancel();
        }
        return true;
    }

    /**
     * A URL takes precedence over the local file: it is downloaded and the downloaded file is
     * played. Error codes 12 and 14 get their own messages, and other codes get a generic one.
     */
    private void playerVoice() {

        if (netUrl != null) {
            DownloadManager.getInstance().start(netUrl, new SimpleDownloadingListener() {
                @Override
                public void onDownloadingFailed(DownloadInfo downloadInfo, DownloadException e) {
                    if (e.getErrorCode() == 12) {
                        ToastUtils.createCenterToast(getContext(), "网络异常");
                    } else if (e.getErrorCode() == 14) {
                        ToastUtils.createCenterToast(getContext(), "下载失败,请重试");
                    } else {
                        ToastUtils.createCenterToast(getContext(), "读取语音失败");
                    }
                }

                @Override
                public void onDownloadingCompleted(DownloadInfo info, File file) {
                    voicePlayerFile(file);
                }

                @Override
                public void onDownloadingCanceled(DownloadInfo downloadInfo) {
                    ToastUtils.createCenterToast(getContext(), "下载失败,请重试");
                }
            });
        } else {
            voicePlayerFile(file);
        }
    }

    /**
     * A null or missing file does nothing, so the state stays as it was.
     */
    private void voicePlayerFile(File file) {
        if (file != null && file.exists()) {
            recordState = RECORD_STATE_PLAYING;
            recordView.setImageResource(R.drawable.forum_record_voice_stop_icon);
            VoiceRecorder.getInstance().startPlay(0, file.getAbsolutePath(),
                    new VoicePlayListener() {
                        @Override
                        public void OnPlayBeginEvent(int recordid) {
                            // The countdown starts from voiceTime passed through ceilThousands,
                            // and message 7 lowers it on each play-progress event.
                            second = ValueUtils.ceilThousands("" + voiceTime);
                        }

                        @Override
                        public void OnPlayProcessEvent(int recordid) {
                            handler.sendEmptyMessage(7);
                        }

                        @Override
                        public void OnPlayEndEvent(int recordid, int errorcode) {
                            // Both the end and error callbacks post stopPlayerVoice to the
                            // handler, which restores the success state and icon.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    stopPlayerVoice();
                                }
                            });
                        }

                        @Override
                        public void OnPlayErrEvent(int recordid, final int errorcode) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    stopPlayerVoice();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Sets SUCCESS whatever the prior state; deleteVoice relies on prepareVoice, called right
     * after, to override this with START.
     */
    private void stopPlayerVoice() {
        recordState = RECORD_STATE_SUCCESS;
        recordTimeTv.setText(ValueUtils.ceilThousands("" + voiceTime) + "\"");
        recordView.setImageResource(R.drawable.forum_record_voice_player_icon);
        VoiceRecorder.getInstance().stopPlay();
    }

    /**
     * Stops playback first and then resets the UI. A local file is deleted, and only when there is
     * none is netUrl cleared. Finally the listener is told.
     */
    private void deleteVoice() {

        stopPlayerVoice();
        prepareVoice();
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
        } else if (netUrl != null) {
            netUrl = null;
        }
        file = null;
        voiceTime = 0;
        // 删除语音
        if (voiceChangeListener != null) {
            voiceChangeListener.deleteVoice();
        }
    }

    /**
     * Shared counter: it goes up during recording (message 3) and down during playback (message
     * 7).
     */
    private int second;

    /**
     * Message codes: MSG_WHAT_RECORD starts recording, 3 is recording progress, 4 is recording
     * end, 5 is a recording error, 6 redraws the level and 7 is a playback tick.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_RECORD) {
                recordVoice();
            } else if (msg.what == 3) {
                // 录音状态
                if (recordState != RECORD_STATE_FAIL) {
                    // For example, when the count reaches 61 the label resets, a toast shows, and
                    // stopRecord runs 500 ms later; the end event then saves the clip through
                    // message 4.
                    if (second > LIMIT_TIME) {
                        recordTimeTv.reset();
                        ToastUtils.createCenterToast(getContext(), "时间操作" + LIMIT_TIME + "秒,录音停止");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VoiceRecorder.getInstance().stopRecord();
                            }
                        }, 500);

                    } else {
                        recordTimeTv.setText(second + "\"");
                        recordTimeTv.updateDrawableBounds(second);
                    }

                }
            } else if (msg.what == 4) {

                // 录音完成
                recordTimeTv.reset();
                // 已经成功了
                if (recordState == RECORD_STATE_FAIL || recordState == RECORD_STATE_SUCCESS) {
                    // FAIL means a too-short clip was already discarded, and SUCCESS means the
                    // clip was already saved, so the end is only logged and the listener is not
                    // told twice.
                    L.v("handler=========================" + recordState);
                } else {
                    // First end for this recording: the clip is marked saved, the delete and play
                    // icons are shown, and then stopRecordVoice ends the timer and background.
                    recordState = RECORD_STATE_SUCCESS;
                    recordDeleteView.setVisibility(VISIBLE);
                    recordView.setImageResource(R.drawable.forum_record_voice_player_icon);
                    if (voiceChangeListener != null) {
                        // The listener receives voiceTime, set by OnRecordEndEvent.
                        voiceChangeListener.addVoice(voiceTime, file);
                    }
                    L.v("handler=========================" + recordState);
                    stopRecordVoice();

                }
            } else if (msg.what == 5) {
                // Recorder error: the state is marked FAIL so the next press starts a new
                // recording, and everything still running is stopped.
                ToastUtils.createCenterToast(getContext(), "录音设备异常,请重试重启");
                recordState = RECORD_STATE_FAIL;
                recordTimeTv.reset();
                stopRecordVoice();
            } else if (msg.what == 6) {
                // Runs every 50 ms while the level timer is active.
                int level = VoiceRecorder.getInstance().getRecordLevel();
                voiceBgView.drawBg(level);
            } else if (msg.what == 7) {
                // For example, with a countdown start of 3, the ticks show 2, then 1, then 1
                // again, because it never drops below 1.
                second -= 1;
                if (second < 1) {
                    second = 1;
                }
                recordTimeTv.setText(second + "\"");
            }
            return true;
        }
    });

    /**
     * 初始数据
     *
     * @param voiceTime 语音时长
     * @param file      网络地址或本地文件路径
     */
    public void initData(int voiceTime, String file) {
        // Does nothing when the path is null or the duration is zero. The "http" prefix test also
        // covers "https". A URL sets only netUrl, and a local path is used only if the file
        // exists.
        if (file != null && voiceTime != 0) {
            // 网络加载
            if (file.startsWith("http") || file.startsWith("https")) {
                netUrl = file;
                this.voiceTime = voiceTime;
                this.recordState = RECORD_STATE_SUCCESS;
                recordTimeTv.setText(ValueUtils.ceilThousands("" + voiceTime) + "\"");
                recordDeleteView.setVisibility(VISIBLE);
                recordView.setImageResource(R.drawable.forum_record_voice_player_icon);
                if (voiceChangeListener != null) {
                    voiceChangeListener.addVoice(voiceTime, file);
                }
            } else {
                File newFile = new File(file);
                if (newFile.exists()) {
                    this.voiceTime = voiceTime;
                    this.file = newFile;
                    this.recordState = RECORD_STATE_SUCCESS;
                    recordTimeTv.setText(ValueUtils.ceilThousands("" + voiceTime) + "\"");
                    recordDeleteView.setVisibility(VISIBLE);
                    recordView.setImageResource(R.drawable.forum_record_voice_player_icon);
                    if (voiceChangeListener != null) {
                        voiceChangeListener.addVoice(voiceTime, newFile);
                    }
                }
            }
        }
    }

    /**
     * 返回语音Media
     *
     * @return 本地录音的Media, 没有时为null
     */
    public Media getMediaData() {
        // Returns a value only for a local file with a non-zero duration; after initData with a
        // URL, file is null, so this returns null and isNetUrl tells the cases apart.
        Media media = null;
        if (file != null && voiceTime != 0) {
            media = new Media();
            media.setUrl(file.getAbsolutePath());
            media.setVoiceTime(voiceTime);
        }
        return media;
    }

    public boolean isNetUrl() {
        return netUrl != null;
    }

    public VoiceChangeListener getVoiceChangeListener() {
        return voiceChangeListener;
    }

    /**
     * initData notifies only a listener already set, so set this before calling initData to
     * receive addVoice for preloaded data.
     */
    public void setVoiceChangeListener(VoiceChangeListener voiceChangeListener) {
        this.voiceChangeListener = voiceChangeListener;
    }
}
