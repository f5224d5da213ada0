/*
 * Keeps forum values in the "forum_jiakao_prefs" file: the last forum the user posted to (name, id
 * and car type) and a set of keyed strings. Each keyed string is created by its first read through
 * getString5 and can only be updated afterwards. So the order of calls matters: saveString stores
 * nothing under a key until getString5 (or another write) has put that key into the file.
 */
package cn.branonex.drivingtest.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.drivingtest.app.CustomApplication;

public class ForumPrefs extends SelectedPhotos {
    private static String prefsName = "forum_jiakao_prefs";
    @Override
    public SharedPreferences getPrefs() {
        return CustomApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Writes only when the key is already in the file; a value for a key that has never been read
     * through getString5 is silently dropped.
     */
    public void saveString(String key,String value){
        SharedPreferences prefs = getPrefs();
        if(prefs.contains(key)){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * On first read of a key, writes an empty entry and returns null. Later reads return the stored
     * string.
     */
    public String getString5(String key){
        String value = null;
        SharedPreferences prefs = getPrefs();
        // The empty entry is a marker: once it exists, contains(key) is true and later saveString
        // calls for this key take effect.
        if(!prefs.contains(key)){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key,"");
            editor.commit();
        }else{
            value = prefs.getString(key,null);
        }
        return value;
    }

    public static final String KEY_FORUM_ID = "forum_id";
    public static final String KEY_FORUM_NAME = "forum_name";
    public static final String KEY_CAR_TYPE = "forum_car_type";

    /**
     * The forum the user posted to last, offered first next time.
     */
    public void saveForum(String name, String fid, int carType) {
        // All three values go through one editor, so they are committed together; commit writes
        // synchronously.
        getPrefs().edit().putString(KEY_FORUM_NAME, name).putString(KEY_FORUM_ID, fid).putInt(KEY_CAR_TYPE, carType).commit();
    }

    public String getForumId() {
        return getString(KEY_FORUM_ID, null);
    }

    public String getForumName() {
        return getString(KEY_FORUM_NAME, null);
    }

    /**
     * 0 when no forum has been saved yet.
     */
    public int getCarType() {
        return getInt(KEY_CAR_TYPE, 0);
    }
}
