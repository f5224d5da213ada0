/*
 * Writes the user's records through DbAccessor over a freshly imported bank, reads them back and
 * checks the counts each write leaves. answered builds a question with only its course, its id and
 * the answered and right flags, which is all saveExamRecord is given here. The progress test
 * writes practice rows with SQL, so it can set up several answers to one question and a row of
 * another mode directly.
 */
package cn.branonex.drivingtest.database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.model.question.BisExamRecord;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The user's records over the shipped bank (subject 1: 100 questions, subject 4 stored as course 3):
 * answer counts, wrong and favourite questions by chapter, exams handed in and practice progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class DbAccessorRecordsTest {

    private DrivingTestDbHelper helper;
    private DbAccessor data;

    @Before
    public void importBank() throws Exception {
        helper = DbAccessorQuestionsTest.importQuestionBank();
        data = new DbAccessor(RuntimeEnvironment.getApplication());
    }

    private static BisQuestion answered(int course, int id, boolean right) {
        BisQuestion q = new BisQuestion();
        q.setCourse(course);
        q.setQuestionId(id);
        q.setAnswered(true);
        q.setRight(right);
        return q;
    }

    @Test
    public void answersAreCountedPerQuestion() {
        // No answer record exists before the first answer. After right, wrong, right the counts
        // are 2 and 1. getWrongRecord for a never-answered question yields a record with zero
        // wrongs, not null.
        assertNull(data.getAnswerRecord(1, 1001));
        data.updateAnswerRecord(1, 1001, true);
        data.updateAnswerRecord(1, 1001, false);
        data.updateAnswerRecord(1, 1001, true);

        assertEquals(2, data.getAnswerRecord(1, 1001).getRights());
        assertEquals(1, data.getAnswerRecord(1, 1001).getWrongs());
        assertEquals(0, data.getWrongRecord(1, 1002).getWrongs());
    }

    @Test
    public void anExamKeepsItsScoreAndSendsWrongAnswersToTheWrongQuestions() {
        BisQuestion unanswered = new BisQuestion();
        unanswered.setCourse(1);
        unanswered.setQuestionId(1003);
        // Four questions: 1001 and 1004 right, 1002 wrong, 1003 left unanswered.
        List<BisQuestion> exam = Arrays.asList(answered(1, 1001, true), answered(1, 1002, false),
                answered(1, 1004, true), unanswered);

        data.saveExamRecord(1, 600, exam, 0);

        BisExamRecord record = data.getExamRecords(1).get(0);
        // The score is right answers over all four questions: 2 of 4 gives 50. The unanswered
        // question counts as neither right nor wrong and gets no answer record, and only 1002
        // becomes a wrong question.
        assertEquals(50, record.getExam_score());
        assertEquals(2, record.getRightQuestions());
        assertEquals(1, record.getWrongQuestions());
        assertEquals(1, data.getExamProgress(1));
        assertEquals(1, data.getWrongRecords(1).size());
        assertNull(data.getAnswerRecord(1, 1003));
    }

    @Test
    public void wrongQuestionsAreKeptOnceAndCountedByChapter() {
        // Adding 1001 twice keeps one entry. Chapter stats are "chapter,count" strings whose
        // counts sum to the 2 distinct wrong questions.
        data.addWrongQuestion(1, 1001);
        data.addWrongQuestion(1, 1001);
        data.addWrongQuestion(1, 1002);
        assertEquals(2, data.getWrongRecords(1).size());
        int total = 0;
        for (String chapterCount : data.getWrongChapterStats(1)) {
            total += Integer.parseInt(chapterCount.split(",")[1]);
        }
        assertEquals(2, total);

        data.removeWrongQuestion(1, 1001);
        assertEquals(1, data.getWrongRecords(1).size());
        data.clearWrongQuestions(1);
        assertEquals(0, data.getWrongRecords(1).size());
    }

    @Test
    public void progressCountsTheLastAnswerOfEachQuestionInTheMode() {
        android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
        int mode = PracticeMode.DTPracticeModeOrder.index();
        // 1001 is wrong then right, so its last answer counts as right, and 1002 is wrong. The
        // mode-2 row for 1004 is expected to fall outside order mode, leaving 100 - 2 = 98
        // unanswered.
        db.execSQL("INSERT INTO dt_practice_record (course, mode, question_id, right) VALUES "
                + "(1, " + mode + ", 1001, 0), (1, " + mode + ", 1001, 1), (1, " + mode + ", 1002, 0), (1, 2, 1004, 1)");

        Map<String, Integer> stats = data.getProgressStats(1, PracticeMode.DTPracticeModeOrder);

        assertEquals(Integer.valueOf(1), stats.get(DbAccessor.KEY_RIGHT));
        assertEquals(Integer.valueOf(1), stats.get(DbAccessor.KEY_WRONG));
        assertEquals(Integer.valueOf(98), stats.get(DbAccessor.KEY_UNANSWERED));
        // The unpracticed list must hold those same 98 questions.
        assertEquals(98, data.getUnpracticedQuestions(1, PracticeMode.DTPracticeModeOrder).size());
    }
}
