/*
 * Stores one long per URL in the private file dratetia_information_pre, under
 * pref_group_filter_uptime_ followed by the URL's hash from CryptoUtils.HASH.md5, so the URL
 * itself never becomes the key. Both methods return early for a null context or an empty URL:
 * saving does nothing and reading gives 0.
 */
package cn.branonex.drivingtest.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dratetia.support.clutils.utils.CryptoUtils;

/**
 * Static helpers that store one timestamp per URL in "dratetia_information_pre"; no instance is
 * needed.
 */
public class InformationTimePrefs {

    private static String informationPrefName = "dratetia_information_pre";

    public static String groupFilterUptimeKey = "pref_group_filter_uptime";


    public static void saveUpdateTime(Context context, String url, long time) {
        if (context == null || TextUtils.isEmpty(url))
            return;
        SharedPreferences sp = context.getSharedPreferences(informationPrefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(groupFilterUptimeKey + "_" + CryptoUtils.HASH.md5(url), time);
        // commit writes synchronously on the calling thread, and its success flag is discarded.
        editor.commit();
    }

    public static long getUpdateTime(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url))
            return 0;

        SharedPreferences sp = context.getSharedPreferences(informationPrefName,
                Context.MODE_PRIVATE);
        return sp.getLong(groupFilterUptimeKey + "_" + CryptoUtils.HASH.md5(url), 0);
    }

}
