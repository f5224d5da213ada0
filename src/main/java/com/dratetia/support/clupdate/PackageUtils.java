/*
 * Static helpers that check whether a file parses as an app archive, start the system installer on
 * a file, and read this app's display label.
 */
package com.dratetia.support.clupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class PackageUtils {
    /**
     * 判断下载的apk是否完整
     */
    public static boolean isApkComplete(Context ctx, String apkFilePath) {
        // Returns true only when getPackageArchiveInfo can parse the file; a null result or any
        // exception counts as incomplete.
        boolean flag = false;
        try {
            PackageManager pm = ctx.getPackageManager();
            Log.e("archiveFilePath", apkFilePath);
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                flag = true;
            }else{
                flag =false;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 普通安装方式
     */
    public static boolean installNormal(Context context, String filePath) {
        // 核心是使用intent调用系统安装程序
        boolean result;
        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        // Returns false before any intent is started unless the path names an existing, non-empty
        // regular file.
        if (file == null || !file.exists() || !file.isFile() || file.length() <= 0) {
            return false;
        }
        String v = "file://" + filePath;
        Uri uri = Uri.parse(v); // data
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        // Required when context is not an Activity, for example an application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        // True only means the installer was launched, not that installation succeeded.
        result = true;
        return result;
    }

    //获取应用名称
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a package whose info cannot be found.
            return "";
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }
}
