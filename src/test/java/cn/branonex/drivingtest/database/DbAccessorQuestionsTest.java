/*
 * Imports the shipped question bank before each test and queries it through a new DbAccessor. The
 * expected ids and counts are those of that bank, so they change if the asset does.
 * importQuestionBank is static and also serves DbAccessorRecordsTest. Practice and favourite
 * records are written straight into the tables with SQL, and the reads must merge them into the
 * returned questions.
 */
package cn.branonex.drivingtest.database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.prefs.PrefsProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Questions drawn from the shipped bank: exam papers by type, practice in bank order with the
 * last answers and favourites, ids lists, search, the question counts per subject; subject 4 is kept as course 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class DbAccessorQuestionsTest {

    private DrivingTestDbHelper helper;
    private DbAccessor data;

    @Before
    public void importBank() throws Exception {
        helper = importQuestionBank();
        data = new DbAccessor(RuntimeEnvironment.getApplication());
    }

    /**
     * Copies the shipped bank where DrivingTestDbHelper attaches it and imports it, for licence edition 1.
     */
    public static DrivingTestDbHelper importQuestionBank() throws Exception {
        CoreTestApplication app = (CoreTestApplication) RuntimeEnvironment.getApplication();
        app.copyQuestionBank();
        // Order matters: the asset is copied before the helper attaches it, and the certificate
        // type is set before upgradeQuestionTables imports, so the tables are filled for edition
        // 1.
        PrefsProvider.getInstance().setCertType(1);
        DrivingTestDbHelper helper = DrivingTestDbHelper.getInstance(app);
        helper.upgradeQuestionTables(helper.getWritableDatabase());
        return helper;
    }

    @Test
    public void anExamPaperHasTheAskedNumberOfEachTypeInOrder() {
        // Seven questions come back, all course 3 with distinct ids, grouped by type 0, 1 and 2 in
        // counts of 3, 2 and 2.
        List<BisQuestion> paper = data.queryQuestions(true, 3, 2, 2, 3);

        assertEquals(7, paper.size());
        int[] types = new int[paper.size()];
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < paper.size(); i++) {
            types[i] = paper.get(i).getType();
            ids.add(paper.get(i).getQuestionId());
            assertEquals(3, paper.get(i).getCourse());
        }
        assertArrayEquals(new int[]{0, 0, 0, 1, 1, 2, 2}, types);
        assertEquals(7, ids.size());
        assertEquals(1, data.queryQuestions(false, 1, 1, 0, 0).get(0).getType());
    }

    @Test
    public void practiceComesInBankOrderWithLastAnswersAndFavourites() {
        int mode = PracticeMode.DTPracticeModeOrder.index();
        // Two answers to 1003 in order mode, wrong "A" then right "B"; only the later one is
        // expected to show on the question.
        helper.getWritableDatabase().execSQL("INSERT INTO dt_practice_record (course, mode, question_id, user_answer, right) VALUES "
                + "(1, " + mode + ", 1003, 'A', 0), (1, " + mode + ", 1003, 'B', 1)");
        helper.getWritableDatabase().execSQL("INSERT INTO dt_favorite (course, question_id, is_favorite) VALUES (1, 1002, 1)");

        List<BisQuestion> list = data.loadQuestions(1, PracticeMode.DTPracticeModeOrder);

        // Bank order puts 366 first and 1324 last, with 1002 at index 2 and 1003 at index 3.
        assertEquals(100, list.size());
        assertEquals(366, list.get(0).getQuestionId());
        assertEquals(1324, list.get(99).getQuestionId());
        BisQuestion third = list.get(3);
        assertEquals(1003, third.getQuestionId());
        assertTrue(third.isAnswered());
        assertTrue(third.isRight());
        assertArrayEquals(new String[]{"B"}, third.getChooses());
        assertTrue(list.get(2).isFavorite());
        assertFalse(list.get(0).isAnswered());
    }

    @Test
    public void idListsAndSearchFindTheirQuestions() {
        // The spaces, the empty entry and the unknown 99999 are tolerated. The two found come back
        // as 4001 then 4003, not in the list's order, and 4003's answer splits into A and C.
        List<BisQuestion> byIds = data.getQuestionsByIds(3, "4003, 4001,,99999");
        assertEquals(2, byIds.size());
        assertEquals(4001, byIds.get(0).getQuestionId());
        assertArrayEquals(new String[]{"A", "C"}, DbAccessor.splitChars(byIds.get(1).getRealAnswer()));

        // Subject 4 finds 4017 while subject 1 finds nothing for the same word, which fits subject
        // 4 being stored as course 3.
        List<BisQuestion> found = data.searchQuestions(4, "安全带", 0, 10);
        assertEquals(1, found.size());
        assertEquals(4017, found.get(0).getQuestionId());
        assertEquals(0, data.searchQuestions(1, "安全带", 0, 10).size());

        // 4001 is put first and 4002 is left out: the 7 drawn plus the topped one make 8.
        List<BisQuestion> topped = data.getRandomQuestions(3, 0, 0, 7, "4002", "4001");
        assertEquals(4001, topped.get(0).getQuestionId());
        assertEquals(8, topped.size());
        for (BisQuestion q : topped) {
            assertFalse(q.getQuestionId() == 4002);
        }
    }

    @Test
    public void questionCountsAreEachSubjectsWithTheCitysOwn() {
        Map<Integer, Integer> counts = data.getQuestionCounts("1", 1);
        assertEquals(2, counts.size());
        assertEquals(97, (int) counts.get(1)); // 科一: 96 national questions and one of city 1
        assertEquals(49, (int) counts.get(3)); // 科四: 48 and one
    }
}
