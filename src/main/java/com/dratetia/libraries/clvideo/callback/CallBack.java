package com.dratetia.libraries.clvideo.callback;

/**
 * Playback events for one play id, delivered on the main thread by VideoPlayManager.
 */
public interface CallBack {
    void onBegin();

    void onError();

    void onFrame();

    void onEnd();
}
