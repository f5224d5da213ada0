package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Where the app keeps downloaded videos, question images and extracted question updates, and
 * whether there is storage for them. The external files dir is used when mounted, else the
 * internal one.
 */
public class StorageUtils {

    public static boolean isMounted(boolean needWrite) {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || (!needWrite && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }

    public static boolean hasStorage(boolean needWrite) {
        return isMounted(needWrite);
    }

    public static boolean isStorageAvailable(boolean needWrite) {
        return isMounted(needWrite);
    }

    /**
     * Whether the external storage (or, when not mounted, the data partition) has size bytes free
     * (a size of 0 or less always fits).
     */
    public static boolean hasEnoughSpace(long size) {
        File root = isMounted(true) ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        StatFs stat = new StatFs(root.getPath());
        return size <= 0 || stat.getAvailableBytes() >= size;
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File baseDir(Context context) {
        File external = isMounted(true) ? context.getExternalFilesDir(null) : null;
        return external != null ? external : context.getFilesDir();
    }

    public static File getExternalVideoDir(Context context) {
        File external = context.getExternalFilesDir(null);
        return dir(external != null ? external : context.getFilesDir(), "video");
    }

    public static File getInternalVideoDir(Context context) {
        return dir(context.getFilesDir(), "video");
    }

    public static File getVideoDir(Context context) {
        return isMounted(true) ? getExternalVideoDir(context) : getInternalVideoDir(context);
    }

    public static File getDownloadDir(Context context) {
        return getVideoDir(context);
    }

    public static File getQuestionImageDir(Context context) {
        return dir(baseDir(context), "question_images");
    }

    public static File getExtractDir(Context context) {
        return dir(context.getCacheDir(), "extract");
    }
}
