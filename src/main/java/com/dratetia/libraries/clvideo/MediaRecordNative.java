/*
 * Extends the camera class with a native MP4 recorder from VideoFile. Once the camera opens on the
 * first surface, the recorder is initialised with the preview size and frame rate. A second
 * SurfaceView then shows the frames through the native preview. Every camera frame is written to
 * the file while mRecording is set and to the preview surface while preview is set. The buffer is
 * handed back to the camera only after both writes.
 */
package com.dratetia.libraries.clvideo;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.branonex.common.video.VideoFile;

public class MediaRecordNative extends MediaRecordCamera {

    private SurfaceView surfaceView;

    public MediaRecordNative(Context context, SurfaceView surfaceView) {
        super(context);
        this.surfaceView = surfaceView;
    }

    private boolean preview;

    /**
     * The video file is started before audio, and mRecording is set last, so frames are written
     * only once the file is open.
     */
    @Override
    public void startRecord(String path) {
        VideoFile.startRecordMP4File(path, 0, 0);
        VideoFile.startAudioRecordMP4File();
        super.startRecord(path);
    }

    @Override
    public void recordSuccess() {
        VideoFile.stopAudioRecordMP4File();
        super.recordSuccess();
        // Calls the base release directly, so the camera closes without cleanRecordMP4File running
        // before the file is stopped.
        super.release();
        VideoFile.stopRecordMP4File();
    }

    /**
     * Stops the recording but leaves the camera open.
     */
    @Override
    public void cancelRecord() {
        VideoFile.stopAudioRecordMP4File();
        super.cancelRecord();
        VideoFile.stopRecordMP4File();
    }

    @Override
    public void release() {
        super.release();
        VideoFile.cleanRecordMP4File();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Recorder setup runs only when the base call actually opened the camera and read its
        // parameters.
        if (null != camera && null != mParameters) {
            VideoFile.initRecordMP4File(mParameters.getPreviewSize().width, mParameters.getPreviewSize().height, mFrameRate, 0);
            VideoFile.setZoomInfoRecordMP4File(320, 240, -90);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    preview = true;
                    VideoFile.startPreview(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    preview = false;
                    // Unregisters itself on destroy, so a later surfaceCreated registers a fresh
                    // callback.
                    holder.removeCallback(this);
                }
            });
        }
    }

    /**
     * Only toggles frame forwarding to the native preview; the camera keeps running.
     */
    @Override
    public void startPreview() {
        preview = true;
    }

    @Override
    public void stopPreview() {
        preview = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mRecording)
            VideoFile.writeRecordMP4FileVideoFrame(data);
        if (preview) {
            VideoFile.writePreviewVideoFrame(data);
        }
        // The base call returns the buffer to the camera, so it must come after both native writes
        // have used data.
        super.onPreviewFrame(data, camera);
    }
}
