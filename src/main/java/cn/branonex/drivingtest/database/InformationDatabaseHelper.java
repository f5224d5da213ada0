/*
 * Singleton SQLiteOpenHelper for information_v1.sqlite, the database that InformationDao works on.
 * When the file is first created it makes the info table, which caches list items keyed by tid,
 * and the status table, which holds each tid's read flag. Upgrades do nothing because the version
 * is still 1.
 */
package cn.branonex.drivingtest.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InformationDatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "information_v1.sqlite";

    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check also sees it fully
     * constructed.
     */
    private static volatile InformationDatabaseHelper instance;
    private static final Object lock = new Object();
    public static InformationDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Holding the application context instead of the caller's context keeps a
                    // short-lived Activity from being retained by the static instance.
                    instance = new InformationDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private InformationDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        //NOOP
    }

    private void createTables(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // info_uid is NOT NULL, so SQLiteDatabase.insert of an item whose info_uid is null
            // fails and returns -1 instead of throwing.
            db.execSQL("CREATE TABLE " +
                    "'info' " +
                    "('tid' String PRIMARY KEY NOT NULL, "+
                    "'info_uid' TEXT NOT NULL," +
                    "'c_id' TEXT, " +
                    "'uid' TEXT, " +
                    "'info_tid' TEXT, " +
                    " 'title' TEXT, " +
                    "'content_url' TEXT, " +
                    "'ctime' TEXT, " +
                    "'src_url' TEXT, " +
                    "'src_name' TEXT, " +
                    "'src_id' TEXT," +
                    "'json' TEXT, " +
                    "'status' TEXT, " +
                    " 'type' TEXT, " +
                    "'imgs' TEXT, " +
                    "'template_uptime' LONG, " +
                    "'template' TEXT, " +
                    "'content' TEXT, " +
                    "'view_type' INTEGER, " +
                    "'official' INTEGER, " +
                    "'view_count' TEXT, " +
                    "'topic' TEXT , " +
                    "'read' INTEGER)");

            db.execSQL("CREATE TABLE 'status' ('tid' String PRIMARY KEY NOT NULL, 'read' INTEGER)");
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
        }
    }

}
