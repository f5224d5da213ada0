/*
 * Copies user data from the older "drivingtest.sqlite" file into the database owned by
 * DrivingTestDbHelper, then removes the old file. This helper opens the old file at version 1 with
 * empty onCreate and onUpgrade, so opening never alters it. migrateFromLegacyDb first queries all
 * seven old tables. It then walks each cursor in id order, mapping columns by position into
 * ContentValues and inserting them into the same-named table of the new database.
 */
package cn.branonex.drivingtest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 从老版本数据库迁移用户数据
 */
@Deprecated
public class LegacyDbMigrator extends SQLiteOpenHelper {
    /**
     * Used to reach DrivingTestDbHelper's singleton and to delete the old file.
     */
    private Context context;

	/**
	 * If the file is missing, opening creates an empty one whose queries then fail. Migration then
	 * returns and nothing is deleted.
	 */
	public LegacyDbMigrator(Context context) {
		super(context, "drivingtest.sqlite", null, 1);
        this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
    
	/**
	 * Rows are inserted with their original ids, so ids in the old file stay the same in the new
	 * tables. Insert failures are not checked; the old file is deleted only when no query threw.
	 */
	public void migrateFromLegacyDb() {
    	
        // Reads and writes go through two separate connections. The new one belongs to the shared
        // helper and is left open here.
        SQLiteDatabase oldDb = getReadableDatabase();
        DrivingTestDbHelper newDbHelper = DrivingTestDbHelper.getInstance(context);
        SQLiteDatabase newDb = newDbHelper.getWritableDatabase();
        
        try {
        	ContentValues values;
        	
        	// 先查询全部旧表，任一查询失败则不迁移任何数据
        	Cursor randomQuestionCursor = oldDb.rawQuery("SELECT id,course,question_id,created,updated FROM dt_random_question ORDER BY id ASC", new String[]{});
        	Cursor randomRecordCursor = oldDb.rawQuery("SELECT id,course,total_questions,wrong_questions,created FROM dt_random_record ORDER BY id ASC", new String[]{});
        	Cursor examQuestionCursor = oldDb.rawQuery("SELECT id,course,question_id,created,updated FROM dt_exam_question ORDER BY id ASC", new String[]{});
        	Cursor examRecordCursor = oldDb.rawQuery("SELECT id,course,total_questions,wrong_questions,used_time,created FROM dt_exam_record ORDER BY id ASC", new String[]{});
        	Cursor examRecordDetailCursor = oldDb.rawQuery("SELECT id,exam_record_id,question_id,display_options,user_answer FROM dt_exam_record_detail ORDER BY id ASC", new String[]{});
        	Cursor videoCursor = oldDb.rawQuery("SELECT id,name,imgpath,filepath,filesize,status FROM dt_video ORDER BY id ASC", new String[]{});
        	Cursor answerRecordCursor = oldDb.rawQuery("SELECT id,course,question_id,total_times,wrong_times,created,updated,is_delete FROM dt_answer_record ORDER BY id ASC", new String[]{});
        	
        	// 迁移随机答题信息
        	while (randomQuestionCursor.moveToNext()) {
        		values = new ContentValues();
        		values.put("id", randomQuestionCursor.getInt(0));
        		values.put("course", randomQuestionCursor.getInt(1));
        		values.put("question_id", randomQuestionCursor.getInt(2));
        		// Timestamps are read with getLong, since getInt would cut values beyond 32 bits.
        		values.put("created", randomQuestionCursor.getLong(3));
        		values.put("updated", randomQuestionCursor.getLong(4));
        		newDb.insert("dt_random_question", null, values);
        	}
        	randomQuestionCursor.close();
        	
        	// 迁移随机答题记录
        	while (randomRecordCursor.moveToNext()) {
        		values = new ContentValues();
        		values.put("id", randomRecordCursor.getInt(0));
        		values.put("course", randomRecordCursor.getInt(1));
        		values.put("total_questions", randomRecordCursor.getInt(2));
        		values.put("wrong_questions", randomRecordCursor.getInt(3));
        		values.put("created", randomRecordCursor.getLong(4));
        		newDb.insert("dt_random_record", null, values);
        	}
        	randomRecordCursor.close();
        	
        	// 迁移考试信息
        	while (examQuestionCursor.moveToNext()) {
        		values = new ContentValues();
        		values.put("id", examQuestionCursor.getInt(0));
        		values.put("course", examQuestionCursor.getInt(1));
        		values.put("question_id", examQuestionCursor.getInt(2));
        		values.put("created", examQuestionCursor.getLong(3));
        		values.put("updated", examQuestionCursor.getLong(4));
        		newDb.insert("dt_exam_question", null, values);
        	}
        	examQuestionCursor.close();
        	
        	// 迁移考试记录
        	while (examRecordCursor.moveToNext()) {
        		values = new ContentValues();
        		values.put("id", examRecordCursor.getInt(0));
        		values.put("course", examRecordCursor.getInt(1));
        		values.put("total_questions", examRecordCursor.getInt(2));
        		values.put("wrong_questions", examRecordCursor.getInt(3));
        		values.put("used_time", examRecordCursor.getInt(4));
        		values.put("created", examRecordCursor.getLong(5));
        		newDb.insert("dt_exam_record", null, values);
        	}
        	examRecordCursor.close();
        	
        	// 迁移考试记录详情
        	while (examRecordDetailCursor.moveToNext()) {
        		values = new ContentValues();
        		values.put("id", examRecordDetailCursor.getInt(0));
        		values.put("exam_record_id", examRecordDetailCursor.getInt(1));
        		values.put("question_id", examRecordDetailCursor.getInt(2));
        		values.put("display_options", examRecordDetailCursor.getString(3));
        		values.put("user_answer", examRecordDetailCursor.getString(4));
        		newDb.insert("dt_exam_record_detail", null, values);
        	}
        	examRecordDetailCursor.close();
        	
        	// 迁移视频信息
        	while (videoCursor.moveToNext()) {
        		// Old video columns are renamed: name goes to title, imgpath to video_pic and
        		// filepath to video_url.
        		values = new ContentValues();
        		// The old integer id goes into the new TEXT id column, where SQLite's text
        		// affinity stores it as text.
        		values.put("id", videoCursor.getInt(0));
        		values.put("title", videoCursor.getString(1));
        		values.put("video_pic", videoCursor.getString(2));
        		values.put("video_url", videoCursor.getString(3));
        		values.put("filesize", videoCursor.getString(4));
        		values.put("status", videoCursor.getInt(5));
        		newDb.insert("dt_video", null, values);
        	}
        	videoCursor.close();
        	
        	// 迁移答题记录
        	while (answerRecordCursor.moveToNext()) {
        		values = new ContentValues();
        		values.put("id", answerRecordCursor.getInt(0));
        		values.put("course", answerRecordCursor.getInt(1));
        		values.put("question_id", answerRecordCursor.getInt(2));
        		values.put("total_times", answerRecordCursor.getInt(3));
        		values.put("wrong_times", answerRecordCursor.getInt(4));
        		values.put("created", answerRecordCursor.getLong(5));
        		values.put("updated", answerRecordCursor.getLong(6));
        		values.put("is_delete", answerRecordCursor.getInt(7));
        		newDb.insert("dt_answer_record", null, values);
        	}
        	answerRecordCursor.close();
        	
        } catch (Exception e) {
        	// The old file is kept, so its data is not lost and a later call can copy it again.
        	return;
        } finally {
        	// Runs on both the success and the early-return path, so the old file is closed before
        	// deleteDatabase removes it.
        	oldDb.close();
        }
        // Reached only when every query and copy loop finished without throwing. deleteDatabase
        // also removes the file's journal files.
        context.deleteDatabase("drivingtest.sqlite");

    }
}
