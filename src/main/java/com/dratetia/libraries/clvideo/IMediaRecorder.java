package com.dratetia.libraries.clvideo;

/**
 * A camera recorder: preview and one recording at a time.
 */
public interface IMediaRecorder {
    void startRecord(String path);

    void recordSuccess();

    void cancelRecord();

    void startPreview();

    void stopPreview();
}
