/*
 * Copies only the dt_video rows of the older file drivingtest_v3.sqlite into the database of
 * DrivingTestDbHelper, then deletes that file. Ids are kept, and name, imgpath and filepath map to
 * title, video_pic and video_url, the same mapping the v2 migration uses. An exception stops the
 * copy, and the old file is left in place.
 */
package cn.branonex.drivingtest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//只用于将drivingtest_v3.sqlite中的数据迁移至当前数据库
public class LegacyV3Migrator extends SQLiteOpenHelper {

    private Context context;

    public LegacyV3Migrator(Context context) {
        // Version 1 with empty onCreate and onUpgrade; this helper only reads whatever the file
        // already holds.
        super(context, "drivingtest_v3.sqlite", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //迁移v3数据库中的视频数据，完成后删除v3数据库
    public void migrateV3Data() {
        SQLiteDatabase dbRead = this.getReadableDatabase();
        DrivingTestDbHelper dtDbHelper = DrivingTestDbHelper.getInstance(context);
        SQLiteDatabase dbWrite = dtDbHelper.getWritableDatabase();

        // Reading, copying and deletion all happen inside this branch.
        if(dbRead != null){
            try {
                //video data
                Cursor queryRead6 = dbRead.rawQuery("SELECT id,name,imgpath,filepath,filesize,status FROM dt_video ORDER BY id ASC", new String[] {});
                ContentValues values = null;
                while(queryRead6.moveToNext()) {
                    values = new ContentValues();
                    values.put("id", queryRead6.getInt(0));
                    values.put("title", queryRead6.getString(1));
                    values.put("video_pic", queryRead6.getString(2));
                    values.put("video_url", queryRead6.getString(3));
                    // getString returns numeric filesize values as text, e.g. 2048 becomes "2048".
                    values.put("filesize", queryRead6.getString(4));
                    values.put("status", queryRead6.getInt(5));
                    dbWrite.insert("dt_video", null, values);
                }
                queryRead6.close();
            } catch(Exception e) {
                // The v3 file is kept, so its data is not lost and a later call can copy it again.
                return;
            } finally {
                // The read handle is closed before deleteDatabase runs, on success and on the
                // early return alike.
                dbRead.close();
            }
            // Reached only when the video copy finished without an exception.
            context.deleteDatabase("drivingtest_v3.sqlite");
        }
    }

}
