/*
 * Reads device and app information from Android services: display size from the resources'
 * DisplayMetrics, app data from the PackageManager for the calling package, and identifiers from
 * the telephony and Wi-Fi services. Lookups that can fail for a missing service, package or
 * permission give "", 0, null or false in place of an exception. Root detection only checks
 * whether files exist.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.webkit.WebSettings;

import java.io.File;

/**
 * @description 设备与应用信息 (device and app information)
 */
public class AndroidUtils {

    /**
     * Pixels come from the resources' current display metrics, so the values follow the
     * configuration at call time.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** (width, height) of the display in pixels. */
    public static Pair<Integer, Integer> getDeviceWHPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }

    /** For example "1080*1920". */
    public static String getDeviceResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * Both meta-data getters use this. It is null when the package can't be found, and metaData is
     * itself null when the manifest declares none, which is why the callers check for null.
     */
    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The UMENG_CHANNEL meta-data of the application, "" when there is none. */
    public static String getUmengChannel(Context context) {
        Bundle metaData = getMetaData(context);
        // get is used rather than getString because a manifest value given as a number is not
        // stored as a String; String.valueOf turns such a value into its text, for example 360
        // into "360".
        Object channel = metaData == null ? null : metaData.get("UMENG_CHANNEL");
        return channel == null ? "" : String.valueOf(channel);
    }

    /** The application_identity meta-data of the application, "" when there is none. */
    public static String getAppNameFromMetaData(Context context) {
        Bundle metaData = getMetaData(context);
        // getString yields null for a value that isn't a String, and that null is returned as "".
        String name = metaData == null ? null : metaData.getString("application_identity");
        return name == null ? "" : name;
    }

    /**
     * Flags 0 are enough, since only versionName and versionCode are read from the result.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The device id, "" when it can't be had (no permission, no telephony). */
    public static String getImei(Context context) {
        // Without the phone-state permission getDeviceId throws SecurityException; the catch turns
        // that, like any other failure, into "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses the application context for the Wi-Fi service. A missing service, missing connection
     * info or missing address all give "".
     */
    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * When getDefaultUserAgent throws, the http.agent system property is used instead, and "" when
     * that is unset as well.
     */
    public static String getSystemUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    /** Whether an su binary is found in the usual places. */
    public static boolean isAndroidRoot() {
        // Only existence is checked and the file is never run: su at any one of these four paths
        // gives true.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty names return false before the PackageManager is asked; otherwise the package
     * exists exactly when the lookup succeeds.
     */
    public static boolean checkAppExist(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // The intent is null for a missing package or one with no launcher entry, and then nothing
        // happens. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the app.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Tells the media scanner about a new file. */
    public static void mediaScan(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
