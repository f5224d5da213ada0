/*
 * Checks DrivingTestDbHelper.upgradeQuestionTables against the app database. CoreTestApplication
 * copies the shipped bank file into place, the test seeds rows with raw SQL, runs the upgrade, and
 * counts rows directly. needsQuestionTableUpdate is read before and after, to show whether an
 * import left the update flag set or cleared. The helper and its writable database come from the
 * getInstance singleton, opened in setup.
 */
package cn.branonex.drivingtest.database;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shipped question bank replaces the bank's tables; the user's records then follow it: those
 * kept under a driving-school id (dt_relation) move to the bank's id, those of questions the chosen
 * licence no longer has are dropped. Only a successful import marks the bank as current.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class QuestionBankImportTest {

    private CoreTestApplication app;
    private DrivingTestDbHelper helper;
    private SQLiteDatabase db;

    @Before
    public void openDatabase() {
        app = (CoreTestApplication) RuntimeEnvironment.getApplication();
        // Unlike DraftDaoTest, nothing resets this singleton between tests.
        helper = DrivingTestDbHelper.getInstance(app);
        db = helper.getWritableDatabase();
    }

    /**
     * Returns the first column of the first row as a long, which suits count(*) queries.
     */
    private long count(String sql) {
        return android.database.DatabaseUtils.longForQuery(db, sql, null);
    }

    @Test
    public void importReplacesTheBankAndMovesRecordsToItsIds() throws Exception {
        // The bank file has to be in place before the upgrade. The last test shows what happens
        // when it is not.
        app.copyQuestionBank();
        // The licence type is chosen first, so records of questions outside that licence can be
        // dropped. The seeded row (id 777, cert_type 15) must be gone after the import.
        PrefsProvider.getInstance().setCertType(2);
        db.execSQL("INSERT INTO dt_question (course, question_id, cert_type, question) VALUES (1, 777, 15, 'old')");
        // Three wrong records cover three outcomes. (3, 94001) is moved to 4001, (1, 1001) is kept
        // as it is, and (1, 99999) is removed.
        db.execSQL("INSERT INTO dt_wrong_record (course, question_id) VALUES (3, 94001), (1, 1001), (1, 99999)");
        // A favourite follows the same move: 94002 becomes 4002.
        db.execSQL("INSERT INTO dt_favorite (course, question_id, is_favorite) VALUES (3, 94002, 1)");
        assertTrue(DrivingTestDbHelper.needsQuestionTableUpdate());

        helper.upgradeQuestionTables(db);

        // The shipped bank holds 150 questions, and they replace what was in dt_question.
        assertEquals(150, count("SELECT count(*) FROM dt_question"));
        assertEquals(0, count("SELECT count(*) FROM dt_question WHERE question_id = 777"));
        assertEquals(1, count("SELECT count(*) FROM dt_wrong_record WHERE course = 3 AND question_id = 4001"));
        assertEquals(1, count("SELECT count(*) FROM dt_wrong_record WHERE course = 1 AND question_id = 1001"));
        assertEquals(0, count("SELECT count(*) FROM dt_wrong_record WHERE question_id IN (94001, 99999)"));
        assertEquals(1, count("SELECT count(*) FROM dt_favorite WHERE question_id = 4002"));
        assertFalse(DrivingTestDbHelper.needsQuestionTableUpdate());
        // A bank imported from the shipped file leaves the last online table version at 0.
        assertEquals(0, DrivingTestDbHelper.getLastOnlineQuestionTableVersion());
    }

    @Test
    public void aBankWhoseTableDoesNotMatchFailsAndTheNextBankStillImports() throws Exception {
        app.copyQuestionBank();
        // The bank file is opened directly and altered so that its dt_vipsame columns no longer
        // match the app's. It is closed again before the upgrade reads it.
        SQLiteDatabase bank = SQLiteDatabase.openDatabase(app.getDatabasePath("question.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        bank.execSQL("ALTER TABLE dt_vipsame ADD COLUMN extra TEXT");
        bank.close();

        helper.upgradeQuestionTables(db);

        // The failed import inserts nothing and leaves the update flag set.
        assertEquals(0, count("SELECT count(*) FROM dt_question"));
        assertTrue(DrivingTestDbHelper.needsQuestionTableUpdate());

        // A fresh copy overwrites the altered file, so the second call imports normally.
        app.copyQuestionBank();
        helper.upgradeQuestionTables(db);

        assertEquals(150, count("SELECT count(*) FROM dt_question"));
        assertFalse(DrivingTestDbHelper.needsQuestionTableUpdate());
    }

    @Test
    public void withoutTheBankFileNothingChangesAndTheImportIsDueAgain() {
        // No bank is copied in this test. The orphan record survives, which shows the record
        // cleanup runs only after an import succeeds.
        db.execSQL("INSERT INTO dt_wrong_record (course, question_id) VALUES (1, 99999)");

        helper.upgradeQuestionTables(db);

        assertEquals(0, count("SELECT count(*) FROM dt_question"));
        assertEquals(1, count("SELECT count(*) FROM dt_wrong_record"));
        assertTrue(DrivingTestDbHelper.needsQuestionTableUpdate());
    }
}
