/*
 * Owns the app's SQLite file "drivingtest.rdb". It creates the full schema on first open, and it
 * applies versioned statements from a bundled asset when DATABASE_VERSION rises. Separately, it
 * refreshes the question bank from a "question.db" file. The bank has its own version, kept in
 * preferences rather than in the SQLite header. upgradeQuestionTables compares that version,
 * imports five bank tables, and then remaps or deletes user records so they match questions valid
 * for the user's cert type. One shared instance comes from getInstance, and executeLines runs
 * given statement lists against its writable database.
 */
package cn.branonex.drivingtest.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.branonex.drivingtest.model.SqlFileResult;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.LogUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DrivingTestDbHelper extends SQLiteOpenHelper{
	/**
	 * Written by setLastOnlineQuestionTableVersion and set back to 0 by upgradeQuestionTables
	 * after every successful local bank import.
	 */
	public static final String LAST_ONLINE_QUESTION_TABLE_VERSION_KEY = "last_online_question_table_version";
	/**
	 * Holds the QUESTION_TABLE_VERSION last imported. When absent it reads as NO_VERSION, so a
	 * fresh install imports once.
	 */
	private static final String LAST_QUESTION_TABLE_VERSION_KEY = "last_question_table_version";
	
	/**
	 * 数据库版本
	 */
	private static final int DATABASE_VERSION = 21;
	
	/**
	 * 题库版本
	 */
	private static final int QUESTION_TABLE_VERSION = 16;

	/**
	 * 不存在版本
	 */
	protected static final int NO_VERSION = 0;
	
	protected static final int DB_VERSION_6 = 6;
	
	protected static final int DB_VERSION_7 = 7;
	
	protected static final int DB_VERSION_8 = 8;
	
	protected static final int DB_VERSION_9 = 9;
	
	protected static final int DB_VERSION_10 = 10;
	
	protected static final int DB_VERSION_11 = 11;
	
	protected static final int DB_VERSION_12 = 12;
	
	protected static final int DB_VERSION_13 = 13;
	
	protected static final int DB_VERSION_14 = 14;
	
	protected static final int DB_VERSION_15 = 15;
	
	protected static final int DB_VERSION_16 = 16;
	
	protected static final int CERT_TYPE_1 = 1;
	
	protected static final int CERT_TYPE_2 = 2;
	
	protected static final int CERT_TYPE_3 = 3;
	
	protected static final int CERT_TYPE_4 = 4;
	
	protected static final int CERT_TYPE_5 = 5;
	
	protected static final int CERT_TYPE_6 = 6;
	
	protected static final int CERT_TYPE_7 = 7;
	
	protected static final int CERT_TYPE_8 = 8;
	
	protected static final int CERT_TYPE_9 = 9;
	
	protected static final int CERT_TYPE_10 = 10;
	
	protected static final int CERT_TYPE_11 = 11;
	
	protected static final int CERT_TYPE_12 = 12;
	
	protected static final int CERT_TYPE_13 = 13;
	
	protected static final int CERT_TYPE_14 = 14;
	
	protected static final int CERT_TYPE_15 = 15;
	
	protected static final int CERT_TYPE_16 = 16;
	
	protected static final int CERT_TYPE_17 = 17;
	
	protected static final int CERT_TYPE_18 = 18;
	
	protected static final int CERT_TYPE_19 = 19;
	
	protected static final int CERT_TYPE_20 = 20;
	
	protected static final int CERT_TYPE_21 = 21;
	protected static final int COURSE_1 = 1;
	protected static final int COURSE_2 = 2;
	protected static final int COURSE_3 = 3;
	protected static final int COURSE_4 = 4;
	protected static final int COURSE_5 = 5;
	/**
	 * Default returned when the online version key was never written.
	 */
	private static final int INITIAL_VERSION = 0;
	
	/**
	 * Used for asset access and getDatabasePath. Through getInstance it is always the application
	 * context.
	 */
	private Context context;
	
	/**
	 * Returns the schema version passed to SQLiteOpenHelper. The framework compares it with the
	 * version stored in the file to choose between onCreate and onUpgrade.
	 */
	public static int getDatabaseVersion() {
		return DATABASE_VERSION;
	}
	
	/**
	 * Private, so the only instance comes from getInstance. SQLiteOpenHelper opens the file
	 * lazily, on the first getReadableDatabase or getWritableDatabase call, not here.
	 */
	private DrivingTestDbHelper(Context context) {
		super(context, "drivingtest.rdb", null, DATABASE_VERSION);
		this.context = context;
	}
	
	/**
	 * Returns 0 when the key was never set.
	 */
	public static int getLastOnlineQuestionTableVersion() {
		return PrefsProvider.getInstance().getInt(LAST_ONLINE_QUESTION_TABLE_VERSION_KEY, INITIAL_VERSION);
	}
	
	public static void setLastOnlineQuestionTableVersion(int version) {
		PrefsProvider.getInstance().putInt(LAST_ONLINE_QUESTION_TABLE_VERSION_KEY, version);
	}
	
	/**
	 * The framework calls this only for a new file, then records DATABASE_VERSION without calling
	 * onUpgrade. So this schema must already hold every change the upgrade asset adds up to
	 * version 21.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// One try covers every statement, so an exception stops the remaining CREATE TABLEs and is
		// not rethrown.
		try {
			// 练习记录
			db.execSQL("CREATE TABLE dt_practice_record (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,mode INTEGER," +
					"question_id INTEGER,user_answer VARCHAR,right INTEGER,created TIMESTAMP,updated TIMESTAMP); ");
			// 考试记录
			db.execSQL("CREATE TABLE dt_exam_record (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,total_questions INTEGER," +
					"right_questions INTEGER,wrong_questions INTEGER,used_time INTEGER, status INTEGER, created TIMESTAMP,updated TIMESTAMP,exam_score INTEGER,sync_status INTEGER,exam_mode INTEGER); ");
			
			// Each row belongs to a dt_exam_record through exam_record_id.
			db.execSQL("CREATE TABLE dt_exam_record_detail (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,exam_record_id INTEGER," +
					"question_id INTEGER,right INTEGER,display_options VARCHAR,user_answer VARCHAR); ");
			
			// 错题记录
			db.execSQL("CREATE TABLE dt_wrong_record (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,question_id INTEGER,created TIMESTAMP); ");
			
			// 做题次数记录
			db.execSQL("CREATE TABLE dt_answer_record " +
					"(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,question_id INTEGER," +
					"right_times INTEGER,wrong_times INTEGER,delta_right_times INTEGER,delta_wrong_times INTEGER,created TIMESTAMP," +
					"updated TIMESTAMP); "
			);
			
			db.execSQL("CREATE TABLE dt_practice_session (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
					"course INTEGER,mode INTEGER,cert_type INTEGER,right_times INTEGER," +
					"wrong_times INTEGER,used_time INTEGER,status INTEGER,created TIMESTAMP,updated TIMESTAMP); ");
			// id is TEXT here, unlike the integer keys of the other tables.
			db.execSQL("CREATE TABLE dt_video (id TEXT PRIMARY KEY,title TEXT,video_pic TEXT," +
					"video_url TEXT,filesize TEXT,city_id TEXT,school_id TEXT,school_name TEXT," +
					"describe_url TEXT,video_info TEXT,is_official INTEGER,online_play INTEGER,course INTEGER, car_type INTEGER," +
					"tid TEXT,admires_num INTEGER,play_num INTEGER,liveUrl TEXT,posts INTEGER,status INTEGER); ");
			db.execSQL("CREATE TABLE dt_favorite(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL, question_id INTEGER, course INTEGER, is_favorite INTEGER, created TIMESTAMP);");
			db.execSQL("CREATE TABLE dt_exam_giveup_record(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,question_id INTEGER,right INTEGER,user_answer VARCHAR);");
			// 地理位置记录
			db.execSQL("CREATE TABLE geo_session(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL, province TEXT, city TEXT, district TEXT, citycode TEXT, lat real, lng real, created TIMESTAMP);");
			db.execSQL("CREATE TABLE local_msg(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL, title TEXT, content TEXT, url TEXT, stime TIMESTAMP);");
			// 题库
			db.execSQL("CREATE TABLE dt_question (id integer DEFAULT (0) PRIMARY KEY AUTOINCREMENT," +
					"course integer," +
					"question_id integer," +
					"chapter integer," +
					"category integer," +
					"type integer," +
					"cert_type integer," +
					"question text," +
					"media_type integer," +
					"media text," +
					"option_a text," +
					"option_b text," +
					"option_c text," +
					"option_d text," +
					"answer text," +
					"difficulty integer," +
					"comments text, " +
					"city_id integer);");
			db.execSQL("DROP TABLE IF EXISTS dt_relation;");
			// dache_id is the id a user record held before remapping, and question_id is the id it
			// maps to. migrateAnswerRecords rewrites course 3 records through this table.
			db.execSQL("CREATE TABLE dt_relation(course integer, dache_id integer, question_id integer);");
			db.execSQL("CREATE TABLE dt_chapter (" +
					"id INTEGER PRIMARY KEY," +
					" course INTEGER," +
					" chapter INTEGER," +
					" cert_type INTEGER," +
					" title VARCHAR(255)," +
					" city_id VARCHAR(20)" +
					");");
			
			db.execSQL("CREATE TABLE dt_vip_exam_record (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,used_time INTEGER," +
					"created TIMESTAMP,updated TIMESTAMP,exam_score INTEGER,sync_status INTEGER);");
			
			db.execSQL("CREATE TABLE dt_vipsame (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,question_id INTEGER,course INTEGER,same_question TEXT," +
					"vip_comments TEXT);");
			db.execSQL("CREATE TABLE dt_question_knowledge (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,question_id INTEGER,knowledge_id INTEGER," +
					"course INTEGER);");
			
		} catch (SQLiteException e) {

		}
	}
	
	/**
	 * Runs when the file's version is below DATABASE_VERSION. For example, a file at 19 gets
	 * oldVersion 19 and newVersion 21. newVersion is not used; the asset's headers decide what
	 * runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Statements run in file order. Each has its own try block, so a failing statement
		// does not stop later ones.
		List<String> sqls = readUpgradeSql(oldVersion);
		// readUpgradeSql returns an empty list, not null, when the asset can't be read. The
		// framework still records the new version after this returns.
		if (sqls != null && sqls.size() != 0) {
			for (int i = 0; i < sqls.size(); i++) {
				try {
					db.execSQL(sqls.get(i));
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * In the asset, a line "#N" starts the block for version N, and each following non-empty line
	 * is one complete statement. A block is kept only when N > oldVersion. With oldVersion 19 and
	 * headers #19, #20 and #21, the #19 block is skipped and the #20 and #21 blocks come back in
	 * file order. Lines before the first header are dropped because canAdd starts false.
	 */
	private List<String> readUpgradeSql(int oldVersion) {
		List<String> sqls = new ArrayList<String>();
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = context.getAssets().open("db_update_sql.sql");

			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = null;
			boolean canAdd = false;
			int sqlVersion;
			while ((line = br.readLine()) != null) {
				if (line.length() == 0) continue;

				if (line.startsWith("#")) { // version
					// A header that is not a number throws here. The outer catch then ends
					// reading, and the statements gathered so far are returned.
					sqlVersion = Integer.parseInt(line.substring(1));
					LogUtils2.log("version"+sqlVersion+"--oldVerson"+oldVersion);
					// Re-evaluated at every header, so a lower header later in the file turns
					// adding off again.
					canAdd = sqlVersion > oldVersion;
				} else if (canAdd) {
					sqls.add(line);
					LogUtils2.log(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null){
					is.close();
				}
				if (br != null){
					br.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Always a list, possibly empty.
		return sqls;
	}
	
	/**
	 * 检查是否需要升级题库
	 */
	public static boolean needsQuestionTableUpdate() {
		// With no stored value this is 16 > 0, which is true. Once upgradeQuestionTables stores
		// 16, it stays false until QUESTION_TABLE_VERSION is raised.
		return QUESTION_TABLE_VERSION > PrefsProvider.getInstance().getInt(LAST_QUESTION_TABLE_VERSION_KEY, NO_VERSION);
	}
	
	/**
	 * 数据库迁移
	 * 
	 */
	boolean importQuestionDatabase(SQLiteDatabase db) {
		// Returns false when question.db is absent from the app's database directory or any step
		// throws. upgradeQuestionTables then leaves the stored bank version unchanged, so the next
		// call tries again.
		boolean result = true;
		try {
			long s = System.currentTimeMillis();
			LogUtils2.log("Database","Upgrade: " + s);
			File file = context.getDatabasePath("question.db");
			if (file == null || !file.exists()) {
				result = false;
			} else { // 存在
				// ATTACH comes before beginTransaction because SQLite rejects attaching inside a
				// transaction. The path is bound as a parameter.
				db.execSQL("ATTACH DATABASE ? AS dq", new String[]{file.getAbsolutePath()});
				db.beginTransaction();
				try {
				
				db.execSQL("DELETE FROM dt_question");
				// SELECT * copies by column position, so each local table needs the same columns,
				// in the same order, as its counterpart in question.db. All deletes and inserts
				// share one transaction, so any failure rolls the five tables back to their old
				// rows.
				db.execSQL("INSERT INTO dt_question  SELECT * FROM dq.dt_question;");
				
				db.execSQL("DELETE FROM dt_relation");
				db.execSQL("INSERT INTO dt_relation " + " SELECT * FROM dq.dt_relation;");
				
				db.execSQL("DELETE FROM dt_chapter");
				db.execSQL("INSERT INTO dt_chapter " + " SELECT * FROM dq.dt_chapter;");
				
				db.execSQL("DELETE FROM dt_vipsame");
				db.execSQL("INSERT INTO dt_vipsame  SELECT * FROM dq.dt_vipsame;");
				
				db.execSQL("DELETE FROM dt_question_knowledge");
				db.execSQL("INSERT INTO dt_question_knowledge  SELECT * FROM dq.dt_question_knowledge;");

				db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
					// DETACH follows endTransaction because SQLite refuses to detach inside an
					// open transaction. It runs whether the copy committed or rolled back.
					db.execSQL("DETACH DATABASE dq;");
				}
			}

			long e = System.currentTimeMillis();
			LogUtils2.log("Database","Upgrade end: " + e + " used: " + (e -s));
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		
		return result;
	}
	

	/**
	 * 检测答题记录 把驾校C理论转换成城市通用ID
	 */
	void migrateAnswerRecords(SQLiteDatabase db){
		long s = System.currentTimeMillis();
		LogUtils2.log("Database","migrateAnswerRecord: " + s);
		// The user's cert type from preferences, used below both to choose remapping and as a bit
		// mask against dt_question.cert_type.
		int type = PrefsProvider.getInstance().getCertType();
		try {
			db.beginTransaction();
			// Only for cert types 2 and 4 are course 3 records remapped. A row whose question_id
			// equals a dt_relation.dache_id of the same course takes that relation's question_id;
			// for example, relation (3, 9001, 120) turns question_id 9001 into 120. Rows whose
			// question_id is no dache_id are not touched.
			if (type == CERT_TYPE_2 || type == CERT_TYPE_4) {
				// 替换题库题目
				db.execSQL("update dt_favorite " +
						"set question_id=(select question_id from dt_relation where dt_favorite.question_id=dt_relation.dache_id and dt_favorite.course=dt_relation.course) " +
						"where course=3 and question_id in (select dache_id from dt_relation);");
				
				db.execSQL("update dt_answer_record " +
						"set question_id=(select question_id from dt_relation where dt_answer_record.question_id=dt_relation.dache_id and dt_answer_record.course=dt_relation.course) " +
						"where course=3 and question_id in (select dache_id from dt_relation);");
				
				db.execSQL("update dt_exam_giveup_record " +
						"set question_id=(select question_id from dt_relation where dt_exam_giveup_record.question_id=dt_relation.dache_id and dt_exam_giveup_record.course=dt_relation.course) " +
						"where course=3 and question_id in (select dache_id from dt_relation);");
				
				db.execSQL("update dt_practice_record " +
						"set question_id=(select question_id from dt_relation where dt_practice_record.question_id=dt_relation.dache_id and dt_practice_record.course=dt_relation.course) " +
						"where course=3 and question_id in (select dache_id from dt_relation);");
				
				db.execSQL("update dt_wrong_record " +
						"set question_id=(select question_id from dt_relation where dt_wrong_record.question_id=dt_relation.dache_id and dt_wrong_record.course=dt_relation.course) " +
						"where course=3 and question_id in (select dache_id from dt_relation);");
			}
			
			// 删除不适用于当前题库的题目错题记录
			db.execSQL(String.format("delete from dt_wrong_record where question_id in " +
					"(select question_id from dt_wrong_record where course=3 except select question_id from dt_question where  cert_type&%s>0 and course=3);", type));
			
			// A record goes when no dt_question row of the same course has that question_id with a
			// cert_type sharing a bit with type. With type 4, a question of cert_type 6 (6&4=4)
			// keeps its records, and one of cert_type 3 (3&4=0) loses them. Only courses 1 and 3
			// are checked this way.
			db.execSQL(String.format("delete from dt_wrong_record where question_id in " +
					"(select question_id from dt_wrong_record where course=1 except select question_id from dt_question where  cert_type&%s>0 and course=1);", type));
			
			// 删除不适用于当前题库的题目练习记录
			db.execSQL(String.format("delete from dt_practice_record where question_id in " +
					"(select question_id from dt_practice_record where course=3 except select question_id from dt_question where  cert_type&%s>0 and course=3);", type));
			
			db.execSQL(String.format("delete from dt_practice_record where question_id in " +
					"(select question_id from dt_practice_record where course=1 except select question_id from dt_question where  cert_type&%s>0 and course=1);", type));

			
			// 删除不适用于当前题库的题目考试记录
			db.execSQL(String.format("delete from dt_exam_giveup_record where question_id in " +
					"(select question_id from dt_exam_giveup_record where course=3 except select question_id from dt_question where  cert_type&%s>0 and course=3);", type));
			db.execSQL(String.format("delete from dt_exam_giveup_record where question_id in " +
					"(select question_id from dt_exam_giveup_record where course=1 except select question_id from dt_question where  cert_type&%s>0 and course=1);", type));
			
			
			// 删除不适用于当前题库的题目答题记录
			db.execSQL(String.format("delete from dt_answer_record where question_id in " +
					"(select question_id from dt_answer_record where course=3 except select question_id from dt_question where  cert_type&%s>0 and course=3);", type));
			
			db.execSQL(String.format("delete from dt_answer_record where question_id in " +
					"(select question_id from dt_answer_record where course=1 except select question_id from dt_question where  cert_type&%s>0 and course=1);", type));

			
			// 删除不适用于当前题库的题目收藏
			db.execSQL(String.format("delete from dt_favorite where question_id in " +
					"(select question_id from dt_favorite where course=3 except select question_id from dt_question where  cert_type&%s>0 and course=3);", type));
			
			db.execSQL(String.format("delete from dt_favorite where question_id in " +
					"(select question_id from dt_favorite where course=1 except select question_id from dt_question where  cert_type&%s>0 and course=1);", type));
			// Commits every update and delete together. Any exception skips this line, so
			// endTransaction rolls all of them back and the exception is not rethrown.
			db.setTransactionSuccessful();
			
		}catch (Exception e) {
		} finally {
			db.endTransaction();
		}
		
		long e = System.currentTimeMillis();
		LogUtils2.log("Database","migrateAnswerRecord end: " + e + " used: " + (e -s));
	}
	/**
	 * Order matters: records are remapped only after the new dt_relation and dt_question are in
	 * place. The bank version is stored only after the import returned true.
	 */
	public void upgradeQuestionTables(SQLiteDatabase db) {
		if (needsQuestionTableUpdate()) {
			if (importQuestionDatabase(db)) {
				migrateAnswerRecords(db);
				PrefsProvider.getInstance().putInt(LAST_QUESTION_TABLE_VERSION_KEY, QUESTION_TABLE_VERSION);
				PrefsProvider.getInstance().putInt(LAST_ONLINE_QUESTION_TABLE_VERSION_KEY, 0); // 重置在线题库版本
			}
		}
	}
	
	/**
	 * Runs each line of each result on its own, skipping blank lines. A failing line sets success
	 * to false for that result, but the remaining lines still run. A null list returns null, and a
	 * null lineList leaves success true.
	 */
	public List<SqlFileResult> executeLines(List<SqlFileResult> list) {
		if (list == null) {
			return null;
		}
		for (SqlFileResult l : list) {
			l.success = true;
			if (l.lineList != null) {
				for (int i = 0; i < l.lineList.size(); i++) {
					String linesql = l.lineList.get(i);
					if (linesql == null || linesql.trim().length() == 0) {
						continue;	// blank lines (a file's last newline) are no statements
					}
					try {
						// Each statement runs on its own, with no enclosing transaction, so lines
						// that succeeded before a failing one stay applied.
						getWritableDatabase().execSQL(linesql);
					} catch (Exception e) {
						l.success = false;
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Guards creation in getInstance.
	 */
	private static final Object LOCK = new Object();
	private static volatile DrivingTestDbHelper instance = null;
	
	/**
	 * Double-checked locking: volatile makes the constructed instance visible to other threads,
	 * and the second null check inside the lock stops two threads from each building one. The
	 * application context is stored, so no Activity is held, and the context of any later call is
	 * ignored.
	 */
	public static DrivingTestDbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new DrivingTestDbHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
}
