/*
 * Persists two integers, a maximum tid and a seen tid, in a private SharedPreferences file reached
 * through the Courier app context. Setters queue their writes with apply() and skip silently when
 * there is no context. Getters return 0 for a value that was never stored and -1 when the context
 * is unavailable.
 */
package com.dratetia.libraries.clwelfare.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.support.courier.Courier;

public class ShareOrderPrefs {

    private static String prefsName = "clwelfare_pref_share_order";

    private static final String maxTidKey = "share_order_max_tid";

    private static final String seenTidKey = "share_order_seen_tid";

    /**
     * Stores the value exactly as given. Nothing here compares it with the stored maximum, so
     * callers decide which value counts as larger.
     */
    public static void setMaxTid(int newTid) {
        if (getAppContext4() != null) {
            SharedPreferences.Editor edit = getAppContext4().getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE).edit();
            edit.putInt(maxTidKey, newTid);
            edit.apply();
        }
    }

    public static int getMaxTid() {
        if (getAppContext4() != null) {
            return getAppContext4().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getInt(maxTidKey, 0);
        }
        return -1;
    }

    public static void setSeenTid(int newTid) {
        if (getAppContext4() != null) {
            SharedPreferences.Editor edit = getAppContext4().getSharedPreferences
                    (prefsName, Context.MODE_PRIVATE).edit();
            edit.putInt(seenTidKey, newTid);
            edit.apply();
        }
    }

    /**
     * Read and written independently of the max tid, so any comparison between the two belongs to
     * callers.
     */
    public static int getSeenTid() {
        if (getAppContext4() != null) {
            return getAppContext4().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getInt(seenTidKey, 0);
        }

        return -1;
    }


    private static Context getAppContext4() {

        return (Courier.getInstance().getAppConstant().getAppContext());
    }
}
