/*
 * Opens the single SQLite log database and defines its schema. getInstance lazily builds one
 * shared helper. onCreate builds the log table with every version 2 column, and onUpgrade moves a
 * version 1 table to version 2. endTransactionQuietly lets callers end a transaction from cleanup
 * code without an exception escaping.
 */
package cn.branonex.analytics.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDatabaseHelper extends SQLiteOpenHelper {

    public static final String VERSION_NAME = "2.0.0";
    private static final String DB_NAME = "Dratetia_Analytics_Log_2.db";
    /**
     * When the version stored on disk is lower than this, SQLiteOpenHelper calls onUpgrade.
     */
    private static final int DB_VERSION = 2;

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked first check also sees a
     * fully constructed helper.
     */
    private static volatile LogDatabaseHelper instance = null;

    private LogDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static LogDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // The application context is kept because the helper sits in a static field,
                    // so it holds no shorter-lived context such as an Activity.
                    instance = new LogDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createLogTable(db);
        createOtherTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version pair other than 1 to 2 returns without touching the schema.
        if (oldVersion != 1 || newVersion != 2) return;
        db.beginTransaction();
        // Old rows are deleted before create_uptime is added, so no row keeps a null in the column
        // that the fresh schema declares NOT NULL.
        db.delete("log", null, null);
        db.execSQL("ALTER TABLE log ADD COLUMN create_uptime TIMESTAMP;");
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private void createLogTable(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL(CREATE_TABLE_SQL);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }
    }

    private void createOtherTables(SQLiteDatabase database) {

    }

    /**
     * Accepts null, and any failure from endTransaction is printed rather than thrown, so it can
     * run in a finally block after the work in the transaction has failed.
     */
    public static void endTransactionQuietly(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * upload_status and upload_count start at 0 whenever an insert leaves them out.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE log ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "  create_time TIMESTAMP NOT NULL," +
            "  os_version VARCHAR NOT NULL,  app_version VARCHAR NOT NULL," +
            "  app_channel VARCHAR NOT NULL,  net_work VARCHAR," +
            "  guid VARCHAR NOT NULL,  uid VARCHAR," +
            "  type INTEGER NOT NULL,  pjson VARCHAR," +
            "  update_time TIMESTAMP," +
            "  upload_status INTEGER NOT NULL DEFAULT (0)," +
            "  upload_count INTEGER NOT NULL DEFAULT (0)," +
            "  create_uptime TIMESTAMP NOT NULL," +
            "  new INTEGER NOT NULL DEFAULT (0)," +
            "  new_version INTEGER NOT NULL DEFAULT (0)," +
            "  cold INTEGER NOT NULL DEFAULT (0)," +
            "  login INTEGER NOT NULL DEFAULT (0)," +
            "  sdk_version VARCHAR," +
            "  event_name VARCHAR,  net_system VARCHAR )";

    /**
     * This is declared after getInstance but is still set during class initialization, which
     * finishes before any static method runs, so the lock is never null when used.
     */
    private static final Object lock = new Object();

}
