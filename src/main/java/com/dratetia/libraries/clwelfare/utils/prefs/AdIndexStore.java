/*
 * Stores search-page state in a private SharedPreferences file: an integer message-id index and a
 * list of recent hot words kept as a JSON array, oldest first. addHotWord reads the current list
 * through getHotWords. A word already in the list is moved to the newest end; otherwise the oldest
 * entries are dropped until five remain. The word is then appended and the whole list is written
 * back with apply(). The index accessors call the Courier context without a null check, so they
 * need it to be available.
 */
package com.dratetia.libraries.clwelfare.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.support.courier.Courier;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AdIndexStore {
    //保存搜索页数据使用的缓存用名称
    private static String prefsName = "clwelfare_pref_search";
    //保存搜索页clMsgID 的索引
    private static final String msgIdIndexKey = "search_cl_msg_id_index";
    //保存搜索页热门关键词 最近6条
    private static final String hotWordsKey = "search_hot_words";

    /**
     * 获取搜索页clMsgID 的索引
     */
    public static int getMsgIdIndex() {
        // Defaults to 0 when no index has ever been stored.
        return getAppContext3().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getInt(msgIdIndexKey, 0);
    }

    /**
     * 设置搜索页clMsgID 的索引
     */
    public static void setMsgIdIndex(int index) {
        SharedPreferences.Editor edit = getAppContext3().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        edit.putInt(msgIdIndexKey,index);
        edit.apply();
    }

    /**
     * 向搜素页热门关键词中添加一个关键词
     */
    public static void addHotWord(String word) {
        // A null word is ignored. A whitespace-only word trims to an empty string and is still
        // stored.
        if (null == word) {
            return;
        }
        word = word.trim();
        if (null != getAppContext3()) {
            SharedPreferences.Editor edit = getAppContext3().getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE).edit();

            Gson gson = new Gson();

            ArrayList<String> words = new ArrayList<>();
            if (null != getHotWords()) {
                words = getHotWords();
                //如果已经有该关键词
                if (words.contains(word)) {
                    words.remove(words.indexOf(word));
                } else {
                    // The loop body is empty because trimHotWords does the work, removing index 0
                    // while the size is at least 6. With six stored words w1..w6, adding w7 drops
                    // w1 and leaves five. Appending then gives [w2..w7], so the list never holds
                    // more than six words.
                    while (trimHotWords(words).size() >= 6) {
                        //执行相同操作已数量符合为止
                    }
                }
            }
            words.add(word);


            edit.putString(hotWordsKey, gson.toJson(words));
            edit.apply();
        }
    }

    /**
     * Removes at most one entry, the oldest, per call. It changes the given list in place and
     * returns that same list.
     */
    public static ArrayList<String> trimHotWords(ArrayList<String> words) {
        if (words.size() >= 6) {
            words.remove(0);
        }
        return words;
    }

    /**
     * 获取搜素页热门关键词
     */

    public static ArrayList<String> getHotWords() {
        if (null != getAppContext3()) {
            Gson gson = new Gson();

            String json = getAppContext3().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getString(hotWordsKey, null);

            if (json != null) {
                // Returns null both when the context is missing and when nothing was stored.
                // addHotWord relies on that null to start a fresh list.
                return (ArrayList<String>) gson.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
        }
        return null;
    }

    private static Context getAppContext3() {

        return (Courier.getInstance().getAppConstant().getAppContext());
    }
}
