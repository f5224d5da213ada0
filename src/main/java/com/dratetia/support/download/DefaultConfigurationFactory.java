/*
 * Supplies the default pieces of a download configuration: a filename generator, an HTTP
 * downloader, a download checker, the shared data source and a save directory. Every method is
 * static and stateless. Only createSavePath looks at the device, choosing external or internal
 * cache storage and appending a downloads folder.
 */
package com.dratetia.support.download;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.dratetia.support.download.dataSource.DataSource;
import com.dratetia.support.download.dataSource.SimpleDataSource;
import com.dratetia.support.download.downloadChecker.DownloadChecker;
import com.dratetia.support.download.downloadChecker.SimpleDownloadChecker;
import com.dratetia.support.download.downloader.Downloader;
import com.dratetia.support.download.downloader.HttpDownloader;
import com.dratetia.support.download.filenameGenerator.FilenameGenerator;
import com.dratetia.support.download.filenameGenerator.SimpleFilenameGenerator;

import java.io.File;

/**
 * 默认配置類
 */

public class DefaultConfigurationFactory {

    /**
     * 默認的文件名生成器
     */
    public static FilenameGenerator createFilenameGenerator() {
        return new SimpleFilenameGenerator();
    }

    /**
     * 默認的處理網絡請求的方法
     */
    public static Downloader createDownloader(){
        return new HttpDownloader();
    }

    /**
     * 默認的Checker
     */
    public static DownloadChecker createDownloadChecker() {
        return new SimpleDownloadChecker();
    }

    public static DataSource createDataSource() {
        // Unlike the other factories, which construct a new object on each call, this one hands
        // back whatever SimpleDataSource.getInstance() returns.
        return SimpleDataSource.getInstance();
    }

    public static String createSavePath(Context context) {
        File cacheDir;
        String savePath;

        // If the storage state cannot be read, the empty string will not match MEDIA_MOUNTED, so
        // the internal cache directory is chosen instead.
        try {
            savePath = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            savePath = "";
        }
        boolean available = TextUtils.equals(Environment.MEDIA_MOUNTED, savePath) && hasExternalStoragePermission(context);
        cacheDir = available ? context.getExternalCacheDir() : context.getCacheDir();

        // Both cache getters can return null, so a path is built by hand from the package name as
        // a last resort.
        if (cacheDir == null) {
            savePath = "/data/data/" + context.getPackageName() + "/cache/";
            cacheDir = new File(savePath);
        }
        // For example, a cache directory of /x/cache yields "/x/cache/downloads/", always with a
        // trailing slash.
        return cacheDir.getPath() + "/downloads/";
    }

    private static boolean hasExternalStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
