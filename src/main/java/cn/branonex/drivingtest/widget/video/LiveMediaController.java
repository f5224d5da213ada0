/*
 * A custom Android overlay for a video player. It inflates its own layout and wires click handlers
 * for the play/pause, fullscreen, back, like and bullet buttons. A center area switches among
 * loading, error and play views to reflect player state. Status calls from outside (showLoading,
 * showError, onPlayStarted and the rest) only post messages to uiHandler, whose handleMessage
 * makes the actual view changes. The flags controlsVisible, seeking, touching and scaleFullscreen
 * are shared by touch handling, key handling, the seek listener and that handler. setMediaPlayer
 * should come before key or button input, because several paths call the player without a null
 * check.
 */
package cn.branonex.drivingtest.widget.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.bezier.PeriscopeLayout;

import java.util.ArrayList;

public class LiveMediaController extends FrameLayout implements MediaControllerView {

    /**
     * Passed to show by button clicks, keys and touch-up; touch-down passes 0 and the start of a
     * seek drag passes an hour.
     */
    private static final int DEFAULT_TIMEOUT = 5000;
    /**
     * Message codes for uiHandler; each public status method posts exactly one of these and the
     * view work happens in handleMessage.
     */
    private static final int MSG_HIDE = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;
    private static final int MSG_SHOW_LOADING = 3;
    private static final int MSG_HIDE_LOADING = 4;
    private static final int MSG_SHOW_ERROR = 5;
    private static final int MSG_PLAY_STARTED = 6;
    private static final int MSG_SHOW_REPLAY = 7;
    private static final int MSG_PLAY_COMPLETED = 8;

    /**
     * Null until setMediaPlayer; only some paths (icon refresh, play/pause click, seek callbacks,
     * pausePlayback) check it.
     */
    private MediaPlayerControl mediaPlayer;
    private Context                 context;
    /**
     * Read from XML attributes only by the two-argument constructor; bindViews uses it to show or
     * hide the scale button, and setEnabled uses it to decide whether to touch that button.
     */
    private boolean                 scaleEnabled = false;
    /**
     * Starts true so that the first hide() really hides the control regions; show and hide flip
     * it, and the end of a seek drag forces it back to true.
     */
    private boolean controlsVisible = true;

    private ViewGroup loadingView;
    private ViewGroup errorView;
    private View controlLayout;
    private View backButton;
    private View centerPlayView;
    private TextView likeNumText;
    private View likeIcon;
    private View likeLayout;
    private View titleLayout;
    private View centerErrorView;
    private View bulletButton;

    private PeriscopeLayout periscopeLayout;

    private ImageButton playPauseButton;
    private ImageButton scaleButton;

