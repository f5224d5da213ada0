/*
 * Defines what a playback control bar must offer. The bar is bound to a player through
 * setMediaPlayer, drives it with start, pause and seekTo, and reads its duration, position,
 * buffering and play state. Back, bullet-toggle and like taps go out through
 * setControllerListener. Every implementation must provide the loading, error, replay and
 * center-play state views and their replaceable layouts.
 */
package cn.branonex.drivingtest.widget.video;

import android.view.View;

/**
 * 播放控制条：VideoMediaController（点播）与LiveMediaController（直播）共用的接口，
 * 由播放器（MediaPlayerControl）驱动，按钮事件交给ControllerListener。
 * 两种控制条各有的显示/重置方法在这里是空的默认实现。
 */
public interface MediaControllerView {

    /** 控制条操作的播放器 */
    interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        void setFullscreen(boolean fullscreen);
    }

    /** 控制条按钮的回调 */
    interface ControllerListener {
        void onBackClick();

        void onBulletToggle(boolean showBullet);

        void onLikeClick();
    }

    void setMediaPlayer(MediaPlayerControl player);

    void setControllerListener(ControllerListener listener);

    boolean isShowing();

    void hide();

    void pausePlayback();

    void setFullscreen(boolean fullscreen);

    void setBullet(boolean opened);

    void setEnabled(boolean enabled);

    void setLikeText(CharSequence likeText);

    void showLoading();

    void hideLoading();

    void showError();

    void showReplay();

    void showCenterPlay();

    void hideCenterPlay();

    /**
     * Two ways to set the error state: by layout resource id, or by a ready view.
     */
    void setOnErrorView(int resId);

    void setOnErrorView(View view);

    void setOnLoadingView(int resId);

    void setOnLoadingView(View view);

    void setOnErrorViewClick(View.OnClickListener listener);

    /**
     * These show, reset and playback-state hooks have empty bodies, so each bar overrides only the
     * ones it uses. Calling one that a bar doesn't override does nothing.
     */
    default void show() {
    }

    default void show(int timeout) {
    }

    default void showFor(int timeout) {
    }

    default void showDefault() {
    }

    default void showPausedState() {
    }

    default void onPlayStarted() {
    }

    default void onPlayCompleted() {
    }

    default void reset() {
    }

    default void resetStateViews() {
    }

    default void resetPlayback() {
    }
}
