/*
 * Keeps badge counters in a private SharedPreferences file. It stores one top-button badge count
 * and, for any badge key a caller passes, two integers stored under that key plus a suffix.
 * incrementTopBadge and decrementTopBadge read the count with getTopBadge, change it and write it
 * back with setTopBadge. The decrement never stores a value below zero. Getters return 0 for a key
 * that was never written and -1 when the app context is unavailable.
 */
package com.dratetia.libraries.clwelfare.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.support.courier.Courier;

public class HomeStats {

    //保存按钮角标数据使用的缓存用名称
    private static String prefsName = "clwelfare_pref_button_badge";

    private static final String topButtonBadgeKey = "top_button_badge";
    private static final String badgeVersionSuffix = "_badge_version";
    private static final String badgeVersionIsNewSuffix = "_badge_version_isnew";

    public static void incrementTopBadge() {
        // With no context this reads -1 and computes 0. setTopBadge then writes nothing, because
        // it checks the same context.
        int badge = getTopBadge();
        badge += 1;
        setTopBadge(badge);
    }

    public static void decrementTopBadge() {
        int badge = getTopBadge();
        badge -= 1;
        // Keeps the stored count non-negative. A stored 0 becomes -1 here and is reset to 0; the
        // -1 from a missing context becomes -2 and is also reset to 0.
        if (badge < 0) {
            badge = 0;
        }
        setTopBadge(badge);
    }

    public static void setTopBadge(int badge) {
        if (getAppContext5() != null) {
            SharedPreferences.Editor edit = getAppContext5()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            edit.putInt(topButtonBadgeKey, badge);
            edit.apply();
        }
    }

    public static int getTopBadge() {
        if (getAppContext5() != null) {
            return getAppContext5().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getInt(topButtonBadgeKey, 0);
        }

        return -1;
    }

    /**
     * The stored key is the badge key plus "_badge_version", so "mine" becomes
     * "mine_badge_version". A null badgeKey concatenates to "null_badge_version".
     */
    public static void setBadgeVersion(String badgeKey, int level) {
        if (getAppContext5() != null) {
            SharedPreferences.Editor edit = getAppContext5()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            edit.putInt(badgeKey + badgeVersionSuffix, level);
            edit.apply();
        }
    }

    public static int getBadgeVersion(String badgeKey) {
        if (getAppContext5() != null) {
            return getAppContext5().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getInt(badgeKey + badgeVersionSuffix, 0);
        }
        return -1;
    }

    /**
     * Uses the longer "_badge_version_isnew" suffix, so this value and the version for the same
     * badge key are stored under different keys and do not overwrite each other.
     */
    public static void setBadgeVersionIsNew(String badgeKey, int level){
        if (getAppContext5() != null) {
            SharedPreferences.Editor edit = getAppContext5()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            edit.putInt(badgeKey + badgeVersionIsNewSuffix, level);
            edit.apply();
        }
    }

    public static int getBadgeVersionIsNew(String badgeKey) {
        if (getAppContext5() != null) {
            return getAppContext5().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getInt(badgeKey + badgeVersionIsNewSuffix, 0);
        }
        return -1;
    }

    private static Context getAppContext5() {

        return (Courier.getInstance().getAppConstant().getAppContext());
    }
}
