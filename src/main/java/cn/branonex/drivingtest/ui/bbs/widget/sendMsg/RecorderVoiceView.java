/*
 * Turns a single voice icon into a hold-to-record and tap-to-play control, with a time bar and a
 * delete icon. Touches on voiceIcon drive an int state machine: ready, recording, playing (meaning
 * a clip is held), voice-playing and error. Recording and playback go through the VoiceRecorder
 * singleton, whose listener callbacks are routed into uiHandler messages, so view updates and
 * state changes happen on the handler's thread. A finished clip is kept as recordFile with its
 * length in recordDuration, or arrives as a remote URL through setVoice. VoiceChangeListener is
 * told when a clip is set, finished or discarded.
 */
package cn.branonex.drivingtest.ui.bbs.widget.sendMsg;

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

import cn.branonex.common.loader.file.download.FileDownloader;
import cn.branonex.common.loader.file.download.listener.DownloadListener;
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
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A voice icon which binds a touch listener to record voice or replay voice,
 * and a delete icon which can delete the voice.
 */
public class RecorderVoiceView extends LinearLayout {

    private View rootView;

    private ProgressTextView timeText;
    private ImageView voiceIcon;
    public ImageView deleteIcon;
    private VoiceBgView voiceBg;

    /**
     * Upper limit in seconds, compared against recordSeconds; the recorder's end callback
     * separately caps recordDuration at 60000.
     */
    public final int maxDuration = 60;

    public final int stateIdle = 1;
    private final int stateReady = 1;
    private final int stateRecording = 2;
    // after finish record or finish play,set this state;
    private final int statePlaying = 4;
    private final int stateError = 8;
    private final int stateVoicePlaying = 16;

    /**
     * Current mode of the touch state machine; resetView sets it to stateReady during init, and
     * every branch below tests it with ==.
     */
    private int state = stateIdle;

    /**
     * Time of the latest ACTION_DOWN; on release it tells whether 200 ms passed since the press
     * before the recorder is stopped.
     */
    private long pressStartTime;
    private String remoteUrl;
    private File recordFile;
    /**
     * Clip length as reported by the recorder's end event or passed to setVoice; zero means no
     * clip, and getMediaData then returns null.
     */
    private int recordDuration;

    /**
     * Timer and task that poll the input level every 50 ms while recording; both are created in
     * the recorder's begin callback and cancelled in stopRecording.
     */
    private TimerTask levelTask;
    private Timer levelTimer;

    /**
     * Counts recorder progress events while recording and counts down during playback; it is the
     * number shown in the time text, and a value of 1 or less on release rejects the recording as
     * too short.
     */
    private int recordSeconds;

    public VoiceChangeListener changeListener;

    public RecorderVoiceView(Context context) {
        super(context);
        init(context);
    }

