/*
 * Measures and clears the app's cache. getCacheSizeText sums the internal cache directory, plus
 * the external cache directory only when external storage reports mounted, and turns the byte
 * total into a readable string. clearCache walks the same two directories and deletes them. Both
 * walks recurse into subdirectories: one adds file lengths, the other deletes children before
 * their parent.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    /**
     * 获取缓存大小
     */
    public static String getCacheSizeText(Context context) {
        // 默认的缓存路径 /data/data/包名/cache
        long fileSize = getFolderSize(context.getCacheDir());

        // 存在内置SD卡（判断内置SD卡是否已挂载，如果没有内置SD卡，跳过下面的代码）
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileSize += getFolderSize(context.getExternalCacheDir());
        }

        return formatSize(fileSize);
    }

    /**
     * 获取目录文件大小
     */
    public static long getFolderSize(File file) {

        long size = 0;
        try {
            // If listFiles yields null (not a directory, or unreadable), reading its length
            // throws. The catch absorbs it, so that level adds nothing and the sum gathered so far
            // is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    // Recursion adds each subdirectory's total; directory entries themselves
                    // contribute no length of their own.
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {

        double kiloByte = size / 1024;
        // Each step divides by 1024 and stops at the first unit below 1024, rounding half-up to
        // two decimals. For example, 500 bytes gives "0K", 1536 bytes gives kiloByte 1.5 and
        // "1.50KB", and 3145728 bytes gives "3.00MB".
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 清除缓存
     */
    public static void clearCache(Context context) {
        // 清除内部存储(/data/data/包名/cache)下的所有文件和文件夹
        deleteFile(context.getCacheDir());

        // 清除外存储(/mnt/sdcard/Android/data/<application package>/cache)下的所有文件和文件夹

        // 存在内置SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFile(context.getExternalCacheDir());

        }

    }

    /**
     * 删除文件
     */
    private static boolean deleteFile(File dir) {

        boolean reslt = false;
        if (null != dir) {

            // Children are deleted first because a directory can only be removed once it is empty.
            // The first failed child stops the walk with false and leaves the remaining entries in
            // place.
            if (dir.isDirectory()) {
                String[] children = dir.list();

                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteFile(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
                // The directory itself is removed as well, so clearCache deletes the cache folders
                // and not just their contents.
                return dir.delete();

            } else {
                reslt = dir.delete();
            }
        }
        return reslt;
    }


}
