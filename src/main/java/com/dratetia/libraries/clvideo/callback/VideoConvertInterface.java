package com.dratetia.libraries.clvideo.callback;

/**
 * Transcode events; the native layer calls these methods by name.
 */
public interface VideoConvertInterface {
    int OnBeginEvent(int videoWidth, int videoHeight, int videoRotation, long videoLen, byte[] thumbNail);

    int OnProcessEvent(int progress);

    void OnEndEvent(int code);

    void OnErrEvent(int errCode);
}
