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
        File file = RuntimeEnvironment.getApplication().getDatabasePath("drivingtest.rdb");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE dt_wrong_record (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,question_id INTEGER,created TIMESTAMP)");
        old.execSQL("INSERT INTO dt_wrong_record (course, question_id) VALUES (1, 1001)");
        old.setVersion(20);
        old.close();

        SQLiteDatabase db = DrivingTestDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();

        assertEquals(DrivingTestDbHelper.getDatabaseVersion(), db.getVersion());
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM dt_wrong_record", null));
        assertEquals(1, DatabaseUtils.longForQuery(db,
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = 'dt_question_knowledge'", null));
        db.execSQL("INSERT INTO dt_favorite (course, question_id, is_favorite) VALUES (1, 1001, 1)");
    }
}
