/*
 * Opens one process-wide SQLite database through a lazily created singleton built on the
 * application context, so a passed-in Activity is not retained. onCreate builds all six tables the
 * first time the file is opened.
 */
package cn.branonex.baojia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 报价模块的本地数据库：收藏车、已删除收藏、车商、变价车商、已询价车商、对比车。
 * 表和列按 CarCollectionDao、CompareCarDao 的读写建立。
 */
public class CarDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "baojia_car.db";
    /**
     * SQLiteOpenHelper compares this with the stored version to choose between onCreate and
     * onUpgrade.
     */
    private static final int DB_VERSION = 1;

    private static CarDbHelper instance;

    /**
     * Synchronized so two threads calling at the same moment still share one helper.
     */
    public static synchronized CarDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CarDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private CarDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // carId plus cityId is the key, so a car can be followed once per city; inserting the same
        // pair again conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS collection (serialId TEXT, serialName TEXT, carId TEXT, carName TEXT, "
                + "carImage TEXT, cityId TEXT, cityName TEXT, carYearType TEXT, matchStat INTEGER DEFAULT 0, "
                + "matchTime INTEGER DEFAULT 0, PRIMARY KEY (carId, cityId))");
        db.execSQL("CREATE TABLE IF NOT EXISTS del_collection (carId TEXT, cityId TEXT, PRIMARY KEY (carId, cityId))");
        // Keyed by dealer, car and city, so each dealer has one current and last-matched price per
        // car per city.
        db.execSQL("CREATE TABLE IF NOT EXISTS dealer (dealerId TEXT, carId TEXT, cityId TEXT, currentPrice TEXT, "
                + "lastMatchPrice TEXT, PRIMARY KEY (dealerId, carId, cityId))");
        // lastMatchTime defaults to the insert time through CURRENT_TIMESTAMP, which SQLite stores
        // as UTC text "YYYY-MM-DD HH:MM:SS".
        db.execSQL("CREATE TABLE IF NOT EXISTS changed_dealer (dealerId TEXT, carId TEXT, cityId TEXT, lastMatchPrice TEXT, "
                + "lastMatchTime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY (dealerId, carId, cityId))");
        db.execSQL("CREATE TABLE IF NOT EXISTS asked_dealer (dealerId TEXT, carId TEXT, cityId TEXT, lastAskPrice TEXT, "
                + "lastAskTime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY (dealerId, carId, cityId))");
        // comparecar has no primary key, so duplicate car_id rows are possible unless the writer
        // prevents them.
        db.execSQL("CREATE TABLE IF NOT EXISTS comparecar (car_id TEXT, car_series_name TEXT, car_series_logo TEXT, "
                + "car_type_name TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
