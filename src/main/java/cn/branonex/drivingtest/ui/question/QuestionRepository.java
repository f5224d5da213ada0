/*
 * Supplies question lists to the answering screens and stores what the user does with each
 * question. Every read first loads a whole course's question bank for a practice mode through the
 * data manager. It then narrows that list in memory: by an id set read from a SQLite table or
 * parsed from a comma-separated string, or by chapter, city, type or cert type. Practice answers
 * and favorites are written straight to the writable database by deleting the row for the key and
 * inserting a new one, so saving again replaces the earlier row. Wrong-answer and answer-count
 * bookkeeping goes to the data manager, and all members are static.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.database.DrivingTestDbHelper;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 做题界面的题目来源：按练习模式从题库取题（带上该模式下已答的记录），再按 id、收藏、错题、章节筛选；
 * 并记下每道题的作答。course 为 SubjectLevel.databaseValue()。
 */
public class QuestionRepository {

    /**
     * Looks up the application's data manager on every call; nothing is cached here.
     */
    static DbAccessor dao() {
        return CustomApplication.getInstance().getDataManager();
    }

    /**
     * Fetches the helper singleton's writable database on every call, so methods that issue
     * several statements keep it in a local.
     */
    static SQLiteDatabase db() {
        return DrivingTestDbHelper.getInstance(CustomApplication.getInstance()).getWritableDatabase();
    }

