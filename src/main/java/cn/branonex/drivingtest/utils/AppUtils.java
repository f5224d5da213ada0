/*
 * Reads the app's own package info and manifest meta-data through PackageManager, and the city
 * from the settings prefs. Lookup failures become defaults ("" or 0) instead of exceptions. The
 * Wi-Fi check decides whether full-size images are loaded.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;

/**
 * The app's version and channel (the manifest's UMENG_CHANNEL meta-data), and the user's city.
 */
public class AppUtils {

    /**
     * Name of the manifest meta-data entry that holds the channel.
     */
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * Gives null when the app's own package can't be found; the public getters turn that into ""
     * or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing name gives "", so getPrefsKeySuffix then yields just "_".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * Keys that are kept per app version end with the version name.
     */
    public static String getPrefsKeySuffix(Context context) {
        // Example: version name "3.2.1" → suffix "_3.2.1", so a key stored under one version is
        // not found under the next.
        return "_" + getVersionName(context);
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data for the application.
            if (info.metaData != null) {
                Object channel = info.metaData.get(CHANNEL_KEY);
                if (channel != null) {
                    // toString also covers values Android parses as numbers, e.g. a channel
                    // written as 100 comes back as the Integer 100 and returns "100".
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no channel
        }
        // Reached when the package isn't found, there is no meta-data, or the key is missing.
        return "";
    }

    public static String getAppChannel(Context context) {
        return getChannel(context);
    }

    public static String getUserCity(Context context) {
        return PrefsProvider.getSettingsPrefs().getEffectiveCityName();
    }

    /**
     * The user's city id, or 0 when none is set.
     */
    public static int getCityId(Context context) {
        String id = PrefsProvider.getSettingsPrefs().getEffectiveCityId();
        // Only plain digit strings are parsed: "0571" → 571, while "-5" or "12a" → 0.
        if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
            return 0;
        }
        return Integer.parseInt(id);
    }

    public static boolean isWifiNetwork() {
        return NetworkUtils2.isWifi(CustomApplication.getInstance());
    }

    /**
     * Full-size images are loaded on Wi-Fi only.
     */
    public static boolean shouldLoadOriginalImage() {
        return isWifiNetwork();
    }

    public static boolean isLoadOriginalImage() {
        return shouldLoadOriginalImage();
    }
}
