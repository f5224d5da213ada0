/*
 * Callbacks a video player reports; ClVideoView receives them from its wrapper and relays them
 * unchanged to its own listener.
 */
package cn.branonex.drivingtest.widget.newvideo;

public interface MediaPlayerListener {

    void onVideoSizeChanged(int width, int height);

    void onVideoCompletion();

    void onVideoStart();

    void onVideoPreparing();

    void onReaderStar();

    void onError(int what, int extra);

    void onBufferingUpdate(int percent);

    void onBufferingStart();

    void onBufferingEnd();

    void onVideoStopped();

    void onVideoPlayTimeChanged(int i);
}
