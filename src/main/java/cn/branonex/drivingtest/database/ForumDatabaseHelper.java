/*
 * Opens the forum SQLite database through one shared helper and defines its two tables: Draft and
 * Images, where Images rows carry an image_draft_id column. Callers must get the helper through
 * getInstance because the constructor is private. The Android framework calls onCreate when the
 * database file is new and onUpgrade when the stored version is below DATABASE_VERSION.
 */
package cn.branonex.drivingtest.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ForumDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes the framework call onUpgrade on databases created at a lower
     * version; it is 2, so a file at version 1 gets migrated once.
     */
    private static final int DATABASE_VERSION = 2;
    private static Object lock = new Object();
    private static ForumDatabaseHelper instance;


    private ForumDatabaseHelper(Context context) {
        super(context, "forumDataBase_v1.sqlite", null, DATABASE_VERSION);
    }

    public static ForumDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ForumDatabaseHelper(context);
                }
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Both tables are created in one transaction, and any exception is printed rather than
            // rethrown, so onCreate returns normally to the framework.
            db.beginTransaction();
            db.execSQL("CREATE TABLE \"Draft\" (\"d_id\" INTEGER PRIMARY KEY  NOT NULL  DEFAULT (0) ,\"d_title\" VARCHAR,\"d_content\" VARCHAR,\"d_img_path\" VARCHAR,\"d_create_time\" NUMERIC,\"d_uid\" VARCHAR,\"d_state\" INTEGER,\"d_type\" INTEGER,\"d_fid\" VARCHAR,\"d_tid\" VARCHAR,\"d_quote\" INTEGER,\"d_img_success\" INTEGER DEFAULT (0) , \"d_bname\" VARCHAR, \"d_img_success_path\" VARCHAR,\"d_enble_loc\" INTEGER,\"d_province\" VARCHAR,\"d_city\" VARCHAR,\"d_district\" VARCHAR,\"d_tag_id\" VARCHAR,\"d_tag_type\" INTEGER,\"d_tag_name\" VARCHAR,\"d_tag_temp\" VARCHAR,\"d_temp\" VARCHAR,\"d_pub\" INTEGER,\"d_auth_id\" VARCHAR,\"d_extra\" VARCHAR,\"d_exposure_type\" VARCHAR,\"d_exposure_carno\" VARCHAR)");
            db.execSQL("CREATE TABLE \"Images\" (\"image_id\" INTEGER PRIMARY KEY  NOT NULL , \"image_url\" VARCHAR, \"image_describe\" VARCHAR, \"image_state\" INTEGER, \"image_draft_id\" INTEGER, \"image_success_url\" VARCHAR)");
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 file gains the columns that version 2 added, while a file created at version
        // 2 already has them from onCreate, so this branch is skipped there.
        if (oldVersion <= 1) {
            db.beginTransaction();
            db.execSQL("ALTER TABLE \"Images\" ADD image_describe VARCHAR");
            db.execSQL("ALTER TABLE \"Draft\" ADD d_pub VARCHAR");
            db.execSQL("ALTER TABLE \"Draft\" ADD d_auth_id VARCHAR");
            db.execSQL("ALTER TABLE \"Draft\" ADD d_extra VARCHAR");
            db.execSQL("ALTER TABLE \"Draft\" ADD d_exposure_type VARCHAR");
            db.execSQL("ALTER TABLE \"Draft\" ADD d_exposure_carno VARCHAR");
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

}
