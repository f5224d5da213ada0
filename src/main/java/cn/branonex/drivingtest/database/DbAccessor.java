/*
 * Reads and writes the app's SQLite tables: questions filtered by the chosen licence edition,
 * per-question answer counts, practice, wrong, favourite and exam records, downloaded videos, the
 * location log and announcements. Every public method borrows the helper's writable database,
 * builds SQL from fixed strings plus bound "?" arguments, and turns rows into model objects
 * through the private rows, first and count helpers with a small Row reader. Question queries all
 * pass through questions(), which adds the edition's bit test first, so the edition stored in the
 * settings prefs shapes most results. Exam records move from status 0 to EXAM_FINISHED through
 * finishExam, and from sync_status 0 to 1 through clearUploaded.
 */
package cn.branonex.drivingtest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.branonex.drivingtest.model.Announcement;
import cn.branonex.drivingtest.model.CityLocation;
import cn.branonex.drivingtest.model.LocalMessage;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.model.question.AnswerRecord;
import cn.branonex.drivingtest.model.question.BisExamRecord;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.model.question.SameQuestionInfo;
import cn.branonex.drivingtest.model.vip.SprintTestItemModle;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.question.ChapterPracticeAct;
import cn.branonex.supercoach.jsonbean.ExamUploadBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's access to drivingtest.rdb (DrivingTestDbHelper's tables): the question bank of the
 * licence edition chosen (dt_question rows whose cert_type bits include it), practice, answer,
 * wrong, favourite and exam records and the statistics drawn from them, downloaded videos, the
 * location log and local announcements. Times are stored in seconds.
 *
 * Question types: 0 true/false, 1 single choice, 2 multiple choice. The "course" of subject 4
 * is 3 (SubjectLevel.databaseValue()).
 */
public class DbAccessor {

    /**
     * Keys of the map getProgressStatsByModes returns; the three values add up to the subject's
     * question count unless right plus wrong exceed it.
     */
    public static final String KEY_RIGHT = "right";
    public static final String KEY_WRONG = "wrong";
    public static final String KEY_UNANSWERED = "unanswered";

    /** dt_exam_record.status of an exam whose score was sent to the ranking (index/exam); an exam is kept at 0 when handed in. */
    public static final int EXAM_FINISHED = 1;

    /**
     * The column order is fixed: readQuestion reads these columns by position, so any column
     * added, dropped or moved here must be matched there.
     */
    private static final String QUESTION_COLUMNS = "id,course,question_id,chapter,category,type,cert_type,question,"
            + "media_type,media,option_a,option_b,option_c,option_d,answer,difficulty,comments,city_id";

    /**
     * Shared helper from DrivingTestDbHelper.getInstance; this class only borrows databases from
     * it and never closes them.
     */
    private final DrivingTestDbHelper helper;

    public DbAccessor(Context context) {
        // The context is only passed to the helper's factory; no other method keeps or uses it.
        helper = DrivingTestDbHelper.getInstance(context);
    }

    private SQLiteDatabase db() {
        // Asked again on every call rather than cached in a field, so each query goes through the
        // helper's own open-database logic.
        return helper.getWritableDatabase();
    }

    private static long now() {
        // Seconds since the epoch, the unit of every created, updated and stime column this class
        // writes or compares.
        return System.currentTimeMillis() / 1000;
    }

    private static String arg(long value) {
        // Query arguments are bound as strings; SQLite still compares them with integer columns
        // through type affinity.
        return String.valueOf(value);
    }

    /**
     * The chosen licence edition (1 when none is chosen yet).
     */
    private static int certType() {
        // Read on every query, so a new edition picked in the settings takes effect at the next
        // call without a new DbAccessor.
        int type = PrefsProvider.getSettingsPrefs().getCertType();
        // A zero or negative setting falls back to edition 1, which keeps the bit test below from
        // matching nothing at all.
        return type > 0 ? type : 1;
    }

    /**
     * Reads the cursor's current row only; the caller moves the cursor, so a reader must not call
     * moveToNext itself.
     */
    private interface Row<T> {
        T read(Cursor c);
    }

    /**
     * What the reader reads of each row of the query, in order.
     */
    private <T> ArrayList<T> rows(String sql, String[] args, Row<T> reader) {
        // Returns an empty list, never null, when the query has no rows.
        ArrayList<T> list = new ArrayList<T>();
        Cursor c = db().rawQuery(sql, args);
        try {
            // Each row read is added even when the reader returns null, as the loadQuestions and
            // counts readers do; those callers use side effects and ignore the list.
            while (c.moveToNext()) {
                list.add(reader.read(c));
            }
        } finally {
            // Closed in finally, so a reader that throws still releases the cursor.
            c.close();
        }
        return list;
    }

    /**
     * What the reader reads of the query's first row, or null when there is none.
     */
    private <T> T first(String sql, String[] args, Row<T> reader) {
        Cursor c = db().rawQuery(sql, args);
        try {
            // Only the first row is read; further rows are ignored, and callers that expect one
            // row add LIMIT 1 or key on unique columns.
            return c.moveToFirst() ? reader.read(c) : null;
        } finally {
            c.close();
        }
    }

    private long count(String sql, String... args) {
        // The first column of the first row as a long; for count(*) or ifnull(sum(...), 0) queries
        // there is always exactly one row.
        Long n = first(sql, args, c -> c.getLong(0));
        // The 0 covers a query with no row at all, so callers never get null.
        return n == null ? 0 : n;
    }

