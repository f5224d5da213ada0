/*
 * Builds old databases by hand in the app's database directory, runs the code that brings them
 * forward and inspects the result. One test opens a version-20 drivingtest.rdb through
 * DrivingTestDbHelper to run the schema update. The others put one video in drivingtest.sqlite,
 * drivingtest_v2.sqlite or drivingtest_v3.sqlite and run the matching migration. They then check
 * either that the row reached dt_video or, after breaking the old file, that its row is still
 * there. CoreTestApplication clears the helper singleton for each test, so getInstance opens the
 * files this test made.
 */
package cn.branonex.drivingtest.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import cn.branonex.drivingtest.app.CoreTestApplication;

import static org.junit.Assert.assertEquals;

/**
 * An older install's database is brought up to date by the blocks of assets/db_update_sql.sql
 * newer than its version: missing tables are created and the user's records stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class DatabaseUpgradeTest {

    @Test
    public void anOlderDatabaseGetsTheMissingTablesAndKeepsItsRecords() {
        // The file must exist before the helper opens it, so the helper finds a version-20
        // database holding one record instead of creating a new one.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("drivingtest.rdb");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE dt_wrong_record (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,question_id INTEGER,created TIMESTAMP)");
        old.execSQL("INSERT INTO dt_wrong_record (course, question_id) VALUES (1, 1001)");
        // Version 20 decides which update blocks run: only those newer than it.
        old.setVersion(20);
        old.close();

        SQLiteDatabase db = DrivingTestDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();

        assertEquals(DrivingTestDbHelper.getDatabaseVersion(), db.getVersion());
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM dt_wrong_record", null));
        // dt_question_knowledge is absent from the old file, so its presence shows the update
        // created it. The insert into dt_favorite below throws if that table or its columns are
        // missing.
        assertEquals(1, DatabaseUtils.longForQuery(db,
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = 'dt_question_knowledge'", null));
        db.execSQL("INSERT INTO dt_favorite (course, question_id, is_favorite) VALUES (1, 1001, 1)");
    }

    @Test
    public void aV3VideoRowIsCopiedIntoTheCurrentVideoTable() {
        // The old row's name and filepath are expected to land in title and video_url, and its id
        // is matched as text.
        oldDatabaseWithOneVideo("drivingtest_v3.sqlite", 7);
        new LegacyV3Migrator(RuntimeEnvironment.getApplication()).migrateV3Data();

        SQLiteDatabase db = DrivingTestDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals("倒车入库|http://video.example/7.mp4", DatabaseUtils.stringForQuery(db,
                "SELECT title || '|' || video_url FROM dt_video WHERE id = '7'", null));
    }

    /**
     * The v1 and v2 migrations copy into the same dt_video, and the inner ORDER BY id makes the
     * joined URLs read 8 then 9.
     */
    @Test
    public void v1AndV2VideoRowsAreCopiedIntoTheCurrentVideoTable() {
        oldDatabaseWithOneVideo("drivingtest.sqlite", 8);
        new LegacyDbMigrator(RuntimeEnvironment.getApplication()).migrateFromLegacyDb();
        oldDatabaseWithOneVideo("drivingtest_v2.sqlite", 9);
        new BaseActivity(RuntimeEnvironment.getApplication()).migrateV2Data();

        SQLiteDatabase db = DrivingTestDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals("http://video.example/8.mp4,http://video.example/9.mp4", DatabaseUtils.stringForQuery(db,
                "SELECT group_concat(video_url) FROM (SELECT video_url FROM dt_video WHERE id IN ('8', '9') ORDER BY id)", null));
    }

    @Test
    public void aV2DatabaseThatCannotBeCopiedKeepsItsRows() {
        oldDatabaseWithOneVideo("drivingtest_v2.sqlite", 10);
        // Without dt_answer_record the copy cannot run, and the old file must still hold its one
        // video. videosLeftIn counts a deleted file as zero, so the file must not have been
        // removed either.
        changed("drivingtest_v2.sqlite", "DROP TABLE dt_answer_record");   // an older file without one of the tables the copy reads
        new BaseActivity(RuntimeEnvironment.getApplication()).migrateV2Data();

        assertEquals(1, videosLeftIn("drivingtest_v2.sqlite"));
    }

    @Test
    public void aV1DatabaseThatCannotBeCopiedKeepsItsRows() {
        oldDatabaseWithOneVideo("drivingtest.sqlite", 11);
        changed("drivingtest.sqlite", "DROP TABLE dt_answer_record");
        new LegacyDbMigrator(RuntimeEnvironment.getApplication()).migrateFromLegacyDb();

        assertEquals(1, videosLeftIn("drivingtest.sqlite"));
    }

    @Test
    public void aV3DatabaseThatCannotBeCopiedKeepsItsRows() {
        oldDatabaseWithOneVideo("drivingtest_v3.sqlite", 12);
        changed("drivingtest_v3.sqlite", "ALTER TABLE dt_video DROP COLUMN filesize");   // a video table without a column the copy reads
        new LegacyV3Migrator(RuntimeEnvironment.getApplication()).migrateV3Data();

        assertEquals(1, videosLeftIn("drivingtest_v3.sqlite"));
    }

    private static void changed(String name, String sql) {
        SQLiteDatabase old = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL(sql);
        old.close();
    }

    /** The video rows still in the old file, none once it is deleted. */
    private static long videosLeftIn(String name) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath(name);
        if (!file.exists()) {
            return 0;
        }
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        long count = DatabaseUtils.longForQuery(old, "SELECT count(*) FROM dt_video", null);
        old.close();
        return count;
    }

    private static void oldDatabaseWithOneVideo(String name, int videoId) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String table : new String[] {"dt_random_question (id, course, question_id, created, updated)",
                "dt_random_record (id, course, total_questions, wrong_questions, created)",
                "dt_exam_question (id, course, question_id, created, updated)",
                "dt_exam_record (id, course, total_questions, wrong_questions, used_time, created)",
                "dt_exam_record_detail (id, exam_record_id, question_id, display_options, user_answer)",
                "dt_answer_record (id, course, question_id, total_times, wrong_times, created, updated, is_delete)",
                "dt_video (id INTEGER PRIMARY KEY, name, imgpath, filepath, filesize, status)"}) {
            old.execSQL("CREATE TABLE " + table);
        }
        old.execSQL("INSERT INTO dt_video VALUES (" + videoId + ", '倒车入库', 'http://img.example/" + videoId
                + ".png', 'http://video.example/" + videoId + ".mp4', '12M', 3)");
        old.setVersion(1);
        old.close();
    }
}
