/*
 * Persists the home screen's function entry list as JSON in private preferences so badge state can
 * be computed from it. loadFunctions and saveFunctions read and write the whole list under a
 * single key, and updateFunction combines them to replace one entry.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.branonex.baojia.model.CommodityItem;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 把首页功能入口列表（含各项的 version 和 is_new）存在本地，用来算 tab 角标。
 */
public class BadgeHelper {
    private static final String PREFS_NAME = "baojia_badge";
    private static final String KEY_FUNCTIONS = "functions";

    private SharedPreferences prefs;

    public BadgeHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有存过或内容损坏时返回空列表。
     */
    public ArrayList<CommodityItem> loadFunctions() {
        // A missing value gives null, which is treated the same as an empty string.
        String json = prefs.getString(KEY_FUNCTIONS, null);
        ArrayList<CommodityItem> items = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // The TypeToken keeps the element type so Gson builds CommodityItem objects rather
                // than generic maps.
                items = GsonProvider.getGson().fromJson(json, new TypeToken<ArrayList<CommodityItem>>() {
                }.getType());
            } catch (Exception e) {
                items = null;
            }
        }
        return items == null ? new ArrayList<CommodityItem>() : items;
    }

    public void saveFunctions(ArrayList<CommodityItem> items) {
        // Replaces the whole stored list; apply writes to disk asynchronously.
        prefs.edit().putString(KEY_FUNCTIONS, GsonProvider.getGson().toJson(items)).apply();
    }

    /**
     * 用同 key 的新内容替换已存的一项；没有这一项时不变。
     */
    public void updateFunction(CommodityItem item) {
        ArrayList<CommodityItem> items = loadFunctions();
        for (int i = 0; i < items.size(); i++) {
            // TextUtils.equals treats two null keys as equal, so an item with a null key replaces
            // the first stored item with a null key.
            if (TextUtils.equals(items.get(i).key, item.key)) {
                items.set(i, item);
                // Only the first matching entry is replaced, and nothing is written when no key
                // matches.
                saveFunctions(items);
                return;
            }
        }
    }
}
