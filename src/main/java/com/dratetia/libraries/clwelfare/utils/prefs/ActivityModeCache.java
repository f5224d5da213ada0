/*
 * Keeps two values for the activity mode in a private SharedPreferences file reached through the
 * Courier app context: an integer start-page version and a JSON string of activity-mode data.
 * Setters queue their writes with apply(). getActivityModeData parses the stored string into
 * ActivityModeResponse.ActivityModeData with the shared Gson from GsonHolder. Each public method
 * first checks for the context and, when it is null, does nothing or returns a default of 0 or
 * null.
 */
package com.dratetia.libraries.clwelfare.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dratetia.libraries.clwelfare.model.ActivityModeResponse;
import com.dratetia.libraries.clwelfare.utils.GsonHolder;
import com.dratetia.support.courier.Courier;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 活动模式缓存数据
 */

public class ActivityModeCache {
    //缓存使用的名称
    private static String prefsName = "clwelfare_pref_api_data";

    private static final String startPageVersionKey = "data_welfare_startpage_show_version";

    public static void setStartPageVersion(int version) {
        if (getAppContext2() != null) {
            SharedPreferences.Editor edit = getAppContext2().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            edit.putInt(startPageVersionKey, version);
            edit.apply();
        }
    }
    /**
     * Returns 0 both when no version was ever stored and when the context is missing, so callers
     * cannot tell these two cases apart.
     */
    public static int getStartPageVersion() {
        if (getAppContext2() != null) {
            return getAppContext2().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getInt(startPageVersionKey, 0);
        } else {
            return 0;
        }
    }

    private static final String activityModeDataKey = "data_welfare_activitymode_show_data";

    public static void setActivityModeData(String activityModeData) {
        if (getAppContext2() != null) {
            SharedPreferences.Editor edit = getAppContext2().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            edit.putString(activityModeDataKey, activityModeData);
            edit.apply();
        }
    }

    /**
     * Returns null when there is no context, when nothing was stored, or when an empty string was
     * stored. A stored string that is not valid JSON makes Gson throw instead of returning null.
     */
    public static ActivityModeResponse.ActivityModeData getActivityModeData() {
        if (getAppContext2() != null) {
            String json = getAppContext2().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getString(activityModeDataKey, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = GsonHolder.getGson();
                // The anonymous TypeToken subclass captures the full generic type for Gson. The
                // result is a newly parsed object on every call.
                return gson.fromJson(json,
                        new TypeToken<ActivityModeResponse.ActivityModeData>() {
                        }.getType());
            }
        }
        return null;
    }

    /**
     * Looked up again on each call and never cached, so each public method reaches Courier twice.
     */
    private static Context getAppContext2() {

        return (Courier.getInstance().getAppConstant().getAppContext());
    }
}
