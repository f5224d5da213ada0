/*
 * Declares only static native methods and holds no Java state. What each call does, its result
 * codes and the order calls must follow all come from the native library. Callers reach it only
 * through these static entry points.
 */
package cn.branonex.common.video;

import android.view.Surface;

import com.dratetia.libraries.clvideo.callback.VideoConvertInterface;

/**
 * JNI binding of the native MP4 play/record/transcode library "VideoFile". The library itself is
 * downloaded and loaded at run time by com.dratetia.libraries.clvideo.download.SoDownloader;
 * until then every call throws UnsatisfiedLinkError.
 */
public class VideoFile {

    public static native int initPlayMP4File(int maxPlayers, Object eventHandler, int flags);

    public static native int startPlayMP4File(String path, Surface surface, int flags);

    public static native int stopPlayMP4File(int playId, int flags);

    public static native int stopAllPlayMP4File(int flags);

    public static native int cleanPlayMP4File();

    /**
     * The layout and meaning of the returned array's elements are set by the native side, not by
     * this class.
     */
    public static native int[] getPlayMP4FileInfo(String path);

    /**
     * The listener object is handed to native code, and this class keeps no field that refers to
     * it.
     */
    public static native int startTranscodeMP4File(String src, String dst, VideoConvertInterface listener, int width, int height);

    public static native int closeTranscodeMP4File();

    public static native int initRecordMP4File(int width, int height, int frameRate, int flags);

    public static native int setZoomInfoRecordMP4File(int width, int height, int rotation);

    public static native int startRecordMP4File(String path, int flags, int reserved);

    public static native int stopRecordMP4File();

    public static native int cleanRecordMP4File();

    public static native int startAudioRecordMP4File();

    public static native int stopAudioRecordMP4File();

    public static native int startPreview(Surface surface);

    public static native int writeRecordMP4FileVideoFrame(byte[] frame);

    public static native int writePreviewVideoFrame(byte[] frame);
}
