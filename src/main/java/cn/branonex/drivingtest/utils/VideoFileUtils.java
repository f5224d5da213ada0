package cn.branonex.drivingtest.utils;

import android.content.Context;

import java.io.File;

/**
 * Where recorded videos go (the cache's video folder).
 */
public class VideoFileUtils {

    public static File getVideoDir(Context context) {
        return CacheDirs.getVideoDir(context);
    }

    /**
     * A new file path for a recording.
     */
    public static String createVideoFilePath(Context context) {
        return new File(getVideoDir(context), "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