    /**
     * "?,?,?" for the ids of a comma-separated list, with the ids appended to args.
     */
    private static String placeholders(String ids, List<String> args) {
        // Example: " 12, ,34" adds "12" and "34" to args and returns "?,?"; null or an all-blank
        // list returns "" and adds nothing, which callers test to drop the IN clause.
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (String id : ids.split(",")) {
                id = id.trim();
                // Empty pieces from doubled or trailing commas are skipped so they never become ""
                // arguments.
                if (id.length() == 0) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append('?');
                // Ids are appended in order, after whatever args already held, matching the place
                // the returned placeholders take in the SQL.
                args.add(id);
            }
        }
        return sb.toString();
    }

    /**
     * The letters of an answer, one each: "ABD" gives {"A", "B", "D"}; null gives none.
     */
    public static String[] splitChars(String answer) {
        // Null yields an empty array rather than null, so callers can loop without a check.
        if (answer == null) {
            return new String[0];
        }
        // One single-character string per char; "ABD" gives three entries, "" gives an empty
        // array.
        String[] letters = new String[answer.length()];
        for (int i = 0; i < answer.length(); i++) {
            letters[i] = String.valueOf(answer.charAt(i));
        }
        return letters;
    }

    /* ---------------------------------- questions ---------------------------------- */

    private static BisQuestion readQuestion(Cursor c) {
        // Reads columns by position in QUESTION_COLUMNS order; position 0, the row id, is not
        // read.
        BisQuestion q = new BisQuestion();
        // Both id and questionId get question_id, so screens that look a question up by its id
        // reach the bank's question number.
        q.setId(c.getInt(2));   // the screens take a question's id for its question_id (SearchResultListAct)
        q.setCourse(c.getInt(1));
        q.setQuestionId(c.getInt(2));
        q.setChapter(c.getInt(3));
        q.setCategory(c.getInt(4));
        q.setType(c.getInt(5));
        q.setCertType(c.getInt(6));
        q.setQuestion(c.getString(7));
        q.setMediaType(c.getInt(8));
        q.setMedia(c.getString(9));
        q.setOptionA(c.getString(10));
        q.setOptionB(c.getString(11));
        q.setOptionC(c.getString(12));
        q.setOptionD(c.getString(13));
        q.setAnswer(c.getString(14));
        q.setDifficulty(c.getInt(15));
        q.setComments(c.getString(16));
        q.setCityId(c.getInt(17));
        return q;
    }

    private ArrayList<BisQuestion> questions(String where, String order, String limit, List<String> args) {
        // In SQLite the bit operator & binds tighter than >, so this is (cert_type & edition) > 0:
        // a row with cert_type 5 (1 | 4) is found for edition 4 (5 & 4 = 4) but not for edition 2
        // (5 & 2 = 0).
        String sql = "SELECT " + QUESTION_COLUMNS + " FROM dt_question WHERE cert_type & ? > 0 AND " + where
                + (order == null ? "" : " ORDER BY " + order) + (limit == null ? "" : " LIMIT " + limit);
        // The edition's argument must come first because its "?" is the first one in the SQL; the
        // where clause's arguments follow in their own order.
        List<String> all = new ArrayList<String>();
        all.add(arg(certType()));
        all.addAll(args);
        // order and limit are pasted into the SQL, not bound, so callers pass only fixed strings
        // or numbers there.
        return rows(sql, all.toArray(new String[all.size()]), DbAccessor::readQuestion);
    }

    /**
     * Each value becomes its String.valueOf form, so ints, longs and Strings can be mixed in one
     * argument list.
     */
    private static List<String> args(Object... values) {
        List<String> list = new ArrayList<String>();
        for (Object v : values) {
            list.add(String.valueOf(v));
        }
        return list;
    }

    /**
     * The subject's questions, in bank order or shuffled (unanswered first), marked with the
     * favourites and with the last answer given in that practice mode.
     */
    public ArrayList<BisQuestion> loadQuestions(int course, PracticeMode mode) {
        // Random mode lets SQLite shuffle with random(); any other mode keeps the bank order by
        // chapter, then question number.
        ArrayList<BisQuestion> list = questions("course = ?",
                mode == PracticeMode.DTPracticeModeRandom ? "random()" : "chapter, question_id", null, args(course));
        Map<Integer, String> answers = new HashMap<Integer, String>();
        Map<Integer, Boolean> rights = new HashMap<Integer, Boolean>();
        // Rows come in id order, so a later answer of the same question overwrites an earlier one
        // in both maps and only the last answer remains.
        rows("SELECT question_id, user_answer, right FROM dt_practice_record WHERE course = ? AND mode = ? ORDER BY id",
                new String[]{arg(course), arg(mode.index())}, c -> {
                    answers.put(c.getInt(0), c.getString(1));
                    // The reader's return value is only stored by rows and then dropped; the work
                    // is done by filling the two maps.
                    return rights.put(c.getInt(0), c.getInt(2) == 1);
                });
        List<Integer> favorites = getFavoriteIds(course);
        // A question with no record in this mode keeps its default unanswered state; only
        // favourites are set for every question.
        for (BisQuestion q : list) {
            if (rights.containsKey(q.getQuestionId())) {
                q.setAnswered(true);
                q.setRight(rights.get(q.getQuestionId()));
                String answer = answers.get(q.getQuestionId());
                // The saved answer is the comma-joined chooses that saveExamRecord and
                // saveGiveUpRecords write with TextUtils.join, so split(",") restores the array;
                // an empty answer gives null chooses.
                q.setChooses(TextUtils.isEmpty(answer) ? null : answer.split(","));
            }
            q.setFavorite(favorites.contains(q.getQuestionId()));
        }
        if (mode == PracticeMode.DTPracticeModeRandom) {
            // Collections.sort is stable, so the random order within the unanswered group and
            // within the answered group is kept; false sorts before true.
            Collections.sort(list, (a, b) -> Boolean.compare(a.isAnswered(), b.isAnswered()));  // unanswered first
        }
        return list;
    }

    private ArrayList<BisQuestion> randomOfType(int course, int type, int count, String excludes) {
        // A zero or negative count returns an empty list without a query, since LIMIT with such
        // values would not give zero rows.
        if (count <= 0) {
            return new ArrayList<BisQuestion>();
        }
        List<String> a = args(course, type);
        String ph = placeholders(excludes, a);
        // The NOT IN clause is added only when the excludes list has at least one id; the type and
        // course are bound before the excluded ids, matching placeholder order.
        String where = "course = ? AND type = ?" + (ph.length() > 0 ? " AND question_id NOT IN (" + ph + ")" : "");
        // Example: count 10 becomes "LIMIT 10"; fewer rows come back when the bank has fewer
        // questions of that type.
        return questions(where, "random()", String.valueOf(count), a);
    }

    /**
     * An exam paper: the given numbers of single-choice, multiple-choice and true/false questions
     * drawn at random, true/false first when judgeFirst is set, else choices first.
     */
    public ArrayList<BisQuestion> queryQuestions(boolean judgeFirst, int course, int singleCount, int multiCount, int judgeCount) {
        // True/false questions are drawn before the flag is checked, so the same draw is placed
        // first or last.
        ArrayList<BisQuestion> judge = randomOfType(course, 0, judgeCount, null);
        ArrayList<BisQuestion> list = new ArrayList<BisQuestion>();
        if (judgeFirst) {
            list.addAll(judge);
        }
        list.addAll(randomOfType(course, 1, singleCount, null));
        // Example: 40 single, 10 multiple and 50 true/false with judgeFirst false gives 40 single,
        // then 10 multiple, then 50 true/false, fewer where the bank runs short.
        list.addAll(randomOfType(course, 2, multiCount, null));
        if (!judgeFirst) {
            list.addAll(judge);
        }
        return list;
    }

    public List<String> getRandomQuestionIds(int course, int limit) {
        List<String> ids = new ArrayList<String>();
        // The ids come back as strings, ready to join into the comma-separated lists
        // getQuestionsByIds and getRandomQuestions take.
        for (BisQuestion q : questions("course = ?", "random()", String.valueOf(limit), args(course))) {
            ids.add(String.valueOf(q.getQuestionId()));
        }
        return ids;
    }

    /**
     * The questions of a comma-separated id list, in bank order.
     */
    public ArrayList<BisQuestion> getQuestionsByIds(int course, String ids) {
        List<String> a = args(course);
        // The course argument is added before the ids, matching "course = ? AND question_id IN
        // (...)".
        String ph = placeholders(ids, a);
        // An id list with no usable ids returns an empty list, because "IN ()" is not valid SQL.
        if (ph.length() == 0) {
            return new ArrayList<BisQuestion>();
        }
        return questions("course = ? AND question_id IN (" + ph + ")", "chapter, question_id", null, a);
    }

    public List<BisQuestion> queryQuestionsByIds(int course, String ids) {
        return getQuestionsByIds(course, ids);
    }

    /**
     * The included questions, topped up at random with the given numbers of single-choice,
     * multiple-choice and true/false questions that are not among the excluded ids.
     */
    public ArrayList<BisQuestion> getRandomQuestions(int course, int singleCount, int multiCount, int judgeCount,
                                                     String excludes, String includes) {
        // The included questions come first in bank order; the random draws of each type follow in
        // single, multiple, true/false order.
        ArrayList<BisQuestion> list = getQuestionsByIds(course, includes);
        list.addAll(randomOfType(course, 1, singleCount, excludes));
        list.addAll(randomOfType(course, 2, multiCount, excludes));
        list.addAll(randomOfType(course, 0, judgeCount, excludes));
        return list;
    }

    public BisQuestion getQuestion(int questionId, int course) {
        // LIMIT 1 with no order: if one question number appeared twice for a course and edition,
        // either row could be returned.
        ArrayList<BisQuestion> list = questions("course = ? AND question_id = ?", null, "1", args(course, questionId));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Questions whose text or options contain the keyword, a page at a time.
     */
    public List<BisQuestion> searchQuestions(int subject, String keyword, int offset, int limit) {
        // The keyword is wrapped in % on both sides and bound, so it matches anywhere in the text;
        // a % or _ in the keyword still acts as a LIKE wildcard.
        String like = "%" + keyword + "%";
        // Example: limit 20 and offset 40 become "LIMIT 20 OFFSET 40", the third page of twenty.
        return questions("course = ? AND (question LIKE ? OR option_a LIKE ? OR option_b LIKE ? OR option_c LIKE ? OR option_d LIKE ?)",
                "chapter, question_id", limit + " OFFSET " + offset,
                args(SubjectLevel.fromValue(subject).databaseValue(), like, like, like, like, like));
    }

    /**
     * Questions per course for the edition, counting the national ones and those of the city or
     * province given.
     */
    public Map<Integer, Integer> getSubjectQuestionCounts(String cityId, String provinceId, int carType) {
        // city_id 0 marks national questions; each id argument goes through String.valueOf, so the
        // bound text matches the column by SQLite's affinity rules.
        return counts("SELECT course, count(*) FROM dt_question WHERE cert_type & ? > 0 AND (city_id = 0 OR city_id = ? OR city_id = ?) GROUP BY course",
                arg(carType), String.valueOf(cityId), String.valueOf(provinceId));
    }

    private Map<Integer, Integer> counts(String sql, String... args) {
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        // Each row puts course to count into the map; a course with no questions has no key at all
        // rather than 0.
        rows(sql, args, c -> counts.put(c.getInt(0), c.getInt(1)));
        return counts;
    }

    public Map<Integer, Integer> getSubjectQuestionCounts(String cityId, int carType) {
        // The city id is passed twice, so the province test repeats the city test and only
        // national plus city questions count.
        return getSubjectQuestionCounts(cityId, cityId, carType);
    }

    /**
     * Questions per course (the subject's databaseValue) for the edition and the city.
     */
    public Map<Integer, Integer> getQuestionCounts(String cityId, int carType) {
        return counts("SELECT course, count(*) FROM dt_question WHERE cert_type & ? > 0 AND (city_id = 0 OR city_id = ?) GROUP BY course",
                arg(carType), String.valueOf(cityId));
    }

    /**
     * The local questions (those of the city or province only) of the edition.
     */
    public long getLocalTopicCount(String cityId, String provinceId, int carType) {
        // city_id != 0 leaves out the national questions, so only city or province ones are
        // counted.
        return count("SELECT count(*) FROM dt_question WHERE cert_type & ? > 0 AND city_id != 0 AND (city_id = ? OR city_id = ?)",
                arg(carType), String.valueOf(cityId), String.valueOf(provinceId));
    }

    public int getLocalQuestionCount(String cityId, int carType, int course) {
        // Narrowed to one course and to the city only, with no province match.
        return (int) count("SELECT count(*) FROM dt_question WHERE cert_type & ? > 0 AND city_id != 0 AND city_id = ? AND course = ?",
                arg(carType), String.valueOf(cityId), arg(course));
    }

    public List<Integer> getKnowledgeIds(int course, int questionId) {
        // Every knowledge id linked to the question in that course, in the table's own order;
        // empty when there are none.
        return rows("SELECT knowledge_id FROM dt_question_knowledge WHERE course = ? AND question_id = ?",
                new String[]{arg(course), arg(questionId)}, c -> c.getInt(0));
    }

    public SameQuestionInfo getSameQuestion(int course, int questionId) {
        // Returns null when the question has no row in dt_vipsame.
        return first("SELECT same_question, vip_comments FROM dt_vipsame WHERE course = ? AND question_id = ?",
                new String[]{arg(course), arg(questionId)}, c -> {
                    SameQuestionInfo info = new SameQuestionInfo();
                    // Course and question id come from the arguments, not the row, as only the two
                    // text columns are selected.
                    info.setCourse(course);
                    info.setQuestionId(questionId);
                    info.setSameQuestions(c.getString(0));
                    info.setSameComments(c.getString(1));
                    return info;
                });
    }

    /* ------------------------------- answers and practice ------------------------------- */

    /**
     * The question's right and wrong counts, or null when it was never answered.
     */
    public AnswerRecord getAnswerRecord(int course, int questionId) {
        // Null, not a zeroed record, for a question never answered; getWrongRecord fills that
        // case.
        return first("SELECT right_times, wrong_times FROM dt_answer_record WHERE course = ? AND question_id = ?",
                new String[]{arg(course), arg(questionId)}, c -> {
                    AnswerRecord record = new AnswerRecord();
                    record.setCourse(course);
                    record.setQid(questionId);
                    record.setRights(c.getInt(0));
                    record.setWrongs(c.getInt(1));
                    return record;
                });
    }

    /**
     * As getAnswerRecord, with zero counts for a question never answered.
     */
    public AnswerRecord getWrongRecord(int course, int questionId) {
        AnswerRecord record = getAnswerRecord(course, questionId);
        if (record == null) {
            // A new AnswerRecord is expected to hold zero counts by default, as only course and id
            // are set here.
            record = new AnswerRecord();
            record.setCourse(course);
            record.setQid(questionId);
        }
        return record;
    }

    /**
     * Counts one answer of the question in dt_answer_record.
     */
    public void updateAnswerRecord(int course, int questionId, boolean right) {
        // Column names are chosen from two fixed pairs and pasted into the SQL; only values are
        // bound.
        String column = right ? "right_times" : "wrong_times";
        String delta = right ? "delta_right_times" : "delta_wrong_times";
        SQLiteDatabase db = db();
        // Checks for an existing row first: one row per course and question is kept, updated in
        // place after its first insert.
        if (first("SELECT id FROM dt_answer_record WHERE course = ? AND question_id = ?", new String[]{arg(course), arg(questionId)}, c -> true) != null) {
            // Both the running total and its delta column rise by one; updated gets the current
            // time in seconds.
            db.execSQL("UPDATE dt_answer_record SET " + column + " = " + column + " + 1, " + delta + " = " + delta
                    + " + 1, updated = ? WHERE course = ? AND question_id = ?", new Object[]{now(), course, questionId});
        } else {
            ContentValues values = new ContentValues();
            values.put("course", course);
            values.put("question_id", questionId);
            // A first answer starts the counts at 1 and 0 (or 0 and 1), with the delta columns
            // equal to them.
            values.put("right_times", right ? 1 : 0);
            values.put("wrong_times", right ? 0 : 1);
            values.put("delta_right_times", right ? 1 : 0);
            values.put("delta_wrong_times", right ? 0 : 1);
            values.put("created", now());
            values.put("updated", now());
            db.insert("dt_answer_record", null, values);
        }
    }

    public void recordAnswer(int course, int questionId, boolean right) {
        updateAnswerRecord(course, questionId, right);
    }

    private String modesClause(Collection<PracticeMode> modes, List<String> a) {
        // Null or empty modes give no filter, so callers reach every mode.
        if (modes == null || modes.isEmpty()) {
            return "";
        }
        // Example: two modes give " AND mode IN (?,?)" with the two mode indexes appended to a
        // after the course argument already in it.
        StringBuilder sb = new StringBuilder(" AND mode IN (");
        boolean first = true;
        for (PracticeMode mode : modes) {
            sb.append(first ? "?" : ",?");
            a.add(arg(mode.index()));
            first = false;
        }
        return sb.append(')').toString();
    }

    /**
     * "right" and "wrong": questions whose last answer in the modes (all modes for null) was right
     * or wrong; "unanswered": the rest of the subject's questions.
     */
    public Map<String, Integer> getProgressStatsByModes(int course, Collection<PracticeMode> modes) {
        List<String> a = args(course);
        String clause = modesClause(modes, a);
        int right = 0;
        int wrong = 0;
        Map<Integer, Boolean> last = new HashMap<Integer, Boolean>();
        // Rows come in id order, so each question's last answer across the chosen modes wins:
        // right, wrong, then right counts as right.
        rows("SELECT question_id, right FROM dt_practice_record WHERE course = ?" + clause + " ORDER BY id",
                a.toArray(new String[a.size()]), c -> last.put(c.getInt(0), c.getInt(1) == 1));
        // One entry per question, so a question answered many times is counted once.
        for (Boolean r : last.values()) {
            if (r) {
                right++;
            } else {
                wrong++;
            }
        }
        // The total counts only the chosen edition's questions, while practice records are not
        // filtered by edition.
        int total = (int) count("SELECT count(*) FROM dt_question WHERE cert_type & ? > 0 AND course = ?", arg(certType()), arg(course));
        Map<String, Integer> stats = new HashMap<String, Integer>();
        stats.put(KEY_RIGHT, right);
        stats.put(KEY_WRONG, wrong);
        // Clamped at 0: with 100 questions, 60 right and 50 wrong, unanswered is 0, not -10.
        stats.put(KEY_UNANSWERED, Math.max(0, total - right - wrong));
        return stats;
    }

    /**
     * A new one-element list, so getProgressStats filters by that mode alone.
     */
    private static List<PracticeMode> only(PracticeMode mode) {
        List<PracticeMode> list = new ArrayList<PracticeMode>();
        list.add(mode);
        return list;
    }

    public Map<String, Integer> getProgressStats(int course, PracticeMode mode) {
        return getProgressStatsByModes(course, only(mode));
    }

    public Map<String, Integer> getPracticeStatus(int course, PracticeMode mode) {
        return getProgressStats(course, mode);
    }

    public Map<String, Integer> getPracticeCounts(int course, PracticeMode mode) {
        return getProgressStats(course, mode);
    }

    public void deletePracticeRecordsByModes(int course, Collection<PracticeMode> modes) {
        List<String> a = args(course);
        String clause = modesClause(modes, a);
        // With no modes the clause is empty and every practice record of the course is deleted.
        db().delete("dt_practice_record", "course = ?" + clause, a.toArray(new String[a.size()]));
    }

    /**
     * Ids of the subject's questions not yet answered in the mode.
     */
    public List<Integer> getUnpracticedQuestions(int course, PracticeMode mode) {
        // The subquery covers any answer in that mode, right or wrong, so only questions never
        // tried in it are returned, in bank order.
        return rows("SELECT question_id FROM dt_question WHERE cert_type & ? > 0 AND course = ? AND question_id NOT IN "
                + "(SELECT question_id FROM dt_practice_record WHERE course = ? AND mode = ?) ORDER BY chapter, question_id",
                new String[]{arg(certType()), arg(course), arg(course), arg(mode.index())}, c -> c.getInt(0));
    }

    /**
     * Ids of the subject's questions never answered in any mode (the user and course type do not
     * narrow the local records, which are the device's).
     */
    public List<String> getUnfinishedQuestionIds(String userId, int courseType, int course) {
        // dt_answer_record gains a row whenever updateAnswerRecord counts an answer in any mode,
        // so a question leaves this list after its first counted answer.
        return rows("SELECT question_id FROM dt_question WHERE cert_type & ? > 0 AND course = ? AND question_id NOT IN "
                + "(SELECT question_id FROM dt_answer_record WHERE course = ?)", new String[]{arg(certType()), arg(course), arg(course)},
                c -> c.getString(0));
    }

    /**
     * "chapter,total,done" for each chapter of the subject, done being the questions answered in
     * the mode. Category and scope do not narrow the bank.
     */
    public List<String> getChapterProgress(int modeIndex, int category, int course, int scope) {
        // DISTINCT in the subquery lets each question match at most once, and count(p.question_id)
        // skips the unmatched NULLs, so done never exceeds total: "3,120,45" means chapter 3 has
        // 120 questions, 45 answered in the mode.
        return rows("SELECT q.chapter, count(*), count(p.question_id) FROM dt_question q LEFT JOIN "
                + "(SELECT DISTINCT question_id FROM dt_practice_record WHERE course = ? AND mode = ?) p ON p.question_id = q.question_id "
                + "WHERE q.cert_type & ? > 0 AND q.course = ? GROUP BY q.chapter ORDER BY q.chapter",
                new String[]{arg(course), arg(modeIndex), arg(certType()), arg(course)}, c -> c.getInt(0) + "," + c.getInt(1) + "," + c.getInt(2));
    }

    /**
     * Questions of the edition answered in the mode.
     */
    public long countChapterStats(int modeIndex, int carType, int course, int scope) {
        // count(DISTINCT ...) counts each question once however often it was answered; the join on
        // course keeps records matched to their own course's question.
        return count("SELECT count(DISTINCT p.question_id) FROM dt_practice_record p JOIN dt_question q "
                + "ON q.question_id = p.question_id AND q.course = p.course WHERE p.course = ? AND p.mode = ? AND q.cert_type & ? > 0",
                arg(course), arg(modeIndex), arg(carType > 0 ? carType : certType()));
    }

    /**
     * For each chapter, how many of the edition's questions it has.
     */
    public List<ChapterPracticeAct.ChapterItem> getChapterQuestionCounts(int carType, int course) {
        // Chapters with no questions for the edition produce no item.
        return rows("SELECT chapter, count(*) FROM dt_question WHERE cert_type & ? > 0 AND course = ? GROUP BY chapter ORDER BY chapter",
                new String[]{arg(carType > 0 ? carType : certType()), arg(course)}, c -> {
                    ChapterPracticeAct.ChapterItem item = new ChapterPracticeAct.ChapterItem();
                    item.chapter = c.getInt(0);
                    // The chapter's question count is stored in correctCount; no answers are read
                    // here.
                    item.correctCount = c.getInt(1);
                    return item;
                });
    }

    public int getTotalPracticeTime(Integer course) {
        if (course == null) {
            // ifnull turns the sum of an empty table into 0, so the count helper always sees one
            // number; null course sums every course.
            return (int) count("SELECT ifnull(sum(used_time), 0) FROM dt_practice_session");
        }
        return (int) count("SELECT ifnull(sum(used_time), 0) FROM dt_practice_session WHERE course = ?", arg(course));
    }

    /**
     * Keeps a practice session: subject, mode, right and wrong answers, seconds used.
     */
    public void savePracticeSession(int course, PracticeMode mode, int right, int wrong, int usedTime) {
        ContentValues values = new ContentValues();
        values.put("course", course);
        values.put("mode", mode.index());
        // The session keeps the edition chosen when it was saved.
        values.put("cert_type", certType());
        values.put("right_times", right);
        values.put("wrong_times", wrong);
        values.put("used_time", usedTime);
        values.put("created", now());
        values.put("updated", now());
        db().insert("dt_practice_session", null, values);
    }

    public void clearPracticeRecords() {
        // The three tables are deleted one after another without a transaction.
        SQLiteDatabase db = db();
        db.delete("dt_practice_record", null, null);
        db.delete("dt_practice_session", null, null);
        db.delete("dt_answer_record", null, null);
    }

    /* ------------------------------- wrong and favourite ------------------------------- */

    public void addWrongQuestion(int course, int questionId) {
        // Only one row per course and question: a question already in the wrong list keeps its
        // first created time.
        if (count("SELECT count(*) FROM dt_wrong_record WHERE course = ? AND question_id = ?", arg(course), arg(questionId)) == 0) {
            ContentValues values = new ContentValues();
            values.put("course", course);
            values.put("question_id", questionId);
            values.put("created", now());
            db().insert("dt_wrong_record", null, values);
        }
    }

    public void recordWrongQuestion(int course, int questionId) {
        addWrongQuestion(course, questionId);
    }

    public void removeWrongQuestion(int course, int questionId) {
        // Deleting a question not in the list changes nothing.
        db().delete("dt_wrong_record", "course = ? AND question_id = ?", new String[]{arg(course), arg(questionId)});
    }

    public void clearWrongQuestions(int course) {
        db().delete("dt_wrong_record", "course = ?", new String[]{arg(course)});
    }

    /**
     * The wrong questions as records: id, course and the time they were added.
     */
    public List<BisExamRecord> getWrongRecords(int subject) {
        // The subject value is turned into the stored course, so subject 4 reads course 3.
        int course = SubjectLevel.fromValue(subject).databaseValue();
        // Newest first; each record's id is the dt_wrong_record row id, not the question number.
        return rows("SELECT id, course, created FROM dt_wrong_record WHERE course = ? ORDER BY created DESC", new String[]{arg(course)}, c -> {
            BisExamRecord record = new BisExamRecord();
            record.setId(c.getInt(0));
            record.setCourse(c.getInt(1));
            record.setCreate(c.getInt(2));
            return record;
        });
    }

    private List<String> chapterCounts(String table, String extra, int course) {
        // table and extra are pasted into the SQL, so callers pass only fixed names; the join on
        // course as well as question_id keeps a record from matching another course's question of
        // the same number.
        return rows("SELECT q.chapter, count(*) FROM " + table + " r JOIN dt_question q ON q.question_id = r.question_id "
                + "AND q.course = r.course WHERE r.course = ? AND q.cert_type & ? > 0" + extra + " GROUP BY q.chapter ORDER BY q.chapter",
                new String[]{arg(course), arg(certType())}, c -> c.getInt(0) + "," + c.getInt(1));
    }

    /**
     * "chapter,count" of the wrong questions.
     */
    public List<String> getWrongChapterStats(int course) {
        return chapterCounts("dt_wrong_record", "", course);
    }

    private List<Integer> getFavoriteIds(int course) {
        // Only rows flagged is_favorite = 1 count; other rows of dt_favorite are ignored.
        return rows("SELECT question_id FROM dt_favorite WHERE course = ? AND is_favorite = 1", new String[]{arg(course)}, c -> c.getInt(0));
    }

    /**
     * "chapter,count" of the favourite questions.
     */
    public List<String> getFavoriteChapterCounts(int course) {
        return chapterCounts("dt_favorite", " AND r.is_favorite = 1", course);
    }

    public void clearFavorites(int course) {
        // Deletes every favourite row of the course, flagged or not.
        db().delete("dt_favorite", "course = ?", new String[]{arg(course)});
    }

    /* ------------------------------------ exams ------------------------------------ */

    private static boolean isRightAnswer(BisQuestion q) {
        // Right requires an answer: an unanswered question is never right, even if its right flag
        // is set.
        return q.isAnswered() && q.isRight();
    }

    /**
     * Stores an exam handed in, with its answers (the exam screen counts each answer as it is given);
     * wrong answers go to the wrong questions. The score is the share of right answers out of 100. Returns the record id.
     */
    public long saveExamRecord(int course, int usedTime, List<BisQuestion> questions, int examMode) {
        // Unanswered questions are counted neither right nor wrong, but they still count in
        // total_questions.
        int right = 0;
        int wrong = 0;
        for (BisQuestion q : questions) {
            if (isRightAnswer(q)) {
                right++;
            } else if (q.isAnswered()) {
                wrong++;
            }
        }
        SQLiteDatabase db = db();
        // The record, its details and the wrong-list entries are written in one transaction, so an
        // exception leaves none of them behind.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("course", course);
            values.put("total_questions", questions.size());
            values.put("right_questions", right);
            values.put("wrong_questions", wrong);
            values.put("used_time", usedTime);
            // Stored as 0; getUnfinishedExam and finishExam take it from there.
            values.put("status", 0);
            values.put("created", now());
            values.put("updated", now());
            // Integer share out of 100, cut down: 45 right of 50 gives 90, 7 of 9 gives 77 (700 /
            // 9); an empty paper scores 0 rather than dividing by zero.
            values.put("exam_score", questions.isEmpty() ? 0 : right * 100 / questions.size());
            values.put("sync_status", 0);
            values.put("exam_mode", examMode);
            // The new row id links each detail row below and is what the method returns.
            long id = db.insert("dt_exam_record", null, values);
            for (BisQuestion q : questions) {
                ContentValues detail = new ContentValues();
                detail.put("exam_record_id", id);
                detail.put("question_id", q.getQuestionId());
                detail.put("right", isRightAnswer(q) ? 1 : 0);
                // Chooses are stored comma-joined, the form loadQuestions splits again; no choices
                // store NULL.
                detail.put("user_answer", q.getChooses() == null ? null : TextUtils.join(",", q.getChooses()));
                db.insert("dt_exam_record_detail", null, detail);
                if (q.isAnswered() && !q.isRight()) {
                    // The question's own course is used here, not the course argument.
                    addWrongQuestion(q.getCourse(), q.getQuestionId());
                }
            }
            // Without this mark endTransaction rolls everything back.
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Keeps the answers of an exam given up (the answered questions only).
     */
    public void saveGiveUpRecords(int course, List<BisQuestion> questions) {
        SQLiteDatabase db = db();
        for (BisQuestion q : questions) {
            // Unanswered questions leave no row; nothing wraps these inserts in a transaction, so
            // a failure midway keeps the rows already written.
            if (!q.isAnswered()) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("course", course);
            values.put("question_id", q.getQuestionId());
            values.put("right", q.isRight() ? 1 : 0);
            values.put("user_answer", q.getChooses() == null ? null : TextUtils.join(",", q.getChooses()));
            db.insert("dt_exam_giveup_record", null, values);
        }
    }

    /**
     * Positions match the SELECT in exams(); the two must change together.
     */
    private static BisExamRecord readExam(Cursor c) {
        BisExamRecord r = new BisExamRecord();
        r.setId(c.getInt(0));
        r.setCourse(c.getInt(1));
        r.setTotalQuestions(c.getInt(2));
        r.setRightQuestions(c.getInt(3));
        r.setWrongQuestions(c.getInt(4));
        r.setUserdTime(c.getInt(5));
        r.setStatus(c.getInt(6));
        r.setCreate(c.getInt(7));
        r.setExam_score(c.getInt(8));
        r.setSyncStatus(c.getInt(9));
        r.setExamMode(c.getInt(10));
        return r;
    }

    private List<BisExamRecord> exams(String where, String... args) {
        // Newest first; id breaks ties between exams saved in the same second.
        return rows("SELECT id, course, total_questions, right_questions, wrong_questions, used_time, status, created, "
                + "exam_score, sync_status, exam_mode FROM dt_exam_record WHERE " + where + " ORDER BY created DESC, id DESC", args,
                DbAccessor::readExam);
    }

    /**
     * The subject's exams handed in, newest first.
     */
    public List<BisExamRecord> getExamRecords(int course) {
        // All exams of the course, whatever their status or mode.
        return exams("course = ?", arg(course));
    }

    /**
     * How many exams of the subject were handed in.
     */
    public int getExamProgress(int course) {
        return (int) count("SELECT count(*) FROM dt_exam_record WHERE course = ?", arg(course));
    }

    /**
     * The oldest exam whose score was not sent yet: the PK result sends them one by one, the exam just handed in last, so its rank is the one shown.
     */
    public BisExamRecord getUnfinishedExam() {
        // Any course; the list is newest first, so its last element is the oldest exam still at
        // status 0, and null means every exam is finished.
        List<BisExamRecord> list = exams("status != ?", arg(EXAM_FINISHED));
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public void finishExam(int examId) {
        ContentValues values = new ContentValues();
        // Marks the exam as sent; updated gets the current time in seconds.
        values.put("status", EXAM_FINISHED);
        values.put("updated", now());
        db().update("dt_exam_record", values, "id = ?", new String[]{arg(examId)});
    }

    /**
     * The subject's exams of the mode as sprint-test items (time, duration, score).
     */
    public List<SprintTestItemModle> getSprintTestItems(int course, int examMode) {
        List<SprintTestItemModle> items = new ArrayList<SprintTestItemModle>();
        // Items keep the newest-first order of exams().
        for (BisExamRecord r : exams("course = ? AND exam_mode = ?", arg(course), arg(examMode))) {
            SprintTestItemModle item = new SprintTestItemModle();
            item.setAnswer_time(r.getCreate());
            item.setUsed_time(r.getUserdTime());
            item.setScore(r.getExam_score());
            items.add(item);
        }
        return items;
    }

    public void clearExamRecords() {
        SQLiteDatabase db = db();
        db.delete("dt_exam_record_detail", null, null);
        db.delete("dt_exam_record", null, null);
        db.delete("dt_exam_giveup_record", null, null);
    }

    /* ------------------------------- coach sync ------------------------------- */

    public int countUnuploaded() {
        // Exams not yet marked sent to the coach side by clearUploaded.
        return (int) count("SELECT count(*) FROM dt_exam_record WHERE sync_status = 0");
    }

    public List<ExamUploadBean> getUnuploadedExams() {
        List<ExamUploadBean> list = new ArrayList<ExamUploadBean>();
        // Same filter as countUnuploaded, so the list length matches that count while no exam is
        // saved in between.
        for (BisExamRecord r : exams("sync_status = 0")) {
            ExamUploadBean bean = new ExamUploadBean();
            bean.id = r.getId();
            bean.course = r.getCourse();
            bean.exam_score = r.getExam_score();
            bean.used_time = r.getUserdTime();
            bean.created = r.getCreate();
            bean.exam_mode = r.getExamMode();
            list.add(bean);
        }
        return list;
    }

    public void clearUploaded() {
        ContentValues values = new ContentValues();
        values.put("sync_status", 1);
        // Marks every row still at 0 when the update runs.
        db().update("dt_exam_record", values, "sync_status = 0", null);
    }

    /* ------------------------------------ videos ------------------------------------ */

    private static Video readVideo(Cursor c) {
        // Positions match the SELECT in videos(); the two must change together.
        Video v = new Video();
        v.setId(c.getString(0));
        v.setTitle(c.getString(1));
        v.setVideoPic(c.getString(2));
        v.setVideoUrl(c.getString(3));
        v.setFilesize(c.getString(4));
        v.setCityId(c.getString(5));
        v.setSchoolId(c.getString(6));
        v.setSchoolName(c.getString(7));
        v.setDescribeUrl(c.getString(8));
        v.setVideoInfo(c.getString(9));
        v.setIsOfficial(c.getInt(10));
        v.setOnlinePlay(c.getInt(11));
        v.setCourse(c.getInt(12));
        v.setCarType(c.getInt(13));
        v.setTid(c.getString(14));
        v.setAdmiresNum(c.getInt(15));
        v.setPlayNum(c.getInt(16));
        v.setPosts(c.getInt(17));
        v.setStatus(c.getInt(18));
        return v;
    }

    private List<Video> videos(String where, String... args) {
        return rows("SELECT id, title, video_pic, video_url, filesize, city_id, school_id, school_name, describe_url, "
                + "video_info, is_official, online_play, course, car_type, tid, admires_num, play_num, posts, status FROM dt_video WHERE "
                + where, args, DbAccessor::readVideo);
    }

    public Video getVideo(String id) {
        // The id is bound as given; null is returned when no row has it.
        List<Video> list = videos("id = ?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The saved videos of the subject and edition.
     */
    public List<Video> getVideosByLevel(int course, int carType) {
        // Exactly the edition given, unlike the question queries' bit test.
        return videos("course = ? AND car_type = ?", arg(course), arg(carType));
    }

    /**
     * The saved videos of the subject that belong to other editions.
     */
    public List<Video> countQuestionsPerCourse(int course, int carType) {
        // Same course, every other edition.
        return videos("course = ? AND car_type != ?", arg(course), arg(carType));
    }

    /**
     * Saves the videos, keeping the download state of those already saved.
     */
    public void insertVideos(List<Video> list) {
        SQLiteDatabase db = db();
        for (Video v : list) {
            // Read before the write because CONFLICT_REPLACE deletes the old row and inserts a new
            // one, which would otherwise lose the stored status.
            Video old = getVideo(v.getId());
            ContentValues values = new ContentValues();
            values.put("id", v.getId());
            values.put("title", v.getTitle());
            values.put("video_pic", v.getVideoPic());
            values.put("video_url", v.getVideoUrl());
            values.put("filesize", v.getFilesize());
            values.put("city_id", v.getCityId());
            values.put("school_id", v.getSchoolId());
            values.put("school_name", v.getSchoolName());
            values.put("describe_url", v.getDescribeUrl());
            values.put("video_info", v.getVideoInfo());
            values.put("is_official", v.getIsOfficial());
            values.put("online_play", v.getOnlinePlay());
            values.put("course", v.getCourse());
            values.put("car_type", v.getCarType());
            values.put("tid", v.getTid());
            values.put("admires_num", v.getAdmiresNum());
            values.put("play_num", v.getPlayNum());
            values.put("posts", v.getPosts());
            // A video saved before keeps its local status; a new one takes the status it came
            // with.
            values.put("status", old != null ? old.getStatus() : v.getStatus());
            // One row per id: a second save of the same id replaces the first.
            db.insertWithOnConflict("dt_video", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void updateVideoStatus(String id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // An id with no row changes nothing.
        db().update("dt_video", values, "id = ?", new String[]{id});
    }

    public void deleteVideo(String id) {
        db().delete("dt_video", "id = ?", new String[]{id});
    }

    /* ------------------------------ location and notices ------------------------------ */

    public void saveCityLocation(CityLocation loc) {
        ContentValues values = new ContentValues();
        values.put("province", loc.province);
        values.put("city", loc.city);
        values.put("district", loc.district);
        values.put("citycode", loc.cityCode);
        values.put("lat", loc.lat);
        values.put("lng", loc.lng);
        // A created of 0 or less is replaced by the current time in seconds.
        values.put("created", loc.created > 0 ? loc.created : now());
        db().insert("geo_session", null, values);
    }

    /**
     * The latest announcement whose time has come, or null.
     */
    public LocalMessage getAnnouncement() {
        // Announcements with a future stime are held back until their time; among the rest the
        // latest wins.
        return first("SELECT id, title, content, url, stime FROM local_msg WHERE stime <= ? ORDER BY stime DESC LIMIT 1",
                new String[]{arg(now())}, c -> {
                    LocalMessage msg = new LocalMessage();
                    msg.id = c.getInt(0);
                    msg.title = c.getString(1);
                    msg.content = c.getString(2);
                    msg.url = c.getString(3);
                    msg.stime = c.getLong(4);
                    return msg;
                });
    }

    /**
     * Keeps the announcements of the server's list, a row per id, but those up to the last one
     * shown (markAnnouncementShown dropped them).
     */
    public void saveAnnouncements(List<Announcement> list) {
        // The pref is divided by 1000 to compare with stime in seconds: 7,200,000 read from it
        // becomes 7,200.
        long shown = PrefsProvider.getSettingsPrefs().getLong(SettingsPrefs.lastLocalMsgTimeKey, 0L) / 1000;
        for (Announcement item : list) {
            // Only announcements newer than the last one shown are kept, so those dropped by
            // markAnnouncementShown are not stored again.
            if (item.stime > shown) {
                ContentValues values = new ContentValues();
                values.put("id", item.id);
                values.put("title", item.title);
                values.put("content", item.content);
                values.put("url", item.url);
                values.put("stime", item.stime);
                // One row per id: a newer copy of an announcement replaces the old one.
                db().insertWithOnConflict("local_msg", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    /**
     * Drops the announcements up to the one shown, so each is shown once.
     */
    public void markAnnouncementShown(long stime) {
        // Deletes every announcement up to and including that stime, so getAnnouncement moves on
        // to later ones.
        db().delete("local_msg", "stime <= ?", new String[]{arg(stime)});
    }
}
