/*
 * Creates and opens the local SQLite database for online config and shares one helper across the
 * process; when the database is first created it builds a single config table of group key, key
 * and value text rows with an autoincrement id.
 */
package com.dratetia.support.clonlineconfig;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 *
 */
class OnlineConfigDatabaseHelper extends SQLiteOpenHelper {

    /**
     * 参数配置
     */
    private static final String DATABASE_NAME = "clconfig_db_config_v1.sqlite";
    private static final int DATABASE_VERSION = 1;

    /**
     * 单例对象
     */
    private static volatile OnlineConfigDatabaseHelper helper = null;

    /**
     * 线程锁
     */
    private static final Object mLock = new Object();

    /**
     * 取单例对象
     *
     * @param c The database context.
     */
    public static OnlineConfigDatabaseHelper getInstance(Context c) {
        // The unlocked check skips locking once the helper exists; the second check inside the
        // lock stops two threads that both saw null from each building a helper.
        if (helper == null) {
            synchronized (mLock) {
                if (helper == null) {
                    helper = new OnlineConfigDatabaseHelper(c.getApplicationContext());
                }
            }
        }
        return helper;
    }

    private OnlineConfigDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createTables(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // There is no unique constraint on group_key plus key, so keeping one row per pair
            // depends on callers deleting before they insert.
            String sql = "CREATE TABLE 'config' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'group_key' TEXT NOT NULL, 'key' TEXT NOT NULL , 'value' TEXT)";
            db.execSQL(sql);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {

        }
    }
}
