/*
 * A VideoView that remembers where it was paused. pausePlayback stores the position only while
 * playing, resumePlayback seeks back to it and starts, and stopAndRelease forgets it and stops. A
 * pausedPosition of -1 means nothing is stored.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 题目讲解视频：VideoView，暂停时记下位置，恢复时从该位置继续；离开页面时停止并释放。
 */
public class VideoPlayerView extends VideoView {

    private int pausedPosition = -1;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 正在播放时暂停并记下位置。
     */
    public void pausePlayback() {
        if (isPlaying()) {
            pausedPosition = getCurrentPosition();
            pause();
        }
    }

    /**
     * 从pausePlayback记下的位置继续播放；没有暂停过则不动。
     */
    public void resumePlayback() {
        // The stored position is cleared after use, so a second resume without a new pause does
        // nothing.
        if (pausedPosition >= 0) {
            seekTo(pausedPosition);
            pausedPosition = -1;
            start();
        }
    }

    /**
     * Same as resumePlayback.
     */
    public void resumeVideo() {
        resumePlayback();
    }

    /**
     * 停止播放并释放播放器。
     */
    public void stopAndRelease() {
        // Clearing the stored position first keeps a later resumePlayback from seeking and
        // starting after the stop.
        pausedPosition = -1;
        stopPlayback();
    }

    /**
     * Same as stopAndRelease.
     */
    public void releaseVideo() {
        stopAndRelease();
    }
}
