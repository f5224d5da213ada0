/*
 * Reads and writes config rows through the shared database helper, treating each group key as its
 * own namespace of key/value strings. Writers delete and then insert inside one transaction, so a
 * whole group or a single key is replaced rather than appended to. Readers copy cursor rows into
 * ContentValues and return an empty map or null when nothing matches. Errors are printed and not
 * rethrown, so callers never see a failure.
 */
package com.dratetia.support.clonlineconfig;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * OnlineConfigDbAccessor
 *
 */
class OnlineConfigDbAccessor {

    /**
     * Comes from the helper's getInstance, so every accessor instance works on the same database.
     */
    private OnlineConfigDatabaseHelper onlineConfigDatabaseHelper;

    public OnlineConfigDbAccessor(Context context) {
        onlineConfigDatabaseHelper = OnlineConfigDatabaseHelper.getInstance(context);
    }

    /**
     * 加载该分组下所有的配置
     *
     * @param groupKey
     * @return
     */
    public Map<String, String> loadConfig(String groupKey) {
        // On first use this opens the file and runs onCreate, so even a read can be what creates
        // the table.
        SQLiteDatabase db = onlineConfigDatabaseHelper.getWritableDatabase();
        Cursor cursor = null;
        Map<String, String> map = new HashMap<>();
        try {
            cursor = db.rawQuery("select * from config where group_key = ?", new String[]{groupKey});
            while (cursor.moveToNext()) {
                ContentValues contentValues = new ContentValues(cursor.getColumnCount());
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);

                String key = contentValues.getAsString("key");
                String value = contentValues.getAsString("value");
                // A key that appears in several rows keeps the value of the last row read; for
                // example, rows (a,1) then (a,2) give {a=2}.
                map.put(key, value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The cursor is still null if rawQuery threw before assigning it.
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * 加载配置参数
     *
     * @param groupKey
     * @return
     */
    public String loadConfig(String groupKey, String key) {
        SQLiteDatabase db = onlineConfigDatabaseHelper.getWritableDatabase();
        Cursor cursor = null;
        String tempValue = null;
        try {
            cursor = db.rawQuery("select * from config where group_key = ? and key = ? ", new String[]{groupKey, key});
            while (cursor.moveToNext()) {
                ContentValues contentValues = new ContentValues(cursor.getColumnCount());
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);

                String value = contentValues.getAsString("value");
                tempValue = value;
                // Only the first matching row is used. The result is null when no row matches or
                // when that row's value column is NULL.
                break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tempValue;
    }

    /**
     * 保存配置参数
     * @param value
     * @param groupKey
     */
    public void saveConfig(JSONObject value, String groupKey) {
        SQLiteDatabase db = onlineConfigDatabaseHelper.getWritableDatabase();

        // JSONObject.getString turns non-string values such as numbers into their text form, so
        // every value is stored as text.
        Iterator<String> iterator = value.keys();

        // 操作数据库
        db.beginTransaction();
        try {
            // The group is cleared first so that keys absent from the new JSON are dropped; for
            // example, stored {a,b} plus new {b,c} leave only b and c. If anything throws midway,
            // setTransactionSuccessful is skipped and endTransaction rolls back to the old rows.
            db.delete("config", "group_key = ?", new String[]{groupKey});
            while (iterator.hasNext()) {
                String key = iterator.next();
                String v = value.getString(key);
                ContentValues v$ = new ContentValues();
                v$.put("group_key", groupKey);
                v$.put("key", key);
                v$.put("value", v);
                db.insert("config", null, v$);
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 保存配置参数
     * @param groupKey
     * @param key
     * @param value
     */
    public void saveConfig(String groupKey, String key, String value) {
        SQLiteDatabase db = onlineConfigDatabaseHelper.getWritableDatabase();
        // 操作数据库
        db.beginTransaction();
        try {
            // Together with the insert this acts as an upsert: earlier rows for the pair,
            // duplicates included, collapse into one row.
            db.delete("config", "group_key = ? and key = ?", new String[]{groupKey ,key});
            ContentValues v$ = new ContentValues();
            v$.put("group_key", groupKey);
            v$.put("key", key);
            v$.put("value", value);
            db.insert("config", null, v$);
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 清除该分组下的配置
     * @param groupKey
     */
    public void clearConfig(String groupKey) {
        try {
            // This runs as a single statement without an explicit transaction.
            onlineConfigDatabaseHelper.getWritableDatabase().delete("config", " group_key = ?", new String[]{groupKey});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
