/*
 * Default conversion callback. It returns 1 from both int callbacks and reports progress, end and
 * error codes through VideoLog, which prints only when VideoLog.DEBUG is true.
 */
package com.dratetia.libraries.clvideo.callback;

import com.dratetia.libraries.clvideo.log.VideoLog;

public class VideoConvertListener implements VideoConvertInterface {
    protected static final String LOG_TAG = "MEDIA_ENGINE";

    @Override
    public int OnBeginEvent(int videoWidth, int videoHeight, int videoRotation, long videoLen, byte[] thumbNail) {
        return 1;
    }

    @Override
    public int OnProcessEvent(int progress) {
        VideoLog.i(LOG_TAG, "video convert progress:" + progress);
        return 1;
    }

    @Override
    public void OnEndEvent(int code) {
        VideoLog.i(LOG_TAG, "video convert end " + code);
    }

    @Override
    public void OnErrEvent(int errCode) {
        VideoLog.i(LOG_TAG, "video convert err code:" + errCode);
    }
}