    /**
     * Local fullscreen state: the scale button flips it, the back button clears it, and
     * setFullscreen sets it from outside.
     */
    private boolean           scaleFullscreen = false;
    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread that
     * creates the view, so all message handling below runs on that thread.
     */
    private Handler           uiHandler       = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    hide();
                    hideStatusViews();
                    break;
                case MSG_UPDATE_PROGRESS:
                    // Progress loop: the message re-posts itself every 1000 ms only while no seek
                    // drag is active, controls are visible and the player is playing. hide and
                    // onStartTrackingTouch remove the pending message, which ends the chain; show
                    // and onStopTrackingTouch restart it.
                    if (!seeking && controlsVisible && mediaPlayer != null && mediaPlayer.isPlaying()) {
                        sendMessageDelayed(obtainMessage(MSG_UPDATE_PROGRESS), 1000L);
                    }
                    break;
                case MSG_SHOW_LOADING:
                    // Loading and error first show the control regions and then pick their center
                    // view; replay below picks the play view without showing controls.
                    showDefault();
                    showCenterState(R.id.controller_loading);
                    break;
                case MSG_HIDE_LOADING:
                    // Hiding the loading view also hides the control regions, but leaves the error
                    // and center play views as they are.
                    hide();
                    loadingView.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_ERROR:
                    showDefault();
                    showCenterState(R.id.controller_err);
                    break;
                case MSG_PLAY_STARTED:
                // Play start and play completion are handled the same way: controls and every
                // center status view are hidden.
                case MSG_PLAY_COMPLETED:
                    hide();
                    hideStatusViews();
                    break;
                case MSG_SHOW_REPLAY:
                    showCenterState(R.id.controller_center_play);
                    break;
            }
        }
    };
    /**
     * Package-private and null until setControllerListener; the back, bullet and like handlers all
     * check it before calling.
     */
    MediaControllerView.ControllerListener controllerListener;

    public LiveMediaController(Context context) {
        super(context);
        init(context);
    }

    public LiveMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init because bindViews consults scaleEnabled; the
        // one-argument constructor skips this, so its scale button stays hidden.
        this.context = context;
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.LiveMediaController);
        // Index 0 is the first attribute declared in the LiveMediaController styleable.
        this.scaleEnabled = typedArray.getBoolean(0, false);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout and returns the root, which is this
        // controller, so the touch listener set next sits on the controller itself and runs before
        // onTouchEvent.
        View view = inflater.inflate(R.layout.lvv_player_controller_live, this);
        view.setOnTouchListener(rootTouchListener);
        bindViews(view);
    }

    private void bindViews(View v) {
        titleLayout = v.findViewById(R.id.controller_title_layout);
        loadingView = (ViewGroup) v.findViewById(R.id.controller_loading);
        errorView = (ViewGroup) v.findViewById(R.id.controller_err);
        controlLayout = v.findViewById(R.id.controller_control_layout);
        playPauseButton = (ImageButton) v.findViewById(R.id.controller_control_turn);
        scaleButton = (ImageButton) v.findViewById(R.id.controller_scale);
        bulletButton = v.findViewById(R.id.controller_bullet);
        centerPlayView = v.findViewById(R.id.controller_center_play);
        backButton = v.findViewById(R.id.controller_back);
        likeLayout = v.findViewById(R.id.controller_control_like_layout);
        likeNumText = (TextView) v.findViewById(R.id.controller_control_like_num);
        centerErrorView = v.findViewById(R.id.controller_center_err);
        periscopeLayout = (PeriscopeLayout) v.findViewById(R.id.controller_control_periscope);
        likeIcon = v.findViewById(R.id.controller_control_like_ico);
        // The like icon's zoom animation is started once, at binding time.
        likeIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.layout_like_zoom));
        // The list holds five entries, all the same drawable, and is handed to
        // periscopeLayout.setList before any addLike call.
        ArrayList<Integer> viewIds = new ArrayList<Integer>();
        viewIds.add(R.drawable.video_ani_like);
        viewIds.add(R.drawable.video_ani_like);
        viewIds.add(R.drawable.video_ani_like);
        viewIds.add(R.drawable.video_ani_like);
        viewIds.add(R.drawable.video_ani_like);
        periscopeLayout.setList(viewIds);

        // Listeners attach only to views that were found; show, hide and showCenterState later use
        // the title, like, periscope, control, loading, error and center-play views without
        // checks, so those must exist in the layout.
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playPauseListener);
        }
        if (scaleEnabled) {
            if (scaleButton != null) {
                scaleButton.setVisibility(View.VISIBLE);
                scaleButton.setOnClickListener(fullscreenListener);
            }
        } else if (scaleButton != null) {
            scaleButton.setVisibility(View.GONE);
        }
        if (centerPlayView != null) {
            centerPlayView.setOnClickListener(centerPlayListener);
        }
        // Tapping the center error view goes through centerPlayListener, so it runs pausePlayback
        // exactly as a center play tap does.
        if (centerErrorView != null) {
            centerErrorView.setOnClickListener(centerPlayListener);
        }
        if (backButton != null) {
            backButton.setOnClickListener(backListener);
        }
        if (likeLayout != null) {
            likeLayout.setOnClickListener(likeListener);
        }
        if (bulletButton != null) {
            bulletButton.setOnClickListener(bulletListener);
        }
    }

    /**
     * A touch-down while controls are visible hides them, sets touching and consumes the event, so
     * onTouchEvent never sees that DOWN. The later UP still reaches onTouchEvent, where touching
     * stops it from re-showing. When controls are hidden the listener returns false and
     * onTouchEvent handles the DOWN.
     */
    private OnTouchListener rootTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (controlsVisible) {
                        hide();
                        touching = true;
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        updatePlayButton();
    }

    @Override
    public void showDefault() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Only the hidden-to-visible transition requests focus and may disable the play button; the
     * icon refresh, the visibility of the controller and its four regions, and the restart of the
     * progress loop happen on every call. The visibility checks skip redundant setVisibility
     * calls.
     */
    @Override
    public void show(int timeout) {
        if (!controlsVisible) {
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
            disablePlayButtonIfNotReady();
            controlsVisible = true;
        }
        updatePlayButton(); // 播放按钮
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        if (titleLayout.getVisibility() != View.VISIBLE) {
            titleLayout.setVisibility(View.VISIBLE);
        }
        if (likeLayout.getVisibility() != View.VISIBLE) {
            likeLayout.setVisibility(View.VISIBLE);
        }
        if (periscopeLayout.getVisibility() != View.VISIBLE) {
            periscopeLayout.setVisibility(View.VISIBLE);
        }
        if (controlLayout.getVisibility() != View.VISIBLE) {
            controlLayout.setVisibility(View.VISIBLE);
        }
        uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    @Override
    public boolean isShowing() {
        return controlsVisible;
    }

    @Override
    public void hide() {
        if (controlsVisible) {
            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
            titleLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            periscopeLayout.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
            controlsVisible = false;
        }
    }

    public void setVideoLike(String like) {
    }

    /**
     * Makes the view named by id visible and the other two gone; for example controller_err shows
     * errorView and hides the play and loading views. An id outside the three changes nothing.
     */
    private void showCenterState(int id) {
        if (id == R.id.controller_loading) {
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (centerPlayView.getVisibility() == View.VISIBLE) {
                centerPlayView.setVisibility(View.GONE);
            }
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.setVisibility(View.GONE);
            }
        } else if (id == R.id.controller_center_play) {
            if (centerPlayView.getVisibility() != View.VISIBLE) {
                centerPlayView.setVisibility(View.VISIBLE);
            }
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.setVisibility(View.GONE);
            }
        } else if (id == R.id.controller_err) {
            if (errorView.getVisibility() != View.VISIBLE) {
                errorView.setVisibility(View.VISIBLE);
            }
            if (centerPlayView.getVisibility() == View.VISIBLE) {
                centerPlayView.setVisibility(View.GONE);
            }
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides all three center status views, whichever of them is showing.
     */
    private void hideStatusViews() {
        if (centerPlayView.getVisibility() == View.VISIBLE) {
            centerPlayView.setVisibility(View.GONE);
        }
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPausedState() {
        playPauseButton.setImageResource(R.drawable.video_amall_btn_play);
        setVisibility(VISIBLE);
        hideLoading();
    }

    /**
     * Set by rootTouchListener when a touch-down hid the controls, so the UP of that same gesture
     * does not show them again.
     */
    boolean touching = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                show(0);
                touching = false;
                break;
            case MotionEvent.ACTION_UP:
                if (!touching) {
                    touching = false;
                    show(DEFAULT_TIMEOUT);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                hide();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(DEFAULT_TIMEOUT);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // True only for the first ACTION_DOWN, not for key repeats or ACTION_UP, so holding a key
        // acts once; the keys handled here still return true for both down and up.
        boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayPause();
                show(DEFAULT_TIMEOUT);
                if (playPauseButton != null) {
                    playPauseButton.requestFocus();
                }
            }
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            // These media-key branches call mediaPlayer without a null check, so a player must
            // already be set.
            if (uniqueDown && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayButton();
                show(DEFAULT_TIMEOUT);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayButton();
                show(DEFAULT_TIMEOUT);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Volume and camera keys pass straight to the superclass without showing the controls.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and menu only hide the controls, on the first down, and are consumed rather
            // than passed to the superclass.
            if (uniqueDown) {
                hide();
            }
            return true;
        }

        // Any other key shows the controls and is then dispatched normally.
        show(DEFAULT_TIMEOUT);
        return super.dispatchKeyEvent(event);
    }

    /**
     * With no player attached, the play icon is shown.
     */
    private void updatePlayButton() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.video_amall_btn_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.video_amall_btn_play);
        }
    }

    void updateFullscreenIcon() {
        if (scaleFullscreen) {
            scaleButton.setImageResource(R.drawable.video_btn_unfull);
        } else {
            scaleButton.setImageResource(R.drawable.video_btn_full);
        }
    }

    @Override
    public void pausePlayback() {
        hideStatusViews();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        updatePlayButton();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        scaleFullscreen = fullscreen;
        updateFullscreenIcon();
    }

    @Override
    public void setBullet(boolean opened) {
        bulletButton.setSelected(opened);
    }

    boolean isFullscreen() {
        return scaleFullscreen;
    }

    /**
     * Needs a non-null player. Pausing shows the center play view and starting hides all status
     * views; the icon is refreshed after either branch.
     */
    private void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showCenterState(R.id.controller_center_play);
        } else {
            mediaPlayer.start();
            hideStatusViews();
        }
        updatePlayButton();
    }

    private OnClickListener playPauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mediaPlayer == null) {
                return;
            }
            togglePlayPause();
            show(DEFAULT_TIMEOUT);
        }
    };

    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
        if (scaleEnabled) {
            scaleButton.setEnabled(enabled);
        }
        backButton.setEnabled(true);
    }

    private OnClickListener fullscreenListener = new OnClickListener() {
        // Flips the local flag and icon first, then passes the new state to the player.
        @Override
        public void onClick(View v) {
            scaleFullscreen = !scaleFullscreen;
            updateFullscreenIcon();
            mediaPlayer.setFullscreen(scaleFullscreen);
        }
    };
    private OnClickListener                                backListener        = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // While fullscreen, the first back tap only leaves fullscreen and tells the player;
            // only a tap outside fullscreen reaches onBackClick.
            if (scaleFullscreen) {
                scaleFullscreen = false;
                updateFullscreenIcon();
                mediaPlayer.setFullscreen(scaleFullscreen);
            } else {
                if (controllerListener != null) {
                    controllerListener.onBackClick();
                }
            }
        }
    };
    private OnClickListener                                centerPlayListener  = new OnClickListener() {
        @Override
        public void onClick(View v) {
            pausePlayback();
        }
    };

    private OnClickListener bulletListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the selected state first, then reports the new value to the listener.
            v.setSelected(!v.isSelected());
            if (controllerListener != null) {
                controllerListener.onBulletToggle(v.isSelected());
            }
        }
    };

    private OnClickListener likeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The floating like animation is added only when a listener is set.
            if (controllerListener != null) {
                controllerListener.onLikeClick();
                periscopeLayout.addLike();
            }
        }
    };

    @Override
    public void setLikeText(CharSequence likeText) {
        likeNumText.setText(likeText);
    }

    public View getBulletButton() {
        return bulletButton;
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        // Carries the target from onProgressChanged to onStopTrackingTouch; a touch with no user
        // move leaves seekChanged false, so no seek is issued.
        int seekPosition = 0;
        boolean seekChanged = false;

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (mediaPlayer == null) {
                return;
            }
            // Shows the controls with 60 * 60 * 1000 = 3,600,000, sets seeking and drops the
            // pending progress message, so the loop stays stopped during the drag.
            show(60 * 60 * 1000);

            seeking = true;
            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mediaPlayer == null || !fromuser) {
                return;
            }
            // Progress is on a 0–1000 scale: a duration of 200000 with progress 250 gives 200000 *
            // 250 / 1000 = 50000. The long cast matters because 3,600,000 * 1000 = 3.6e9 exceeds
            // the int range, while the long product stays exact before the division.
            seekPosition = (int) (mediaPlayer.getDuration() * (long) progress / 1000L);
            seekChanged = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (mediaPlayer == null) {
                return;
            }
            if (seekChanged) {
                mediaPlayer.seekTo(seekPosition);
                seekChanged = false;
                int duration = mediaPlayer.getDuration();
            }
            // Clears seeking before show so the progress loop can run again; controlsVisible is
            // forced true and the loop restarted explicitly.
            seeking = false;
            updatePlayButton();
            show(DEFAULT_TIMEOUT);
            controlsVisible = true;
            uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    };
    /**
     * Read by handleMessage to pause the progress loop while the seek bar is being dragged.
     */
    private boolean seeking;

    @Override
    public void showLoading() {
        uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
    }

    @Override
    public void hideLoading() {
        uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
    }

    @Override
    public void showError() {
        uiHandler.sendEmptyMessage(MSG_SHOW_ERROR);
    }

    @Override
    public void onPlayStarted() {
        uiHandler.sendEmptyMessage(MSG_PLAY_STARTED);
    }

    @Override
    public void showReplay() {
        uiHandler.sendEmptyMessage(MSG_SHOW_REPLAY);
    }

    @Override
    public void onPlayCompleted() {
        uiHandler.sendEmptyMessage(MSG_PLAY_COMPLETED);
    }

    @Override
    public void setOnErrorView(int resId) {
        // Existing children are removed first, so the error container holds only the new content;
        // inflating with attachToRoot true adds it directly.
        errorView.removeAllViews();
        LayoutInflater.from(context).inflate(resId, errorView, true);
    }

    @Override
    public void setOnErrorView(View view) {
        errorView.removeAllViews();
        errorView.addView(view);
    }

    @Override
    public void setOnLoadingView(int resId) {
        loadingView.removeAllViews();
        LayoutInflater.from(context).inflate(resId, loadingView, true);
    }

    @Override
    public void setOnLoadingView(View view) {
        loadingView.removeAllViews();
        loadingView.addView(view);
    }

    @Override
    public void setOnErrorViewClick(OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    @Override
    public void setControllerListener(MediaControllerView.ControllerListener listener) {
        this.controllerListener = listener;
    }

    /**
     * Only ever disables the play button, when the player reports that it cannot pause; nothing
     * here enables it again.
     */
    private void disablePlayButtonIfNotReady() {
        if (playPauseButton == null || mediaPlayer == null) {
            return;
        }
        try {
            if (!mediaPlayer.canPause()) {
                playPauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError e) {
            // player implementation does not support this check
        }
    }

    @Override
    public void showCenterPlay() {
        showCenterState(R.id.controller_center_play);
    }

    @Override
    public void hideCenterPlay() {
        // Hides the play view directly and then clears every center status view, loading and error
        // included.
        centerPlayView.setVisibility(View.GONE);
        hideStatusViews();
    }
}
