package com.dratetia.libraries.clvideo.callback;

/**
 * CallBack with empty methods, for callers that need only some of the events.
 */
public class SimpleCallBack implements CallBack {
    @Override
    public void onBegin() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onFrame() {
    }

    @Override
    public void onEnd() {
    }
}
