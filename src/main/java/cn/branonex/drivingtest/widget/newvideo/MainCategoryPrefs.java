/*
 * Reads and writes main-category values in one private SharedPreferences file: the category list
 * JSON, a first-run flag, per-category times and an integer exponent. Per-category entries use the
 * base key plus "_" and the category id, so for id 7 the last-modified time is kept under
 * "main_category_last_m_time_7". Every write uses apply(), which updates memory at once and writes
 * to disk in the background. A null context falls back to the application context, except in the
 * two category-list methods, which return early instead.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.drivingtest.app.CustomApplication;

public class MainCategoryPrefs {

    /**
     * Every method opens this file with MODE_PRIVATE, so only this app sees the values.
     */
    private static String prefName = "dratetia_main_pre";

    /**
     * Key names are public so other code can refer to them; changing a value orphans data saved
     * under the old name.
     */
    public static String keyCategoryList = "main_category_list_json";
    public static String keyCategoryFirst = "main_category_first";
    public static String keyLastRefreshTime = "main_category_last_r_time";
    public static String keyLastModifiedTime = "main_category_last_m_time";
    public static String keyLastTime = "MAIN_CATEGORY_LAST_TIME";
    public static String keyChezhuExponent = "main_chezhu_exponent";

    public static void saveCategoryList(Context context, String json) {
        // A null context means nothing is saved; unlike most methods here, there is no fallback to
        // the application context.
        if (context == null) {
            return;
        }
        context = resolveContext(context);
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(keyCategoryList, json);
        edit.apply();
    }

    public static String loadCategoryList(Context context) {
        // Returns an empty string both for a null context and when no list was ever saved, so
        // callers cannot tell the two apart.
        if(context == null) {
            return "";
        }
        context = resolveContext(context);
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getString(keyCategoryList, "");
    }

    public static void markCategoryNotFirst(Context context) {
        context = resolveContext(context);
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(keyCategoryFirst, false);
        edit.apply();
    }

    /**
     * True until markCategoryNotFirst has run once, since the default read here is true.
     */
    public static boolean isCategoryFirst(Context context) {
        context = resolveContext(context);
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getBoolean(keyCategoryFirst, true);
    }

    /**
     * Removes only this category's entry; other categories' refresh times stay.
     */
    public static void removeLastRefreshTime(Context context, int categoryId) {
        context = resolveContext(context);
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        preferences.edit().remove(keyLastRefreshTime + "_" + categoryId).apply();
    }

    //存储 最后修改时间
    public static void saveLastModifiedTime(Context context, int categoryId) {
        // Stores the current wall-clock time in milliseconds, not a time passed in by the caller.
        context = resolveContext(context);
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(keyLastModifiedTime + "_" + categoryId, System.currentTimeMillis());
        edit.apply();
    }

    //获取 最后修改时间
    public static Long getLastModifiedTime(Context context, int categoryId) {
        // 0 when nothing was saved for this category; the primitive long is boxed into the Long
        // return value.
        context = resolveContext(context);
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getLong(keyLastModifiedTime + "_" + categoryId,0L);
    }


    /**
     * Keeps the caller's string under the upper-case key base; for example, category 3 gives
     * "MAIN_CATEGORY_LAST_TIME_3".
     */
    public static void saveLastTime(Context context, int categoryId, String time) {
        context = resolveContext(context);
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(keyLastTime + "_" + categoryId, time);
        edit.apply();
    }

    public static void saveChezhuExponent(Context context, int exponent) {
        context = resolveContext(context);
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(keyChezhuExponent, exponent);
        edit.apply();
    }

    /**
     * Defaults to 150 when no value was saved.
     */
    public static int getChezhuExponent(Context context) {
        context = resolveContext(context);
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getInt(keyChezhuExponent, 150);
    }


    /**
     * Null becomes CustomApplication's application context; a non-null context is used as given.
     */
    private static Context resolveContext(Context context) {
        if (context == null) {
            context = CustomApplication.getAppContext();
        }
        return context;
    }
}