    public RecorderVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.forum_record_voice, this, true);

        timeText = (ProgressTextView) rootView.findViewById(R.id.record_time_tv);
        voiceIcon = (ImageView) rootView.findViewById(R.id.record_voice_icon);
        deleteIcon = (ImageView) rootView.findViewById(R.id.delete_voice_icon);
        voiceBg = (VoiceBgView) rootView.findViewById(R.id.voice_bg);

        int dp15 = DensityUtils.dpToPx(context, 15);
        setPadding(dp15, dp15, dp15, dp15);
        setOrientation(VERTICAL);

        // 控制条长度为此view的长度
        timeText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself so this runs once, then fixes the text view's width to its first
                // laid-out width so later text and progress changes do not resize the bar;
                // returning true lets the draw go ahead.
                timeText.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = timeText.getWidth();
                timeText.setWidth(timeText.getWidth());
                return true;
            }
        });

        // Puts the view in the ready state, with the prompt text shown and the delete icon hidden,
        // before any touch arrives.
        resetView();

        // 触屏录音或播放语音
        voiceIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking keeps only the action code, so pointer-index bits from multi-touch do
                // not hide DOWN, UP or CANCEL.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false for ACTION_DOWN leaves the gesture unconsumed, so
                        // Android sends no matching UP and nothing is recorded while the user is
                        // logged out.
                        if (!LoginChecker.checkLoginOrRedirect(getContext()))
                            return false;

                        pressStartTime = System.currentTimeMillis();
                        if (state == stateReady || state == stateError) {
                            uiHandler.removeMessages(1);
                            // Recording starts 200 ms after the press through message 1. Example:
                            // a release at 150 ms still finds the ready state, removes message 1
                            // and never reaches startRecording, so a quick tap only flashes the
                            // recording icon.
                            uiHandler.sendEmptyMessageDelayed(1, 200);
                            voiceIcon.setImageResource(R.drawable.forum_record_voice_recording);
                        } else if (state == statePlaying) {
                            startPlayback();
                        } else if (state == stateVoicePlaying) {
                            stopPlayback();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Still being ready means message 1 has not fired yet, so removing it
                        // aborts the pending recording.
                        if (state == stateReady || state == stateError) {
                            uiHandler.removeMessages(1);
                            voiceIcon.setImageResource(R.drawable.forum_record_voice_start);
                        } else if (state == stateRecording) {
                            long recordSpentTimeMillis = System.currentTimeMillis() - pressStartTime;
                            // If the recorder has already stopped on its own, for example after
                            // the 60-second limit, this release changes nothing.
                            if (VoiceRecorder.getInstance().isRecording()) {
                                // Example: a release after one progress event leaves recordSeconds
                                // at 1, so the clip is rejected; after two or more events it is
                                // kept.
                                if (recordSeconds <= 1) {
                                    // 录制失败
                                    resetView();
                                    // Set after resetView, which leaves stateReady; stateError
                                    // makes the later end message 4 skip its finished handling, so
                                    // a short clip is never reported as finished.
                                    state = stateError;
                                    timeText.reset();
                                    ToastUtils.createCenterToast(getContext(), "时间太短,录制失败");
                                    // 录制时间过短
                                    // 由于录音按钮触发到录音线程启动需要一段时间
                                    if (recordSpentTimeMillis < 200) {
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                VoiceRecorder.getInstance().stopRecord();
                                            }
                                        }, 200);
                                    } else {
                                        stopRecording();
                                    }

                                    // The partial file is deleted and the fields cleared so
                                    // getMediaData returns null, which matches the onDiscard sent
                                    // next.
                                    if (recordFile != null && recordFile.exists() && recordFile.isFile()) {
                                        recordFile.delete();
                                    }
                                    recordFile = null;
                                    recordDuration = 0;
                                    recordSeconds = 0;

                                    if (changeListener != null) {
                                        changeListener.onDiscard();
                                    }
                                } else {
                                    // 正常录制结束
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The stop is delayed 200 ms; the recorder's end
                                            // callback then posts message 4, which shows the clip
                                            // as playable and notifies the listener.
                                            VoiceRecorder.getInstance().stopRecord();
                                        }
                                    }, 200);
                                }
                            }
                        } else if (state == stateError) {
                            // A release in the error state, such as after a recorder exception,
                            // restores the ready look and stops the recorder and level polling.
                            resetView();
                            stopRecording();
                        }

                        break;
                }
                // The icon consumes every event that reaches this point, so the UP that follows a
                // handled DOWN is delivered here.
                return true;
            }
        });

        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                discardRecording();
            }
        });
    }

    /**
     * Resets the counters and UI to the ready state but leaves recordFile and remoteUrl alone;
     * callers that drop a clip clear those themselves.
     */
    private void resetView() {
        recordSeconds = 0;
        recordDuration = 0;
        timeText.setText("按住录音");

        state = stateReady;

        voiceIcon.setImageResource(R.drawable.forum_record_voice_start);
        deleteIcon.setVisibility(View.GONE);
    }

    /**
     * Message codes: 1 starts recording, 3 shows recording progress, 4 ends a recording, 5 reports
     * a recorder error, 6 pulses the level display and 7 ticks the playback countdown. The handler
     * binds to the looper of the thread that constructs the view.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // 延迟进行recording
                startRecording();
            } else if (msg.what == 3) {
                // record progress, stop after time out
                if (state != stateError) {
                    // recordSeconds passes maxDuration on the 61st progress event; the stop is
                    // then delayed 500 ms, and the normal end callback finishes the clip.
                    if (recordSeconds > maxDuration) {
                        timeText.reset();
                        ToastUtils.createCenterToast(getContext(), "时间操作60秒,录音停止");
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VoiceRecorder.getInstance().stopRecord();
                            }
                        }, 500);
                    } else {
                        // Example: after 12 progress events the text reads 12" and the bar's
                        // progress is 12.
                        timeText.setText(recordSeconds + "\"");
                        timeText.setProgress(recordSeconds);
                    }
                }
            } else if (msg.what == 4) {
                // 结束record
                timeText.reset();
                // Skips when the short-recording path has already set stateError, or when the view
                // is already in the playing state, so onRecordFinished fires only for a kept clip.
                if (state != stateError && state != statePlaying) {
                    state = statePlaying;

                    deleteIcon.setVisibility(View.VISIBLE);
                    voiceIcon.setImageResource(R.drawable.forum_record_voice_player_icon);

                    if (changeListener != null)
                        changeListener.onRecordFinished(recordDuration, recordFile);
                    L.v("handler=========================" + state);
                    // Stops the recorder and the level polling once the clip has been handed to
                    // the listener.
                    stopRecording();
                } else {
                    L.v("handler=========================" + state);
                }
            } else if (msg.what == 5) {
                // record exception
                ToastUtils.createCenterToast(getContext(), "录音设备异常,请重试重启");
                // OnRecordErrEvent has already cleared recordFile, so getMediaData now returns
                // null; the next press starts a fresh recording from the error state.
                state = stateError;
                timeText.reset();
                stopRecording();
            } else if (msg.what == 6) {
                // Triggered every 50 ms from levelTimer's background thread, so the level is read
                // and drawn here on the handler thread.
                int level = VoiceRecorder.getInstance().getRecordLevel();
                voiceBg.pulse(level);
            } else if (msg.what == 7) {
                // playing
                recordSeconds--;
                // Clamping at 1 stops the countdown from showing 0 or negative values if more play
                // progress events arrive than there were seeded seconds.
                if (recordSeconds < 1) recordSeconds = 1;
                timeText.setText(recordSeconds + "\"");
            }
            return true;
        }
    });

    /**
     * Called by message 1 after the 200 ms press delay. Each recording gets a newly generated file
     * whose path goes to the recorder; the four callbacks report begin, progress, end and error
     * back through uiHandler.
     */
    private void startRecording() {
        state = stateRecording;

        // 初始化文件
        recordFile = VoiceRecorder.getInstance().genericRecordFile();

        // 开始录制
        VoiceRecorder.getInstance().startRecord(0, recordFile.getAbsolutePath(), new VoiceRecordListener() {
            @Override
            public void OnRecordBeginEvent(int what) {
                // The pulse and level timer start only once the recorder reports that it has
                // begun, posted to the handler thread because views are touched.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        voiceBg.startPulse();
                        levelTask = new TimerTask() {
                            @Override
                            public void run() {
                                uiHandler.sendEmptyMessage(6);
                            }
                        };
                        levelTimer = new Timer();
                        // Polls every 50 ms starting at once; each tick only posts message 6, so
                        // no view work runs on the timer thread.
                        levelTimer.schedule(levelTask, 0, 50);
                    }
                });
            }

            @Override
            public void OnRecordProcessEvent(int resId) {
                // Incremented here and read on the handler thread through message 3.
                recordSeconds++;
                uiHandler.sendEmptyMessage(3);
            }

            @Override
            public void OnRecordEndEvent(int resId, int duration) {
                recordDuration = duration;
                int max = 60 * 1000;
                // Example: a reported duration of 61234 is cut to 60000; message 4 reads the
                // stored field.
                if (recordDuration > max) recordDuration = max;
                Message msg = uiHandler.obtainMessage(4, recordDuration, 0);
                uiHandler.sendMessage(msg);
                L.v("=========================" + duration);
            }

            @Override
            public void OnRecordErrEvent(int resId, int errorType) {
                L.v("=========================" + errorType);

                // Clearing the file here leaves nothing for getMediaData after an error.
                recordFile = null;
                uiHandler.sendEmptyMessage(5);
            }
        });
    }

    /**
     * The null checks let this run before the begin callback has created the timer, as on the
     * error-state release path. Always returns true.
     */
    private boolean stopRecording() {
        VoiceRecorder.getInstance().stopRecord();
        voiceBg.stopPulse();
        if (levelTimer != null) {
            // purge drops cancelled tasks from the timer's queue, and cancel then ends its thread,
            // so no further level messages are posted.
            levelTimer.purge();
            levelTimer.cancel();
        }
        if (levelTask != null) {
            levelTask.cancel();
        }
        return true;
    }

    private void startPlayback() {
        // A remote voice set through setVoice takes priority over recordFile and is downloaded
        // first; the failure type picks the toast text.
        if (remoteUrl != null) {
            // download voice and launch play record
            FileDownloader.getInstance().download(remoteUrl, new DownloadListener() {
                @Override
                public void onLoadingStarted(String url) {
                }

                @Override
                public void onLoadingFailed(String url, FailReason failReason) {
                    if (failReason.getType() == FailReason.FailType.NETWORK_DENIED) {
                        ToastUtils.createCenterToast(getContext(), "网络异常");
                    } else if (failReason.getType() == FailReason.FailType.IO_ERROR) {
                        ToastUtils.createCenterToast(getContext(), "下载失败,请重试");
                    } else {
                        ToastUtils.createCenterToast(getContext(), "读取语音失败");
                    }
                }

                @Override
                public void onLoadingComplete(String url, File file) {
                    playFile(file);
                }

                @Override
                public void onLoadingCancelled(String url) {
                    ToastUtils.createCenterToast(getContext(), "下载失败,请重试");
                }
            });
        } else {
            // For a local clip nothing is fetched; playFile does nothing for a null or missing
            // file, so the state stays as it was.
            playFile(recordFile);
        }
    }

    private void playFile(File file) {

        // Only an existing file switches the view to voice-playing; otherwise the press has no
        // visible effect.
        if (file != null && file.exists()) {
            state = stateVoicePlaying;
            voiceIcon.setImageResource(R.drawable.forum_record_voice_stop_icon);
            // 开始播放
            String playFile = file.getAbsolutePath();
            VoiceRecorder.getInstance().startPlay(0, playFile, new VoicePlayListener() {
                @Override
                public void OnPlayBeginEvent(int resId) {
                    // duration to seconds
                    recordSeconds = ValueUtils.ceilThousands("" + recordDuration);
                }

                @Override
                public void OnPlayProcessEvent(int resId) {
                    // Each play progress event lowers the displayed seconds through message 7,
                    // counting down from the value set when playback began.
                    uiHandler.sendEmptyMessage(7);
                }

                @Override
                public void OnPlayEndEvent(int resId, int playTime) {
                    // Both the end and the error of playback return to the handler thread and go
                    // back to the clip-held state through stopPlayback.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopPlayback();
                        }
                    });
                }

                @Override
                public void OnPlayErrEvent(int resId, int playTime) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopPlayback();
                        }
                    });
                }
            });
        }
    }

    private void stopPlayback() {
        // statePlaying here means a clip is held and ready to play again, not that audio is
        // playing.
        state = statePlaying;

        // Restores the full length in the text after the countdown.
        timeText.setText(ValueUtils.ceilThousands("" + recordDuration) + "\"");
        voiceIcon.setImageResource(R.drawable.forum_record_voice_player_icon);

        VoiceRecorder.getInstance().stopPlay();
    }

    private void discardRecording() {

        // Playback is stopped first, then resetView returns the view to ready.
        stopPlayback();
        resetView();

        // 删除文件
        if (recordFile != null && recordFile.exists() && recordFile.isFile()) {
            // A local file is deleted; the remote URL is dropped only when there is no local file.
            recordFile.delete();
        } else if (remoteUrl != null) {
            remoteUrl = null;
        }

        recordFile = null;
        recordDuration = 0;

        // The listener is told whichever branch ran above.
        if (changeListener != null) {
            changeListener.onDiscard();
        }
    }

    public void setVoice(int duration, String voiceUrl) {
        // A null URL or a zero duration leaves the view untouched and notifies nobody.
        if (voiceUrl == null || duration == 0) return;

        // Any URL starting with http, including https, is kept as remote and downloaded only on
        // playback; recordFile is not set here, so getMediaData does not report it and callers use
        // hasRemoteVoice.
        if (voiceUrl.startsWith("http")) {
            remoteUrl = voiceUrl;
            recordDuration = duration;

            // init ui status
            state = statePlaying;
            timeText.setText(ValueUtils.ceilThousands("" + duration) + "\"");
            deleteIcon.setVisibility(View.VISIBLE);
            voiceIcon.setImageResource(R.drawable.forum_record_voice_player_icon);

            if (changeListener != null)
                changeListener.onVoiceSet(recordDuration, voiceUrl);
        } else {
            // Any other string is treated as a local path; a path with no existing file is
            // ignored.
            File file = new File(voiceUrl);
            if (file.exists()) {
                recordDuration = duration;
                recordFile = file;

                // init ui status
                state = statePlaying;
                timeText.setText(ValueUtils.ceilThousands("" + duration) + "\"");
                deleteIcon.setVisibility(View.VISIBLE);
                voiceIcon.setImageResource(R.drawable.forum_record_voice_player_icon);

                if (changeListener != null)
                    changeListener.onRecordFinished(recordDuration, file);
            }
        }
    }

    public Media getMediaData() {
        // Returns only a local clip with a nonzero duration; remote voices and discarded or failed
        // recordings give null.
        if (recordFile != null && recordDuration != 0) {
            Media media = new Media();
            media.setUrl(recordFile.getAbsolutePath());
            media.setVoiceTime(recordDuration);
            return media;
        }
        return null;
    }

    /**
     * True once setVoice has accepted an http URL, until discardRecording finds no local file and
     * clears it.
     */
    public boolean hasRemoteVoice() {
        return remoteUrl != null;
    }

    public VoiceChangeListener getVoiceChangeListener() {
        return changeListener;
    }

    public void setVoiceChangeListener(VoiceChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    public interface VoiceChangeListener {
        void onVoiceSet(int duration, String url);

        void onRecordFinished(int duration, File file);

        void onDiscard();
    }
}
