/*
 * Groups VipLesson objects and derives chapter-level values from them: finished state, lesson and
 * question counts, the combined id list and a progress label. Every method treats a null lessons
 * list as having no lessons.
 */
package cn.branonex.drivingtest.model.vip;

import android.text.TextUtils;

import cn.branonex.drivingtest.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class VipChapter {
    public int level;
    public int mAnsweredQuestionCount;
    public List<VipLesson> lessons;

    public VipChapter() {
        level = 0;
        mAnsweredQuestionCount = 0;
    }

    /**
     * A null list gives false, but an empty list gives true because no lesson fails the check.
     */
    public boolean isFinished() {
        if (lessons == null) {
            return false;
        }
        for (VipLesson lesson : lessons) {
            if (!lesson.isFinished()) {
                return false;
            }
        }
        return true;
    }

    public int getLessonCount() {
        return lessons == null ? 0 : lessons.size();
    }

    public int getQuestionCount() {
        int ret = 0;
        if (lessons != null) {
            for (VipLesson lesson : lessons) {
                ret += lesson.getSize();
            }
        }

        return ret;
    }

    /**
     * Builds a new list on each call, with ids in lesson order and duplicates kept; lessons whose
     * ids are null are skipped.
     */
    public List<String> getQuestions() {
        List<String> ids = new ArrayList<>();
        if (lessons != null) {
            for (VipLesson lesson : lessons) {
                if (lesson.ids != null) {
                    ids.addAll(lesson.ids);
                }
            }
        }

        return ids;
    }

    /**
     * Counts lessons whose isFinished field is set; with 3 lessons of which 2 are finished, it
     * passes "2", "/" and "3" to TextHelper.joinStrings.
     */
    public String getProgress() {
        int total = getLessonCount(), progress = 0;
        if (lessons != null && lessons.size() > 0) {
            for (VipLesson lesson : lessons) {
                if (lesson.isFinished) progress++;
            }
        }

        return TextHelper.joinStrings("" + progress, "/", "" + total);
    }

    public String getLesson(int index) {
        // Gives null for a null list, an index outside 0 to size minus 1, or a lesson with null
        // ids; otherwise joins that lesson's ids, so ids 12 and 34 give "12,34".
        return (lessons == null || index < 0 || index >= lessons.size() || lessons.get(index).ids == null) ? null : TextUtils.join(",", lessons.get(index).ids);
    }

    public boolean isLast(int index) {
        return lessons != null && index == (lessons.size() - 1);
    }

}
