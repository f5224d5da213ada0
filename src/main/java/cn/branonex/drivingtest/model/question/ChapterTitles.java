package cn.branonex.drivingtest.model.question;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DrivingTestDbHelper;
import cn.branonex.drivingtest.model.SubjectLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Chapter titles (dt_chapter) and the groups of special practice, drawn from the question bank:
 * by question type, by kind of media, the multiple-choice and the disputed questions.
 */
public class ChapterTitles {

    /** Disputed questions (answers differ between regions) of subject 1 and subject 4. */
    public static final Set<Integer> km1zhengyi = Collections.unmodifiableSet(new HashSet<Integer>(Arrays.asList(1009)));
    public static final Set<Integer> km4zhengyi = Collections.unmodifiableSet(new HashSet<Integer>(Arrays.asList(4009)));

    /** Questions with picture options that are still shown as a list rather than a grid. */
    private static final Set<Integer> IMAGE_OPTIONS_IN_LIST = Collections.emptySet();

    private static SQLiteDatabase db() {
        return DrivingTestDbHelper.getInstance(CustomApplication.getInstance()).getReadableDatabase();
    }

    private static int certType(int certType) {
        return certType > 0 ? certType : 1;
    }

    public static boolean shouldDisplayImageOptionInListMode(int course, int questionId) {
        return IMAGE_OPTIONS_IN_LIST.contains(questionId);
    }

    /**
     * The chapter's title for the subject (course) and licence edition, or "第N章" when the bank has
     * none.
     */
    public static String getChapterTitle(int chapter, int course, int certType) {
        Cursor c = db().rawQuery("SELECT title FROM dt_chapter WHERE chapter = ? AND course = ? AND cert_type & ? > 0 LIMIT 1",
                new String[]{String.valueOf(chapter), String.valueOf(course), String.valueOf(certType(certType))});
        try {
            if (c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        } finally {
            c.close();
        }
        return "第" + chapter + "章";
    }

    /**
     * The chapter's position (from 1) among the subject's chapters.
     */
    public static int getChapterIndex(int chapter, int course, int certType) {
        Cursor c = db().rawQuery("SELECT count(*) FROM dt_chapter WHERE chapter <= ? AND course = ? AND cert_type & ? > 0",
                new String[]{String.valueOf(chapter), String.valueOf(course), String.valueOf(certType(certType))});
        try {
            int index = c.moveToFirst() ? c.getInt(0) : 0;
            return index > 0 ? index : chapter;
        } finally {
            c.close();
        }
    }

    /**
     * The group of the subject's questions matching the condition, or null when there are none.
     */
    private static ClassificationPracticeModel group(String title, int carType, SubjectLevel subject, String where, String... args) {
        String[] all = new String[args.length + 2];
        all[0] = String.valueOf(certType(carType));
        all[1] = String.valueOf(subject.databaseValue());
        System.arraycopy(args, 0, all, 2, args.length);
        Cursor c = db().rawQuery("SELECT question_id FROM dt_question WHERE cert_type & ? > 0 AND course = ? AND " + where
                + " ORDER BY chapter, question_id", all);
        List<String> ids = new ArrayList<String>();
        try {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        if (ids.isEmpty()) {
            return null;
        }
        return new ClassificationPracticeModel(title, android.text.TextUtils.join(",", ids), ids.size());
    }

    /**
     * The special-practice groups: by question type and by kind of media, the empty ones left out.
     */
    public static ArrayList<ClassificationPracticeModel> getDataList(SubjectLevel subject, int carType) {
        ArrayList<ClassificationPracticeModel> list = new ArrayList<ClassificationPracticeModel>();
        ClassificationPracticeModel[] groups = {
                group("判断题", carType, subject, "type = ?", "0"),
                group("单选题", carType, subject, "type = ?", "1"),
                group("文字题", carType, subject, "media_type = ?", "0"),
                group("图片题", carType, subject, "media_type = ?", "1"),
                group("动画题", carType, subject, "media_type = ?", "2"),
        };
        for (ClassificationPracticeModel group : groups) {
            if (group != null) {
                list.add(group);
            }
        }
        return list;
    }

    public static ClassificationPracticeModel getMultiList(int carType, SubjectLevel subject) {
        return group("多选题", carType, subject, "type = ?", "2");
    }

    public static ClassificationPracticeModel getDisputeList(int carType, SubjectLevel subject) {
        Set<Integer> ids = subject == SubjectLevel.Subject_4 ? km4zhengyi : km1zhengyi;
        StringBuilder in = new StringBuilder();
        String[] args = new String[ids.size()];
        int i = 0;
        for (Integer id : ids) {
            in.append(i == 0 ? "?" : ",?");
            args[i++] = String.valueOf(id);
        }
        return group("争议题", carType, subject, "question_id IN (" + in + ")", args);
    }
}
