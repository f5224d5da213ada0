/*
 * Opens a separate SQLite database for per-request statistics, holding the single table
 * "requetStat" created in onCreate. The version is 1 and onUpgrade does nothing, so the schema
 * only comes from that first create.
 */
package cn.branonex.analytics.storage;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RequestStatDbHelper extends SQLiteOpenHelper {

    private static final String databaseName = "Dratetia_Request_Stat.db";

    private static final int databaseVersion = 1;


    private static volatile RequestStatDbHelper instance;

    private static final Object lock = new Object();

    /**
     * The helper is built from the application context, so the shared instance does not hold on to
     * the caller's context.
     */
    public static RequestStatDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                instance = new RequestStatDbHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    public static final String tableName = "requetStat";

    private static final String createTableSql = "CREATE TABLE " + tableName + " ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "network_type   VARCHAR  ," +
            "network_sub_type   VARCHAR," +
            "request_time  TIMESTAMP," +
            "method   VARCHAR," +
            "post_length  INTEGER," +
            "header_time VARCHAR," +
            "body_time VARCHAR," +
            "url VARCHAR," +
            "code INTEGER," +
            "body_length INTEGER," +
            "json_parse NUMERIC," +
            "data_code INTEGER," +
            "insert_time TIMESTAMP," +
            "time INTEGER," +
            "upload_status INTEGER)";

    public RequestStatDbHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * The create runs in a transaction; a SQLException is printed rather than rethrown.
     */
    private void createTable(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL(createTableSql);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * Raising databaseVersion would call this empty method and leave an existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
