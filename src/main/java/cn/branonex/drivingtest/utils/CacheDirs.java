package cn.branonex.drivingtest.utils;

import android.content.Context;

import java.io.File;

/**
 * Files in the app's cache folder: temporary images (photos, share pictures) and videos.
 */
public class CacheDirs {

    private static File dir(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A new, not yet existing file name in the image cache.
     */
    public static File createTempImageFile(Context context) {
        return new File(dir(context, "images"), "img_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".jpg");
    }

    public static File createTempFile(Context context) {
        return createTempImageFile(context);
    }

    public static File getVideoDir(Context context) {
        return dir(context, "video");
    }

    public static String getTransVideoFilePath(Context context) {
        return new File(getVideoDir(context), "trans_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