    /**
     * Collects the first column of every row as an int, and the set drops repeated ids. The cursor
     * is closed in finally even if reading throws. An empty result gives an empty set, which
     * matches nothing in filter, unlike null.
     */
    static Set<Integer> ids(String sql, String... args) {
        Set<Integer> set = new HashSet<Integer>();
        Cursor c = db().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                set.add(c.getInt(0));
            }
        } finally {
            c.close();
        }
        return set;
    }

    /**
     * Ids are trimmed and parsed one by one, and unparsable pieces are skipped, so "3, 7,x,,3"
     * gives {3, 7}; a null string gives an empty set.
     */
    static Set<Integer> parseIds(String ids) {
        Set<Integer> set = new HashSet<Integer>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                try {
                    set.add(Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    // 非数字的 id 不在题库里
                }
            }
        }
        return set;
    }

    /**
     * A null id set disables the id check, while an empty set keeps nothing. A null or empty
     * chapter disables the chapter check; otherwise the chapter is matched as text against
     * String.valueOf(getChapter()), so "2" matches chapter 2. Results keep the order of all.
     */
    static ArrayList<BisQuestion> filter(ArrayList<BisQuestion> all, Set<Integer> ids, String chapter) {
        ArrayList<BisQuestion> list = new ArrayList<BisQuestion>();
        for (BisQuestion q : all) {
            if ((ids == null || ids.contains(q.getQuestionId()))
                    && (TextUtils.isEmpty(chapter) || chapter.equals(String.valueOf(q.getChapter())))) {
                list.add(q);
            }
        }
        return list;
    }

    /** 一个科目的全部题目，顺序或随机（随机时未答题在前） */
    public static ArrayList<BisQuestion> queryQuestions(int course, PracticeMode mode) {
        // A null mode falls back to order mode.
        return dao().loadQuestions(course, mode == null ? PracticeMode.DTPracticeModeOrder : mode);
    }

    public static ArrayList<BisQuestion> getQuestions(int course, PracticeMode mode) {
        return queryQuestions(course, mode);
    }

    /** 逗号分隔的题目 id 中的题，按 id 的先后 */
    public static ArrayList<BisQuestion> queryQuestions(int course, String ids, PracticeMode mode) {
        // Narrows the bank to the listed ids, then rebuilds the list in the order the ids are
        // written. Taking each question out of byId means a repeated id yields it once, so "9,3,9"
        // gives [q9, q3], and ids missing from the bank are dropped. A null ids string parses to
        // an empty set, so the result is empty.
        ArrayList<BisQuestion> found = filter(queryQuestions(course, mode), parseIds(ids), null);
        Map<Integer, BisQuestion> byId = new HashMap<Integer, BisQuestion>();
        for (BisQuestion q : found) {
            byId.put(q.getQuestionId(), q);
        }
        ArrayList<BisQuestion> list = new ArrayList<BisQuestion>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                try {
                    BisQuestion q = byId.remove(Integer.parseInt(id.trim()));
                    if (q != null) {
                        list.add(q);
                    }
                } catch (NumberFormatException e) {
                    // 跳过
                }
            }
        }
        return list;
    }

    /**
     * Gives the same result as queryQuestions(course, ids, mode), as do getQuestionsByIds and
     * loadQuestionsByIds below.
     */
    public static ArrayList<BisQuestion> getQuestions(int course, String ids, PracticeMode mode) {
        return queryQuestions(course, ids, mode);
    }

    public static ArrayList<BisQuestion> getQuestionsByIds(int course, String ids, PracticeMode mode) {
        return queryQuestions(course, ids, mode);
    }

    public static ArrayList<BisQuestion> loadQuestionsByIds(int course, String ids, PracticeMode mode) {
        return queryQuestions(course, ids, mode);
    }

    /** 地方题：题库中城市为当前城市的题 */
    public static ArrayList<BisQuestion> queryLocal(int course, String location) {
        ArrayList<BisQuestion> list = new ArrayList<BisQuestion>();
        for (BisQuestion q : queryQuestions(course, PracticeMode.DTLocalPracticeMode)) {
            // City id 0 never matches, even when location is "0". Otherwise the city id is
            // compared as decimal text, so a null location matches nothing.
            if (q.getCityId() != 0 && String.valueOf(q.getCityId()).equals(location)) {
                list.add(q);
            }
        }
        return list;
    }

    /** 答对过的题 */
    public static ArrayList<BisQuestion> queryRightQuestions(int course) {
        // The record query has no mode condition, so a question answered right in any practice
        // mode of the course counts.
        return filter(queryQuestions(course, PracticeMode.DTPracticeModeRight), ids(
                "SELECT question_id FROM dt_practice_record WHERE course = ? AND right = 1", String.valueOf(course)), null);
    }

    /** 某一题型的题（type: 0 判断，1 单选，2 多选） */
    public static ArrayList<BisQuestion> queryMultiChoice(int course, int type) {
        ArrayList<BisQuestion> list = new ArrayList<BisQuestion>();
        // Keeps questions whose getType() equals type exactly, in the order of the subject-mode
        // list.
        for (BisQuestion q : queryQuestions(course, PracticeMode.DTPracticeModeSubject)) {
            if (q.getType() == type) {
                list.add(q);
            }
        }
        return list;
    }

    public static ArrayList<BisQuestion> queryFavorites(int course, String chapter) {
        // Keeps questions with an is_favorite = 1 row for this course, narrowed by chapter when
        // one is given.
        return filter(queryQuestions(course, PracticeMode.DTPracticeModeSubject), ids(
                "SELECT question_id FROM dt_favorite WHERE course = ? AND is_favorite = 1", String.valueOf(course)), chapter);
    }

    public static ArrayList<BisQuestion> getWrongQuestions(int course, String chapter) {
        // Any dt_wrong_record row for the course puts the question in, narrowed by chapter when
        // one is given.
        return filter(queryQuestions(course, PracticeMode.DTPracticeModeWronglib), ids(
                "SELECT question_id FROM dt_wrong_record WHERE course = ?", String.valueOf(course)), chapter);
    }

    public static ArrayList<BisQuestion> getChapterWrongQuestions(int certType, int course, String chapter) {
        ArrayList<BisQuestion> list = new ArrayList<BisQuestion>();
        for (BisQuestion q : getWrongQuestions(course, chapter)) {
            // A certType of 0 or less keeps every wrong question, and questions whose own cert
            // type is 0 are kept for any certType.
            if (certType <= 0 || q.getCertType() == 0 || q.getCertType() == certType) {
                list.add(q);
            }
        }
        return list;
    }

    public static void deleteWrongQuestion(int course, int questionId) {
        dao().removeWrongQuestion(course, questionId);
    }

    /** 一次考试的题目，带着考试时的作答 */
    public static ArrayList<BisQuestion> getExamRecordQuestions(int recordId, boolean onlyWrong) {
        ArrayList<BisQuestion> list = new ArrayList<BisQuestion>();
        // The join supplies the course from the exam record. Rows come back in detail id order,
        // and the columns are 0 course, 1 question_id, 2 right, 3 user_answer.
        Cursor c = db().rawQuery("SELECT r.course, d.question_id, d.right, d.user_answer FROM dt_exam_record_detail d"
                + " JOIN dt_exam_record r ON r.id = d.exam_record_id WHERE d.exam_record_id = ? ORDER BY d.id",
                new String[]{String.valueOf(recordId)});
        try {
            while (c.moveToNext()) {
                // With onlyWrong, only rows stored as right = 1 are skipped, so unanswered rows
                // (right 0) still appear.
                if (onlyWrong && c.getInt(2) == 1) {
                    continue;
                }
                // getQuestion takes the question id first and the course second; ids no longer in
                // the bank return null and are left out.
                BisQuestion q = dao().getQuestion(c.getInt(1), c.getInt(0));
                if (q != null) {
                    String answer = c.getString(3);
                    // An empty stored answer means unanswered with no choices; "A,C" becomes ["A",
                    // "C"], the reverse of the join in savePracticeRecord.
                    q.setAnswered(!TextUtils.isEmpty(answer));
                    q.setRight(c.getInt(2) == 1);
                    q.setChooses(TextUtils.isEmpty(answer) ? null : answer.split(","));
                    list.add(q);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** 记下练习模式下的一次作答（同一题只留最后一次） */
    public static void savePracticeRecord(PracticeMode mode, BisQuestion q) {
        // Does nothing without a mode or a question.
        if (mode == null || q == null) {
            return;
        }
        // Times are stored in whole seconds.
        long now = System.currentTimeMillis() / 1000;
        SQLiteDatabase db = db();
        String[] args = new String[]{String.valueOf(q.getCourse()), String.valueOf(mode.index()), String.valueOf(q.getQuestionId())};
        // Removes the previous answer for this course, mode and question before inserting. Because
        // created is set to now again, the first answer time is not kept.
        db.delete("dt_practice_record", "course = ? AND mode = ? AND question_id = ?", args);
        ContentValues values = new ContentValues();
        values.put("course", q.getCourse());
        values.put("mode", mode.index());
        values.put("question_id", q.getQuestionId());
        // Choices are joined with commas, and no choices are stored as SQL NULL.
        values.put("user_answer", q.getChooses() == null ? null : TextUtils.join(",", q.getChooses()));
        values.put("right", q.isRight() ? 1 : 0);
        values.put("created", now);
        values.put("updated", now);
        db.insert("dt_practice_record", null, values);
    }

    /** 清掉练习模式下的作答 */
    public static void clearPracticeRecords(int course, PracticeMode mode, List<BisQuestion> questions) {
        // Does nothing without a mode or a list. Rows are matched by the course argument, not by
        // each question's own course.
        if (mode == null || questions == null) {
            return;
        }
        for (BisQuestion q : questions) {
            // Issues one delete per question; an empty list deletes nothing.
            db().delete("dt_practice_record", "course = ? AND mode = ? AND question_id = ?",
                    new String[]{String.valueOf(course), String.valueOf(mode.index()), String.valueOf(q.getQuestionId())});
        }
    }

    /** VIP 课程练习的作答清零 */
    public static void clearAnswer(int course, int questionId) {
        // Only the VIP-subject-mode row for this question is removed; answers in other modes stay.
        db().delete("dt_practice_record", "course = ? AND mode = ? AND question_id = ?", new String[]{String.valueOf(course),
                String.valueOf(PracticeMode.DTVipSubjectPracticeMode.index()), String.valueOf(questionId)});
    }

    /** 收藏或取消收藏 */
    public static void setFavorite(int course, int questionId, boolean favorite) {
        SQLiteDatabase db = db();
        String[] args = new String[]{String.valueOf(course), String.valueOf(questionId)};
        // Any existing row is removed first. Unfavoriting therefore leaves no row at all, and
        // favoriting leaves exactly one row with is_favorite = 1.
        db.delete("dt_favorite", "course = ? AND question_id = ?", args);
        if (favorite) {
            ContentValues values = new ContentValues();
            values.put("course", course);
            values.put("question_id", questionId);
            values.put("is_favorite", 1);
            values.put("created", System.currentTimeMillis() / 1000);
            db.insert("dt_favorite", null, values);
        }
    }

    public static void recordAnswer(int course, int questionId, boolean right) {
        dao().recordAnswer(course, questionId, right);
    }

    public static void recordWrongAnswer(int course, int questionId) {
        dao().addWrongQuestion(course, questionId);
    }

    /** 答对的题记入 VIP 课程练习的作答 */
    public static void recordRightAnswer(int course, int questionId) {
        // Loads the question, marks it answered and right with its real answer as the choices, and
        // saves it under VIP mode, replacing any earlier VIP answer. A question not found in the
        // bank is ignored.
        BisQuestion q = dao().getQuestion(questionId, course);
        if (q != null) {
            q.setAnswered(true);
            q.setRight(true);
            // The real answer is split on commas, so "A,B" becomes two choices.
            q.setChooses(q.getRealAnswer() == null ? null : q.getRealAnswer().split(","));
            savePracticeRecord(PracticeMode.DTVipSubjectPracticeMode, q);
        }
    }
}
