/*
 * Static getters and setters for one private SharedPreferences file of app settings: voice mode
 * and its prompt flag, image display, brightness and font size, car type refresh times, a forum
 * time, location sharing, a multi-photo URL string and topic sort type. Each getter reads one key
 * with a fixed default and each setter writes one key. Most setters use commit, which blocks until
 * the value is written; the server update time uses apply. Every method goes through getContext,
 * so passing a null context uses the application context.
 */
package cn.branonex.wzsearch.ui.tab_user.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.branonex.drivingtest.app.CustomApplication;

public class SettingConfigPrefManager {
    private static String SETTING_CONFIG_PREFS = "setting_config_prefs";
    private static String SETTING_CONFIG_HAS_IMG = "setting_config_has_img";
    public static final String FORUM_MUTIL_PHOTO_URL_LIST = "forum_mutil_photo_url_list";
    private static String SETTING_LIGHT_VALUE = "setting_light_value";
    private static String SETTING_TEXT_FONT_SIZE = "setting_text_font_size";
    private static String REFRESH_CAR_TYPE_TIME = "refresh_car_type_time";
    private static String CAR_TYPE_SERVER_UPDATE_TIME = "refresh_car_type_server_updatetime";
    public static final String FORUM_CEO_ID = "166";
    public static final String FORUM_KEFU_ID = "3";
    private static String SETTING_SHARE_LOCATION_TAG = "setting_share_location_tag";
    private static String SETTING_OPEN_VOICE_MODE = "setting_open_voice_mode";
    private static String SETTING_CHANGE_VOICE_FIRST = "setting_change_voice_first";
    public static final String FORUM_JIAYOU_TIME = "forum_jiayou_time";
    public static final String TOPIC_SORT_TYPE = "topic_sort_type";
    public static final String INFO_SORT_TYPE = "info_sort_type";

    public static void saveVoiceModeConfig(Context ctx, boolean isOpen) {
        Editor e = getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit();
        e.putBoolean(SETTING_OPEN_VOICE_MODE, isOpen);
        // commit blocks the calling thread until the value is written to disk.
        e.commit();
    }

    public static boolean getVoiceModeConfig(Context ctx) {
        SharedPreferences preferences = getContext(ctx).getSharedPreferences(
                SETTING_CONFIG_PREFS, Context.MODE_PRIVATE);
        // Voice mode is off until a value is saved.
        return preferences.getBoolean(SETTING_OPEN_VOICE_MODE, false);
    }

    /**
     * 是否需要提示语音播报弹窗
     */
    public static boolean isOpenVoiceDialog(Context ctx) {
        SharedPreferences preferences = getContext(ctx).getSharedPreferences(
                SETTING_CONFIG_PREFS, Context.MODE_PRIVATE);
        // Defaults to true, so the prompt is wanted until saveOpenVoiceDialog stores false.
        return preferences.getBoolean(SETTING_CHANGE_VOICE_FIRST, true);
    }

    /**
     * 是否需要提示语音播报弹窗
     */
    public static void saveOpenVoiceDialog(Context ctx, boolean isFirst) {
        Editor e = getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS,
                Context.MODE_PRIVATE).edit();
        // Writes the same key that isOpenVoiceDialog reads.
        e.putBoolean(SETTING_CHANGE_VOICE_FIRST, isFirst);
        e.commit();
    }

    public static void saveImgConfig(Context ctx, boolean hasImg) {
        Editor e = getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit();
        e.putBoolean(SETTING_CONFIG_HAS_IMG, hasImg);
        e.commit();
    }

    public static boolean getImgConfig(Context ctx) {
        SharedPreferences preferences = getContext(ctx).getSharedPreferences(
                SETTING_CONFIG_PREFS, Context.MODE_PRIVATE);
        // False when nothing has been stored.
        return preferences.getBoolean(SETTING_CONFIG_HAS_IMG, false);
    }

    public static void savaLightValue(Context ctx, int lightValue) {
        Editor e = getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit();
        // Stored as given, with no range check.
        e.putInt(SETTING_LIGHT_VALUE, lightValue);
        e.commit();
    }



    public static void savaFontSize(Context ctx, int fontSize) {
        Editor e = getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit();
        e.putInt(SETTING_TEXT_FONT_SIZE, fontSize);
        e.commit();
    }

    public static void saveCarTypeRefreshTime(Context ctx, Long time) {
        Editor e = getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit();
        // The Long is unboxed here, so a null time throws NullPointerException.
        e.putLong(REFRESH_CAR_TYPE_TIME, time);
        e.commit();
    }

    public static long getCarTypeRefreshTime(Context ctx) {
        // 0 means no refresh time has been stored yet.
        return getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .getLong(REFRESH_CAR_TYPE_TIME, 0);
    }

    public static long getJiaYouTime(Context ctx) {
        // 0 when no time has been saved under this key.
        return getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .getLong(FORUM_JIAYOU_TIME, 0);
    }

    public static void saveJiaYouTime(Context ctx, long time) {
        Editor e = getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit();
        e.putLong(FORUM_JIAYOU_TIME, time);
        e.commit();
    }

    public static boolean isShareLocation(Context ctx) {
        SharedPreferences preferences = getContext(ctx).getSharedPreferences(
                SETTING_CONFIG_PREFS, Context.MODE_PRIVATE);
        // Location sharing counts as on until a value is saved.
        return preferences.getBoolean(SETTING_SHARE_LOCATION_TAG, true);
    }

    public static void saveShareLocation(Context ctx, boolean isShare) {
        Editor e = getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit();
        e.putBoolean(SETTING_SHARE_LOCATION_TAG, isShare);
        e.commit();
    }

    public static void saveMutilPhotoUrl(Context ctx, String urls) {
        Editor e = getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit();
        // The URLs are kept as one string; how they are joined and split is up to the caller.
        e.putString(FORUM_MUTIL_PHOTO_URL_LIST, urls);
        e.commit();
    }

    public static String getMutilPhotoUrl(Context ctx) {
        // Returns null, not an empty string, when nothing is stored.
        return getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .getString(FORUM_MUTIL_PHOTO_URL_LIST, null);
    }

    public static int getTopicSortType(Context ctx) {
        // Sort type 0 is used when none has been saved.
        return getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE).getInt(TOPIC_SORT_TYPE, 0);
    }

    public static void saveTopicSortType(Context ctx, int type) {
        // Same write and commit as the other setters, chained in one statement.
        getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE).edit().putInt(TOPIC_SORT_TYPE, type).commit();
    }

    // Falls back to the application context when none is given
    private static Context getContext(Context ctx) {
        return ctx == null ? CustomApplication.getAppContext() : ctx;
    }

    public static void saveCarTypeServerUpdateTime(Context ctx, Long time) {
        Editor e = getContext(ctx)
                .getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit();
        e.putLong(CAR_TYPE_SERVER_UPDATE_TIME, time);
        // apply updates the in-memory value at once and writes to disk in the background, unlike
        // the commit used by the other setters.
        e.apply();
    }

    public static long getCarTypeServerUpdateTime(Context ctx) {
        // 0 until a server update time is saved.
        return getContext(ctx).getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .getLong(CAR_TYPE_SERVER_UPDATE_TIME, 0);
    }
}
