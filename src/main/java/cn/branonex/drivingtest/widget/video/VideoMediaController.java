/*
 * Draws a video control overlay on top of a MediaPlayerControl. It inflates its own layout, wires
 * the buttons, seek bar, touch and key handlers, and mirrors the player's position, buffer and
 * play state in its widgets. The showing flag tracks whether the title and control bars are up. A
 * Handler queues the state changes that the public methods request (loading, error, replay, reset)
 * and runs a progress refresh on whole-second steps. Loading, error, center play and center replay
 * are swapped as one-at-a-time overlays by switchStateView. Most controls do nothing until
 * setMediaPlayer supplies the player, and user actions go out through the ControllerListener.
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
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.bezier.PeriscopeLayout;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class VideoMediaController extends FrameLayout implements MediaControllerView{
    private MediaPlayerControl mediaPlayer;
    private ProgressBar progressBar;
    private TextView timeView;
    /**
     * formatTime writes into this builder through formatter, so the two share one buffer.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    private View titleLayout;
    private View controlLayout;
    private ViewGroup loadingView;
    private ViewGroup errorView;
    private ImageButton playPauseButton;
    private ImageButton scaleButton;
    private View bulletButton;
    private View centerPlayView;
    private View centerReplayView;
    private View backButton;
    private View likeLayout;
    private TextView likeCountView;
    private View likeIcon;
    private PeriscopeLayout periscopeLayout;
    /**
     * Receives back, like and bullet events; each listener checks it for null first.
     */
    MediaControllerView.ControllerListener controllerListener;

    private Context context;

    /**
     * Starts true, so the first showFor skips its refresh-and-focus branch. hide clears it and
     * showFor sets it again.
     */
    private boolean showing = true;
    /**
     * Set for the length of a seek bar drag. While it is true, updateProgress returns 0 and the
     * progress tick stops rescheduling.
     */
    private boolean dragging;
    private boolean scaleEnabled = false;
    private boolean fullscreen = false;

    private static final int DEFAULT_TIMEOUT = 5000;
    /**
     * Message codes for handler; the two reset codes take the same branch.
     */
    private static final int MSG_FADE_OUT = 1;
    private static final int MSG_SHOW_PROGRESS = 2;

    private static final int MSG_SHOW_LOADING = 3;
    private static final int MSG_HIDE_LOADING = 4;
    private static final int MSG_SHOW_ERROR = 5;
    private static final int MSG_RESET_ONE = 6;
    private static final int MSG_SHOW_REPLAY = 7;
    private static final int MSG_RESET_TWO = 8;

    /**
     * This constructor leaves scaleEnabled false, so bindViews hides the scale button.
     */
    public VideoMediaController(Context context) {
        super(context);
        inflateView(context);
    }

    public VideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The attribute must be read before inflateView, because bindViews decides the scale
        // button's visibility from scaleEnabled. The first attribute of the styleable is read as a
        // boolean and defaults to false.
        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.LiveMediaController);
        scaleEnabled = a.getBoolean(0, false);
        a.recycle();
        inflateView(context);
    }

    private void inflateView(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this frame and returns the frame
        // itself. The touch listener therefore sits on the controller, next to its onTouchEvent
        // override.
        final View root = inflater.inflate(R.layout.lvv_player_controller_video, this);
        root.setOnTouchListener(touchListener);
        bindViews(root);
    }

    /**
     * Later methods use the title, control, periscope, loading, error, center and like views
     * without null checks, so the layout must contain them. Only the buttons and the seek bar are
     * treated as optional.
     */
    private void bindViews(View root){
        titleLayout = root.findViewById(R.id.controller_title_layout);
        controlLayout = root.findViewById(R.id.controller_control_layout);
        loadingView = (ViewGroup) root.findViewById(R.id.controller_loading);
        errorView = (ViewGroup) root.findViewById(R.id.controller_err);
        playPauseButton = (ImageButton) root.findViewById(R.id.controller_control_turn);
        scaleButton = (ImageButton) root.findViewById(R.id.controller_scale);
        bulletButton = root.findViewById(R.id.controller_bullet);
        centerPlayView = root.findViewById(R.id.controller_center_play);
        centerReplayView = root.findViewById(R.id.controller_center_replay);
        backButton = root.findViewById(R.id.controller_back);
        likeLayout = root.findViewById(R.id.controller_control_like_layout);
        likeCountView = (TextView) root.findViewById(R.id.controller_control_like_num);
        likeIcon = root.findViewById(R.id.controller_control_like_ico);
        periscopeLayout = (PeriscopeLayout) root.findViewById(R.id.controller_control_periscope);


        likeIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.layout_like_zoom));

        // The periscope animation is given five entries, all using the same drawable.
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(R.drawable.video_ani_like);
        list.add(R.drawable.video_ani_like);
        list.add(R.drawable.video_ani_like);
        list.add(R.drawable.video_ani_like);
        list.add(R.drawable.video_ani_like);
        periscopeLayout.setList(list);

        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playPauseListener);
        }
        // The scale button is shown and clickable only when the attribute enabled it; otherwise it
        // is GONE.
        if(scaleEnabled){
            if (scaleButton != null) {
                scaleButton.setVisibility(VISIBLE);
                scaleButton.setOnClickListener(scaleListener);
            }
        }else if(scaleButton != null){
            scaleButton.setVisibility(GONE);
        }
        if(centerPlayView != null){
            centerPlayView.setOnClickListener(centerPlayListener);
        }

        // Both center overlays share one listener, which starts playback through pausePlayback.
        if(centerReplayView != null){
            centerReplayView.setOnClickListener(centerPlayListener);
        }
        if(backButton != null){
            backButton.setOnClickListener(backListener);
        }
        if(likeLayout != null){
            likeLayout.setOnClickListener(likeListener);
        }
        if(bulletButton != null){
            bulletButton.setOnClickListener(bulletListener);
        }


        // Progress is kept in thousandths of the duration, hence the maximum of 1000. Seeking is
        // wired only when the view really is a SeekBar.
        progressBar = (ProgressBar) root.findViewById(R.id.controller_control_seek);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekBarListener);
            }
            progressBar.setMax(1000);
        }
        timeView = (TextView) root.findViewById(R.id.controller_control_time);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        updatePlayPauseImage();
    }

    /**
     * Show the controller on screen.
     */
    @Override
    public void show() {
        showFor(DEFAULT_TIMEOUT);
    }

    /**
     * Disables play/pause when the player cannot pause, and nothing here re-enables it. An
     * IncompatibleClassChangeError from the player call is swallowed, leaving the button as it
     * was.
     */
    private void updatePlayButtonState(){
        try {
            if (playPauseButton != null && mediaPlayer != null && !mediaPlayer.canPause()) {
                playPauseButton.setEnabled(false);
            }
        }catch (IncompatibleClassChangeError ex){
        };
    }
    /**
     * Show the controller on screen and start updating the progress.
     * @param timeout The timeout in milliseconds; it is not applied.
     */
    @Override
    public void showFor(int timeout) {
        // Refresh, focus and the button check run only on a change from hidden to shown.
        if (!showing) {
            updateProgress();
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
            updatePlayButtonState();
            showing = true;
        }
        updatePlayPauseImage();
        // Each view is set only when not already visible, so repeated calls change nothing.
        if(getVisibility() != VISIBLE){
            setVisibility(VISIBLE);
        }
        if(titleLayout.getVisibility() != VISIBLE){
            titleLayout.setVisibility(VISIBLE);
        }
        if(controlLayout.getVisibility() != VISIBLE){
            controlLayout.setVisibility(VISIBLE);
        }
        if(periscopeLayout.getVisibility() != VISIBLE){
            periscopeLayout.setVisibility(VISIBLE);
        }
        // Starts the progress tick; the handler keeps rescheduling it only while the media plays.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void hide() {
        // Stops the tick and hides only the bars. The frame's own visibility and the state
        // overlays are left as they are.
        if (showing) {
            handler.removeMessages(MSG_SHOW_PROGRESS);
            titleLayout.setVisibility(GONE);
            controlLayout.setVisibility(GONE);
            periscopeLayout.setVisibility(GONE);
            showing = false;
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the controller, and messages run there in the order they were posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FADE_OUT:
                    hide();
                    hideStateViews();
                    break;
                case MSG_SHOW_PROGRESS:
                    int pos = updateProgress();
                    if (!dragging && showing && mediaPlayer != null && mediaPlayer.isPlaying()) {
                        msg = obtainMessage(MSG_SHOW_PROGRESS);
                        // A delay of 1000 - pos % 1000 lands the next refresh on the next whole
                        // second of playback. For example, pos 12345 gives a 655 ms delay, so the
                        // next update comes near 13000. The loop ends once the bar is dragged, the
                        // bars are hidden, or playback stops.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                case MSG_SHOW_LOADING:
                    show();
                    switchStateView(R.id.controller_loading);

                    break;
                // Only the loading overlay is removed here; the error and center overlays keep
                // their state.
                case MSG_HIDE_LOADING:
                    hide();
                    loadingView.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_ERROR:
                    show();
                    switchStateView(R.id.controller_err);
                    break;
                case MSG_RESET_ONE:
                case MSG_RESET_TWO:
                    hide();
                    hideStateViews();
                    break;
                case MSG_SHOW_REPLAY:
                    switchStateView(R.id.controller_center_replay);
                    break;
            }
        }
    };

    public void setVideoLike(String text){

    }

    /**
     * Shows the overlay with the given id and hides the other three. An id outside these four
     * changes nothing.
     */
    private void switchStateView(int state){
        if(state == R.id.controller_loading){
            if(loadingView.getVisibility() != View.VISIBLE){
                loadingView.setVisibility(View.VISIBLE);
            }
            if(centerPlayView.getVisibility() == View.VISIBLE){
                centerPlayView.setVisibility(View.GONE);
            }
            if(centerReplayView.getVisibility() == View.VISIBLE){
                centerReplayView.setVisibility(View.GONE);
            }
            if(errorView.getVisibility() == View.VISIBLE){
                errorView.setVisibility(View.GONE);
            }
        }else if(state == R.id.controller_center_play){
            if(centerPlayView.getVisibility() != View.VISIBLE){
                centerPlayView.setVisibility(View.VISIBLE);
            }
            if(loadingView.getVisibility() == View.VISIBLE){
                loadingView.setVisibility(View.GONE);
            }
            if(centerReplayView.getVisibility() == View.VISIBLE){
                centerReplayView.setVisibility(View.GONE);
            }
            if(errorView.getVisibility() == View.VISIBLE){
                errorView.setVisibility(View.GONE);
            }
        }else if(state == R.id.controller_center_replay){
            if(centerReplayView.getVisibility() != View.VISIBLE){
                centerReplayView.setVisibility(View.VISIBLE);
            }
            if(centerPlayView.getVisibility() == View.VISIBLE){
                centerPlayView.setVisibility(View.GONE);
            }
            if(loadingView.getVisibility() == View.VISIBLE){
                loadingView.setVisibility(View.GONE);
            }
            if(errorView.getVisibility() == View.VISIBLE){
                errorView.setVisibility(View.GONE);
            }
        }else if(state == R.id.controller_err){
            if(errorView.getVisibility() != View.VISIBLE){
                errorView.setVisibility(View.VISIBLE);
            }
            if(centerReplayView.getVisibility() == View.VISIBLE){
                centerReplayView.setVisibility(View.GONE);
            }
            if(centerPlayView.getVisibility() == View.VISIBLE){
                centerPlayView.setVisibility(View.GONE);
            }
            if(loadingView.getVisibility() == View.VISIBLE){
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    private void hideStateViews(){
        if(centerPlayView.getVisibility() == View.VISIBLE){
            centerPlayView.setVisibility(View.GONE);
        }
        if(centerReplayView.getVisibility() == View.VISIBLE){
            centerReplayView.setVisibility(View.GONE);
        }
        if(errorView.getVisibility() == View.VISIBLE){
            errorView.setVisibility(View.GONE);
        }
        if(loadingView.getVisibility() == View.VISIBLE){
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void reset() {
        // Zeroes the labels and shows the frame. hideLoading then posts a message that also hides
        // the bars.
        timeView.setText("00:00/00:00");
        progressBar.setProgress(0);
        playPauseButton.setImageResource(R.drawable.video_amall_btn_play);

        setVisibility(View.VISIBLE);
        hideLoading();
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // These fields carry the last user-chosen target from onProgressChanged to
        // onStopTrackingTouch, so the player seeks once, at release, rather than on every move.
        int progressValue;
        boolean userChanged = false;
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mediaPlayer == null) {
                return;
            }
            showFor(3600000);
            dragging = true;
            handler.removeMessages(MSG_SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            if (mediaPlayer == null ) {
                return;
            }
            if(fromuser){
                // Maps the bar value back to milliseconds: duration 120000 and progress 250 give
                // 30000. The long product keeps a long duration times 1000 from overflowing int.
                long newposition = ((long) mediaPlayer.getDuration() * progress) / 1000L;
                progressValue = (int) newposition;
                userChanged = true;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mediaPlayer == null) {
                return;
            }
            if(userChanged){
                mediaPlayer.seekTo(progressValue);
                userChanged = false;
                // The label is filled from the chosen target, not read back from the player.
                int currentPosition = progressValue;
                int duration = mediaPlayer.getDuration();
                if (timeView != null) {
                    timeView.setText(formatTime(currentPosition) + "/" + formatTime(duration));
                }
            }
            // dragging must be cleared before updateProgress, which returns early while it is set;
            // the tick is then restarted.
            dragging = false;
            updateProgress();
            updatePlayPauseImage();
            showFor(DEFAULT_TIMEOUT);
            showing = true;
            handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        }
    };

    /**
     * Example: 3725000 ms is 3725 s, giving 1:02:05, while 65000 ms gives 01:05 because times
     * under an hour drop the hours field. setLength(0) is needed because formatter appends to the
     * shared builder.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
    /**
     * Returns the position for the tick's delay, or 0 when there is no player or a drag is under
     * way.
     */
    private int updateProgress() {
        if (mediaPlayer == null || dragging) {
            return 0;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                progressBar.setProgress( (int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // The buffer percentage is scaled by ten onto the 1000-step bar, so 40 becomes 400.
            progressBar.setSecondaryProgress(percent * 10);
        }
        if (timeView != null) {
            timeView.setText(formatTime(position) + "/" + formatTime(duration));
        }
        return position;
    }

    /**
     * Set when a down event has just hidden the controller, so the matching up does not show it
     * again.
     */
    boolean touching = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap toggles the bars. When they are showing, the touch listener hides them and
        // consumes the down before this method sees it, and the later up arrives with touching
        // true and is ignored. When they are hidden, the down reaches this method and shows them.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                showFor(0);
                touching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                hide();
                break;
            case MotionEvent.ACTION_UP:
                if(!touching){
                    touching = false;
                    showFor(DEFAULT_TIMEOUT);
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        showFor(DEFAULT_TIMEOUT);
        // Returning false lets the trackball event continue to other handlers.
        return false;
    }


    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if(showing){
                        hide();
                        touching = true;
                        return true;
                    }
                    return false;
            }
            return false;
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // True only for the first down of a press, so holding a key or releasing it does not
        // toggle again.
        boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        int keyCode = event.getKeyCode();
        // These keys are consumed on both down and up, and never reach the children.
        if (keyCode ==  KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayPause();
                showFor(DEFAULT_TIMEOUT);
                if(playPauseButton != null){
                    playPauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayPauseImage();
                showFor(DEFAULT_TIMEOUT);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseImage();
                showFor(DEFAULT_TIMEOUT);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_CAMERA) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hide();
            }
            return true;
        }

        // Any other key shows the controller and then goes through normal dispatch.
        showFor(DEFAULT_TIMEOUT);
        return super.dispatchKeyEvent(event);
    }

    private View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mediaPlayer != null){
                togglePlayPause();
                showFor(DEFAULT_TIMEOUT);
            }
        }
    };

    /**
     * The pause icon shows only while the player reports playing; with no player the play icon is
     * used.
     */
    private void updatePlayPauseImage() {
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.video_amall_btn_play);
        } else {
            playPauseButton.setImageResource(R.drawable.video_amall_btn_pause);
        }
    }

    void updateFullscreenImage() {
        if(fullscreen){
            scaleButton.setImageResource(R.drawable.video_btn_unfull);
        }else{
            scaleButton.setImageResource(R.drawable.video_btn_full);
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        updateFullscreenImage();
    }


    @Override
    public void setBullet(boolean isBullet) {
        bulletButton.setSelected(isBullet);
    }
    @Override
    public void setLikeText(CharSequence likeText) {
        likeCountView.setText(likeText);
    }

    boolean isFullscreen(){
        return fullscreen;
    }

    /**
     * Flips the local flag, updates the icon, then tells the player the new mode.
     */
    private View.OnClickListener scaleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            fullscreen = !fullscreen;
            updateFullscreenImage();
            mediaPlayer.setFullscreen(fullscreen);
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While fullscreen, back first leaves fullscreen; only otherwise is the back click
            // reported to the listener.
            if(fullscreen){
                fullscreen = false;
                updateFullscreenImage();
                mediaPlayer.setFullscreen(fullscreen);
            }else{
                if(controllerListener != null){
                    controllerListener.onBackClick();
                }
            }
        }
    };
    private View.OnClickListener centerPlayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pausePlayback();
        }
    };
    private View.OnClickListener likeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The like animation runs only when a listener is set.
            if (controllerListener != null) {
                controllerListener.onLikeClick();
                periscopeLayout.addLike();
            }
        }
    };
    private View.OnClickListener bulletListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the selected state and reports the new value; setBullet changes the same
            // state without reporting it.
            v.setSelected(!v.isSelected());
            if(controllerListener != null){
                controllerListener.onBulletToggle(v.isSelected());
            }
        }
    };
    /**
     * Needs a non-null player. Pausing shows the center play overlay; starting hides every
     * overlay.
     */
    private void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            switchStateView(R.id.controller_center_play);
        } else {
            mediaPlayer.start();
            hideStateViews();
        }
        updatePlayPauseImage();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        if(scaleEnabled){
            scaleButton.setEnabled(enabled);
        }
        // The back button is enabled whatever value is passed.
        backButton.setEnabled(true);
    }


    @Override
    public void showLoading() {
        // The state methods post to handler instead of touching views directly, so each change
        // runs on the handler's thread in the order it was requested.
        handler.sendEmptyMessage(MSG_SHOW_LOADING);
    }

    @Override
    public void hideLoading() {
        handler.sendEmptyMessage(MSG_HIDE_LOADING);
    }

    @Override
    public void showError() {
        handler.sendEmptyMessage(MSG_SHOW_ERROR);
    }

    @Override
    public void resetStateViews() {
        handler.sendEmptyMessage(MSG_RESET_ONE);
    }

    @Override
    public void showReplay() {
        handler.sendEmptyMessage(MSG_SHOW_REPLAY);
    }

    @Override
    public void resetPlayback() {
        handler.sendEmptyMessage(MSG_RESET_TWO);
    }

    @Override
    public void setOnErrorView(int layoutId) {
        // Clears the container first so that only the new layout remains in it.
        errorView.removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, errorView, true);
    }

    @Override
    public void setOnErrorView(View view) {
        errorView.removeAllViews();
        errorView.addView(view);
    }

    @Override
    public void setOnLoadingView(int layoutId) {
        loadingView.removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, loadingView, true);
    }

    @Override
    public void setOnLoadingView(View view) {
        loadingView.removeAllViews();
        loadingView.addView(view);
    }

    @Override
    public void setOnErrorViewClick(View.OnClickListener listener) {
        // The listener sits on the container, so a tap anywhere on the error overlay triggers it.
        errorView.setOnClickListener(listener);
    }

    @Override
    public void setControllerListener(ControllerListener listener) {
        this.controllerListener = listener;
    }

    // Hides the state views and starts playback.
    @Override
    public void pausePlayback() {
        hideStateViews();
        if(mediaPlayer != null){
            mediaPlayer.start();
        }
        updatePlayPauseImage();
    }

    @Override
    public void showCenterPlay() {
        switchStateView(R.id.controller_center_play);
    }

    @Override
    public void hideCenterPlay() {
        // Hides the center play overlay, then every other state overlay.
        centerPlayView.setVisibility(View.GONE);
        hideStateViews();
    }
}
