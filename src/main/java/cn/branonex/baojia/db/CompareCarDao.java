/*
 * Stores cars picked for comparison in the comparecar table of the CarDbHelper database. Each row
 * holds a car ID, series name and logo, car name, and the time in milliseconds when it was added
 * or last saved. Writes run inside explicit transactions. Reads return cars newest first, either
 * all of them or one page at a time. upsertCompareCar looks the car up before writing, while
 * addCompareCar inserts directly. Most methods catch exceptions and print or drop them, so a
 * failure shows up only as missing data or a default return value.
 */
package cn.branonex.baojia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.branonex.baojia.model.CarModel;

import java.util.ArrayList;
import java.util.List;

public class CompareCarDao {
    /**
     * Fetched once in the constructor; each method opens its database from it.
     */
    private CarDbHelper dbHelper;
    public CompareCarDao(Context context){
        dbHelper=CarDbHelper.getInstance(context);
    }

    public void addCompareCar(CarModel car) {
        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values= new ContentValues();
            values.put("car_id", car.getCar_id());
            values.put("car_series_name", car.getSeriesName());
            values.put("car_series_logo", car.getSeriesLogo());
            values.put("car_type_name", car.getCar_name());
            // Insertion time in milliseconds, the column that getCompareCars orders by.
            values.put("time", System.currentTimeMillis());
            // Unlike upsertCompareCar, no lookup for an existing car_id is made first.
            db.insert("comparecar", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
        }catch (Exception e){}
    }

    public void upsertCompareCar(String carId, String seriesName, String seriesLogo, String carName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The transaction opens before the lookup, so the existence check and the write that
        // follows happen as one unit.
        db.beginTransaction();
        ContentValues values= new ContentValues();
        values.put("car_id", carId);
        values.put("car_series_name", seriesName);
        values.put("car_series_logo", seriesLogo);
        values.put("car_type_name", carName);
        values.put("time", System.currentTimeMillis());
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select car_id from comparecar where car_id = ?", new String[]{carId});
            // A matching car_id updates that row and refreshes its time, moving it to the top of
            // getCompareCars; otherwise a row is inserted.
            if (cursor != null && cursor.moveToNext()) {
                db.update("comparecar", values, " car_id = ?", new String[]{carId});
            } else {
                db.insert("comparecar", null, values);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached even after an exception is caught above, so the transaction commits whatever
        // writes succeeded.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public List<CarModel> getCompareCars(String mOffset,String limit){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<CarModel> ls=new ArrayList<CarModel>();
        Cursor cursor=null;
        try {
            // A limit of "-1" returns every row. Any other limit pages with LIMIT offset,count;
            // for example, offset "20" and limit "10" give the 21st to 30th newest cars.
            if(TextUtils.equals("-1",limit)){
                cursor = db.rawQuery("select * from comparecar order by time desc", new String[]{});
            }else {
                cursor = db.rawQuery("select * from comparecar order by time desc limit ?,?", new String[]{mOffset, limit});
            }
            if(cursor!=null){
                while (cursor.moveToNext()){
                    // Columns are looked up by name, so this read does not depend on the table's
                    // column order. The time column is not copied into the model.
                    String carid = cursor.getString(cursor.getColumnIndex("car_id"));
                    String series_name=cursor.getString(cursor.getColumnIndex("car_series_name"));
                    String series_logo=cursor.getString(cursor.getColumnIndex("car_series_logo"));
                    String type_name=cursor.getString(cursor.getColumnIndex("car_type_name"));
                    CarModel car=new CarModel();
                    car.setCar_id(carid);
                    car.setSeriesName(series_name);
                    car.setSeriesLogo(series_logo);
                    car.setCar_name(type_name);
                    ls.add(car);
                }
            }

        }catch (Throwable e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }

        return ls;
    }

    public int countCompareCars() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from comparecar", null);
            // An empty result returns 0; otherwise the method returns the row count of the full
            // fetch.
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getCount();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    public boolean hasCompareCar(String carId) {
        boolean has = false;
        // A null or empty ID returns false without querying.
        if (!TextUtils.isEmpty(carId)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from comparecar where car_id = ? ", new String[]{String.valueOf(carId)});
                if (cursor == null || !cursor.moveToFirst()) {
                    return has;
                }
                has = true;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return has;
    }
    public void removeCompareCar(String carid){
        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            db.delete("comparecar","car_id=?",new String[]{carid});
            db.setTransactionSuccessful();
            db.endTransaction();
        }catch (Exception e){}
    }
    public void clearCompareCars(){
        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            db.execSQL("DELETE FROM comparecar ;");
            db.setTransactionSuccessful();
            db.endTransaction();
        }catch (Exception e){}

    }

}
