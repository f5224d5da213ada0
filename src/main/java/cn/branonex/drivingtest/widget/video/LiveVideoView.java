/*
 * Extends VideoView and installs its own prepared, info, error and completion listeners in the
 * constructor, turning player events into MediaControllerView states and VideoViewCallback calls.
 * A caller's completion listener is kept in a field and run after the controller shows replay.
 * start and pause call VideoView first and then the callback, passing the MediaPlayer captured on
 * prepare. release stops playback and drops the player, callback and controller.
 */
package cn.branonex.drivingtest.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 直播/回放的播放器：VideoView，驱动一个MediaControllerView（加载中、出错、播完），
 * 并把开始、暂停、缓冲、全屏切换告诉VideoViewCallback。
 */
public class LiveVideoView extends VideoView implements MediaControllerView.MediaPlayerControl {

    public interface VideoViewCallback {
        void onStart(MediaPlayer player);

        void onPause(MediaPlayer player);

        void onFullscreenChanged(boolean isFullscreen);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback callback;
    private MediaControllerView controller;
    /**
     * Set in onPrepared, so it is null before preparation and after release; onStart and onPause
     * can then receive null.
     */
    private MediaPlayer player;
    /**
     * The caller's completion listener, run by the internal one after showReplay.
     */
    private MediaPlayer.OnCompletionListener completionListener;

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Also ends the loading state that setMediaController showed.
                player = mp;
                if (controller != null) {
                    controller.hideLoading();
                }
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start and end both update the controller and the callback; other info
                // codes are ignored.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (controller != null) controller.showLoading();
                    if (callback != null) callback.onBufferingStart(mp);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (controller != null) controller.hideLoading();
                    if (callback != null) callback.onBufferingEnd(mp);
                }
                // False reports the info as not consumed.
                return false;
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (controller != null) {
                    controller.showError();
                }
                // True reports the error as handled, so the controller's error state is what the
                // user sees instead of VideoView's own error dialog.
                return true;
            }
        });
        // super bypasses the override below, which would only store this internal listener as the
        // caller's and never register it with VideoView.
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (controller != null) {
                    controller.showReplay();
                }
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setMediaController(MediaControllerView controller) {
        this.controller = controller;
        if (controller != null) {
            // Loading shows at once and stays until preparation or buffering end hides it.
            controller.showLoading();
        }
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // Only stored; the constructor's listener forwards to it after showReplay.
        this.completionListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (callback != null) {
            // Called after super.start, and receives null if the player has not been prepared yet.
            callback.onStart(player);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) {
            callback.onPause(player);
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // Only the controller and callback are told; this view changes no layout itself.
        if (controller != null) {
            controller.setFullscreen(fullscreen);
        }
        if (callback != null) {
            callback.onFullscreenChanged(fullscreen);
        }
    }

    /**
     * 停止播放并放开播放器与回调。
     */
    public void release() {
        // The callback and controller are cleared as well, so later calls to start, pause or
        // setFullscreen reach neither.
        stopPlayback();
        player = null;
        callback = null;
        controller = null;
    }
}
