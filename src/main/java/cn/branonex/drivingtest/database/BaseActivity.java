/*
 * Opens the older database file drivingtest_v2.sqlite through SQLiteOpenHelper and copies its
 * rows, table by table, into the database returned by DrivingTestDbHelper.getInstance.
 * migrateV2Data first queries seven tables, each read whole and ordered by id. It then inserts
 * every row into the table of the same name on the write side, keeping the old id values; only the
 * video rows change column names. The old file is deleted only when every copy finishes without an
 * exception. On failure the method returns early and the file stays. onCreate and onUpgrade are
 * empty, so this helper never creates or alters tables itself.
 */
package cn.branonex.drivingtest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//只用于将drivingtest_v2.sqlite中的数据迁移至当前数据库
@Deprecated
public class BaseActivity extends SQLiteOpenHelper {
	
	/**
	 * Kept from the constructor so migrateV2Data can reach DrivingTestDbHelper and delete the old
	 * file afterwards.
	 */
	private Context context;
	public BaseActivity(Context context) {
		// Version 1 with empty hooks: if the file does not exist, opening it gives an empty
		// database without the dt_ tables, so the first query throws and the catch below returns.
		super(context, "drivingtest_v2.sqlite", null, 1);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	/**
	 * V2数据库数据迁移到当前数据库，完成后删除V2数据库
	 * */
	public void migrateV2Data() {
		SQLiteDatabase dbRead = this.getReadableDatabase();
		DrivingTestDbHelper dtDbHelper = DrivingTestDbHelper.getInstance(context);
		// The write handle belongs to the shared DrivingTestDbHelper instance and is left open
		// here; only the read handle is closed.
		SQLiteDatabase dbWrite = dtDbHelper.getWritableDatabase();
		try {
			//rand question data
			Cursor queryRead = dbRead.rawQuery("SELECT id,course,question_id,created,updated FROM dt_random_question ORDER BY id ASC", new String[] {});
			//rand record data
			Cursor queryRead2 = dbRead.rawQuery("SELECT id,course,total_questions,wrong_questions,created FROM dt_random_record ORDER BY id ASC", new String[] {});
			//exam question data
			Cursor queryRead3 = dbRead.rawQuery("SELECT id,course,question_id,created,updated FROM dt_exam_question ORDER BY id ASC", new String[] {});
			//exam record data
			Cursor queryRead4 = dbRead.rawQuery("SELECT id,course,total_questions,wrong_questions,used_time,created FROM dt_exam_record ORDER BY id ASC", new String[] {});
			//exam record detal data
			Cursor queryRead5 = dbRead.rawQuery("SELECT id,exam_record_id,question_id,display_options,user_answer FROM dt_exam_record_detail ORDER BY id ASC", new String[] {});
			//video data
			Cursor queryRead6 = dbRead.rawQuery("SELECT id,name,imgpath,filepath,filesize,status FROM dt_video ORDER BY id ASC", new String[] {});
			//answer record data
			Cursor queryRead7 = dbRead.rawQuery("SELECT id,course,question_id,total_times,wrong_times,created,updated,is_delete FROM dt_answer_record ORDER BY id ASC", new String[] {});
			
			// A new ContentValues is made for each row, so no column from the previous row can
			// carry over into the next insert.
			ContentValues values = null;
			//rand question data
			while(queryRead.moveToNext()) {
				values = new ContentValues();
				values.put("id", queryRead.getInt(0));
				values.put("course", queryRead.getInt(1));
				values.put("question_id", queryRead.getInt(2));
				values.put("created", queryRead.getLong(3));
				values.put("updated", queryRead.getLong(4));
				// SQLiteDatabase.insert returns -1 instead of throwing on a constraint error. On a
				// second run after a partial copy, rows whose id already exists are skipped and
				// the loop goes on.
				dbWrite.insert("dt_random_question", null, values);
			}
			queryRead.close();
			//rand record data
			while(queryRead2.moveToNext()) {
				values = new ContentValues();
				values.put("id", queryRead2.getInt(0));
				values.put("course", queryRead2.getInt(1));
				values.put("total_questions", queryRead2.getInt(2));
				values.put("wrong_questions", queryRead2.getInt(3));
				values.put("created", queryRead2.getLong(4));
				dbWrite.insert("dt_random_record", null, values);
			}
			queryRead2.close();
			//exam question data
			while(queryRead3.moveToNext()) {
				values = new ContentValues();
				values.put("id", queryRead3.getInt(0));
				values.put("course", queryRead3.getInt(1));
				values.put("question_id", queryRead3.getInt(2));
				values.put("created", queryRead3.getLong(3));
				values.put("updated", queryRead3.getLong(4));
				dbWrite.insert("dt_exam_question", null, values);
			}
			queryRead3.close();
			//exam record data
			while(queryRead4.moveToNext()) {
				values = new ContentValues();
				values.put("id", queryRead4.getInt(0));
				values.put("course", queryRead4.getInt(1));
				values.put("total_questions", queryRead4.getInt(2));
				values.put("wrong_questions", queryRead4.getInt(3));
				// used_time is read as an int, so values beyond the int range would not survive
				// the copy.
				values.put("used_time", queryRead4.getInt(4));
				values.put("created", queryRead4.getLong(5));
				dbWrite.insert("dt_exam_record", null, values);
			}
			queryRead4.close();
			//exam record detal data
			while(queryRead5.moveToNext()) {
				values = new ContentValues();
				values.put("id", queryRead5.getInt(0));
				values.put("exam_record_id", queryRead5.getInt(1));
				values.put("question_id", queryRead5.getInt(2));
				// display_options and user_answer are copied as text without parsing.
				values.put("display_options", queryRead5.getString(3));
				values.put("user_answer", queryRead5.getString(4));
				dbWrite.insert("dt_exam_record_detail", null, values);
			}
			queryRead5.close();
			//video data
			while(queryRead6.moveToNext()) {
				values = new ContentValues();
				values.put("id", queryRead6.getInt(0));
				// The video columns are renamed: name becomes title, imgpath becomes video_pic,
				// filepath becomes video_url.
				values.put("title", queryRead6.getString(1));
				values.put("video_pic", queryRead6.getString(2));
				values.put("video_url", queryRead6.getString(3));
				// filesize is read with getString, so SQLite turns a stored number into its text
				// form, e.g. 1024 becomes "1024".
				values.put("filesize", queryRead6.getString(4));
				values.put("status", queryRead6.getInt(5));
				dbWrite.insert("dt_video", null, values);
			}
			queryRead6.close();
			//answer record data
			while(queryRead7.moveToNext()) {
				values = new ContentValues();
				values.put("id", queryRead7.getInt(0));
				values.put("course", queryRead7.getInt(1));
				values.put("question_id", queryRead7.getInt(2));
				values.put("total_times", queryRead7.getInt(3));
				values.put("wrong_times", queryRead7.getInt(4));
				values.put("created", queryRead7.getLong(5));
				values.put("updated", queryRead7.getLong(6));
				// is_delete is copied as it is, so soft-deleted answer records stay marked in the
				// new database.
				values.put("is_delete", queryRead7.getInt(7));
				dbWrite.insert("dt_answer_record", null, values);
			}
			queryRead7.close();
		} catch(Exception e) {
			// The old file is kept, so its data is not lost and a later call can copy it again.
			return;
		} finally {
			// The finally block runs on both the normal path and the early return, so the old file
			// is always closed before it could be deleted.
			dbRead.close();
		}
		// Reached only when every table copied without an exception; Context.deleteDatabase also
		// removes the file's journal files.
		context.deleteDatabase("drivingtest_v2.sqlite");
	}

}
