/*
 * A process-wide singleton loads the membership from preferences when it is built, replaces it
 * with the server's copy in syncVipInfoWithCallback, and writes it back through saveVipInfo after
 * local changes. Progress for the selected subject (examType) is read through
 * getCurrentCourseInfo, which creates an empty record when none exists. getLessons builds the
 * stage and lesson lists from the local question database and caches them until the subject, the
 * city or the membership changes. refreshAnsweredCounts then marks each lesson against the
 * answered-id set.
 */
package cn.branonex.drivingtest.vip;

import android.database.Cursor;
import android.text.TextUtils;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DrivingTestDbHelper;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.vip.VipChapter;
import cn.branonex.drivingtest.model.vip.VipLesson;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.VipPracticePrefs;

import com.android.volley.VolleyError;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The VIP course of subject 1 or 4: the membership as the server reports it (only the server's
 * answer makes a user VIP), and the course's five stages. Stage n holds the subject's questions
 * of the city's bank (as DbAccessor.getQuestionCounts counts it) of difficulty n + 1, in lessons
 * of LESSON_SIZE; a question counts as done once answered in the course. The membership is kept
 * in VipPracticePrefs between starts.
 */
public class VipExamManager {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Stage indices run from 0 to STAGE_COUNT - 1, and getCurrentStage and setCurrentStage clamp
     * to that range.
     */
    public static final int STAGE_COUNT = 5;
    /**
     * Questions per lesson. The last lesson of a stage holds the remainder, so 23 questions give
     * lessons of 10, 10 and 3.
     */
    public static final int LESSON_SIZE = 10;
    /** Questions of a stage test. */
    public static final int STAGE_TEST_SIZE = 50;

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile VipExamManager instance;

    private VipMembership vipInfo;
    /**
     * A SubjectLevel value that defaults to subject 1. Any value other than subject 4 reads and
     * writes course1_info.
     */
    private int examType = SubjectLevel.Subject_1.value();
    /**
     * Cached result of getLessons, where null means it is rebuilt on the next call. It is cleared
     * when the subject changes or the membership is replaced.
     */
    private List<VipChapter> lessons;
    /** The city (getEffectiveCityId) whose bank the lessons were drawn from. */
    private String lessonsCity;

    public static VipExamManager getInstance() {
        if (instance == null) {
            synchronized (VipExamManager.class) {
                if (instance == null) {
                    instance = new VipExamManager();
                }
            }
        }
        return instance;
    }

    /**
     * Restores the membership last written by saveVipInfo, so isVip can answer before the first
     * sync. A missing or empty string leaves vipInfo null.
     */
    private VipExamManager() {
        String json = PrefsProvider.getVipPracticePrefs().getString(VipPracticePrefs.LAST_VIP_USER_SUBJECT_INFO, null);
        if (!TextUtils.isEmpty(json)) {
            setVipInfo(GsonHelper.getGsonInstance().fromJson(json, VipMembership.class));
        }
    }

    /**
     * Calls initSet on each course's progress record that is present, then clears the lesson cache
     * so the next getLessons rebuilds it.
     */
    private void setVipInfo(VipMembership info) {
        vipInfo = info;
        if (info != null) {
            if (info.course1_info != null) {
                info.course1_info.initSet();
            }
            if (info.course4_info != null) {
                info.course4_info.initSet();
            }
        }
        lessons = null;
    }

    public VipMembership getVipInfo() {
        return vipInfo;
    }

    /**
     * A member whose membership has not expired and may be used on this device.
     */
    public boolean isVip() {
        return vipInfo != null && vipInfo.is_vip == 1 && vipInfo.expired == 0 && vipInfo.device_can_use == 1;
    }

    /**
     * Writes the membership as JSON under the same key the constructor reads, or passes null when
     * there is none.
     */
    public void saveVipInfo() {
        PrefsProvider.getVipPracticePrefs().putString(VipPracticePrefs.LAST_VIP_USER_SUBJECT_INFO,
                vipInfo == null ? null : GsonHelper.getGsonInstance().toJson(vipInfo));
    }

    /**
     * Asks the server for the membership; the callback (may be null) hears how it went.
     */
    public void syncVipInfoWithCallback(final Callback callback) {
        ApiRequests.addToRequestQueue(ApiRequests.getVipUserInfo(PrefsProvider.getSettingsPrefs().getCertType(),
                new ResponseListener<DataResponse2<VipMembership>>() {
                    @Override
                    public void onResponse(DataResponse2<VipMembership> response) {
                        // Only code 1 with data counts as success. The new membership replaces the
                        // old one and is saved before the callback runs.
                        if (response != null && response.getCode() == 1 && response.getData() != null) {
                            setVipInfo(response.getData());
                            saveVipInfo();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // A network error also ends in onFailure and leaves the stored membership
                        // as it was.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }), "vip_user_info");
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int subject) {
        // A different subject drops the lesson cache, because lessons are built per course.
        // Setting the same subject keeps the cache.
        if (examType != subject) {
            lessons = null;
        }
        examType = subject;
    }

    private int course() {
        // Turns examType into the value of the course column used in the dt_question query.
        return SubjectLevel.fromValue(examType).databaseValue();
    }

    /**
     * The course's progress (stage, answered ids, scores), or null without membership data.
     */
    public VipMembership.ExamProgress getCurrentCourseInfo() {
        if (vipInfo == null) {
            return null;
        }
        // Subject 4 uses course4_info and every other value uses course1_info. A missing record is
        // created and attached to vipInfo, so later saves include it.
        VipMembership.ExamProgress progress = examType == SubjectLevel.Subject_4.value() ? vipInfo.course4_info : vipInfo.course1_info;
        if (progress == null) {
            progress = new VipMembership.ExamProgress();
            if (examType == SubjectLevel.Subject_4.value()) {
                vipInfo.course4_info = progress;
            } else {
                vipInfo.course1_info = progress;
            }
        }
        return progress;
    }

    public int getCurrentStage() {
        VipMembership.ExamProgress progress = getCurrentCourseInfo();
        // Clamps the stored stage into 0..4, so a stored 7 reads as 4 and -1 as 0. Without
        // membership data the stage is 0.
        return progress == null ? 0 : Math.max(0, Math.min(progress.stage, STAGE_COUNT - 1));
    }

    public void setCurrentStage(int stage) {
        VipMembership.ExamProgress progress = getCurrentCourseInfo();
        if (progress != null) {
            progress.stage = Math.max(0, Math.min(stage, STAGE_COUNT - 1));
        }
    }

    public void advanceStageLocal() {
        // At the last stage the clamp keeps 4 + 1 at 4, so advancing there changes nothing but
        // still saves.
        setCurrentStage(getCurrentStage() + 1);
        saveVipInfo();
    }

    /**
     * Moves to the next stage and tells the server.
     */
    public void advanceStage() {
        // The local change and save come first, so the upload that follows sends the stage that
        // was already raised.
        advanceStageLocal();
        saveCurrentStage();
    }

    public void saveCurrentStage() {
        VipMembership.ExamProgress progress = getCurrentCourseInfo();
        if (progress == null) {
            return;
        }
        // Sends the stage and the answered ids. The empty listener ignores the reply, so the local
        // state never depends on it.
        ApiRequests.addToRequestQueue(ApiRequests.saveVipStage(PrefsProvider.getSettingsPrefs().getCertType(), examType,
                progress.stage, progress.question_ids, new ResponseListener<DataResponse2<String>>() {
                    @Override
                    public void onResponse(DataResponse2<String> response) {
                    }
                }), "vip_save_stage");
    }

    /**
     * Records the question as done; true when it was not done before.
     */
    public boolean addQuestionId(String questionId) {
        VipMembership.ExamProgress progress = getCurrentCourseInfo();
        if (progress == null) {
            return false;
        }
        // Only a newly added id causes a save, so answering the same question again writes
        // nothing.
        boolean added = progress.addQuestionId(questionId);
        if (added) {
            saveVipInfo();
        }
        return added;
    }

    public boolean hasQuestionId(String questionId) {
        VipMembership.ExamProgress progress = getCurrentCourseInfo();
        return progress != null && progress.isHasQuestionId(questionId);
    }

    public void removeQuestionIds(List<String> ids) {
        VipMembership.ExamProgress progress = getCurrentCourseInfo();
        if (progress != null) {
            // Unlike addQuestionId, this does not call saveVipInfo, so the removal is stored only
            // by a later save.
            progress.removeQuestionId(ids);
        }
    }

    private List<String> stageQuestionIds(int stage) {
        List<String> ids = new ArrayList<String>();
        // cert_type is matched as a bit mask against the setting (at least 1), so a question
        // tagged for several licence types matches any of them. Rows with city_id 0 are included
        // for every city. difficulty is stage + 1, and ordering by chapter and then id gives the
        // same lesson contents on each build.
        Cursor c = DrivingTestDbHelper.getInstance(CustomApplication.getInstance()).getReadableDatabase().rawQuery(
                "SELECT question_id FROM dt_question WHERE cert_type & ? > 0 AND (city_id = 0 OR city_id = ?) AND course = ? AND difficulty = ? ORDER BY chapter, question_id",
                new String[]{String.valueOf(Math.max(1, PrefsProvider.getSettingsPrefs().getCertType())), String.valueOf(PrefsProvider.getSettingsPrefs().getEffectiveCityId()),
                        String.valueOf(course()), String.valueOf(stage + 1)});
        // The cursor is closed in finally, so it is released even if reading a row throws.
        try {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    /**
     * The course's stages, each split into lessons.
     */
    public List<VipChapter> getLessons() {
        String city = PrefsProvider.getSettingsPrefs().getEffectiveCityId();
        // Rebuilds when the cache was cleared or the effective city has changed since the last
        // build, because the question bank differs by city.
        if (lessons == null || !TextUtils.equals(city, lessonsCity)) {
            List<VipChapter> chapters = new ArrayList<VipChapter>();
            for (int stage = 0; stage < STAGE_COUNT; stage++) {
                VipChapter chapter = new VipChapter();
                chapter.level = stage;
                chapter.lessons = new ArrayList<VipLesson>();
                List<String> ids = stageQuestionIds(stage);
                // Steps through the ids by LESSON_SIZE, capping the subList end at the size. Each
                // slice is copied so every lesson owns its own list.
                for (int i = 0; i < ids.size(); i += LESSON_SIZE) {
                    VipLesson lesson = new VipLesson();
                    lesson.ids = new ArrayList<String>(ids.subList(i, Math.min(ids.size(), i + LESSON_SIZE)));
                    chapter.lessons.add(lesson);
                }
                chapters.add(chapter);
            }
            lessons = chapters;
            lessonsCity = city;
        }
        // Counts are refreshed on every call, even when the cache is used, because answers may
        // have been added since the last call.
        refreshAnsweredCounts();
        return lessons;
    }

    /**
     * Counts the done questions of each lesson and stage again.
     */
    public void refreshAnsweredCounts() {
        if (lessons == null) {
            return;
        }
        VipMembership.ExamProgress progress = getCurrentCourseInfo();
        for (VipChapter chapter : lessons) {
            chapter.mAnsweredQuestionCount = 0;
            for (VipLesson lesson : chapter.lessons) {
                int answered = 0;
                for (String id : lesson.ids) {
                    // Without a progress record every count stays 0.
                    if (progress != null && progress.getQuestionIdSet().contains(id)) {
                        answered++;
                    }
                }
                lesson.answer_count = answered;
                // A lesson is finished when its answered count equals lesson.getSize().
                lesson.isFinished = answered == lesson.getSize();
                chapter.mAnsweredQuestionCount += answered;
            }
        }
    }

    public VipChapter getCurrentLessonGroup() {
        List<VipChapter> chapters = getLessons();
        int stage = getCurrentStage();
        // getLessons always builds STAGE_COUNT chapters and the stage is clamped below that, so a
        // chapter is returned.
        return stage < chapters.size() ? chapters.get(stage) : null;
    }

    /**
     * Questions of the whole course.
     */
    public int getQuestionCount() {
        int count = 0;
        for (VipChapter chapter : getLessons()) {
            count += chapter.getQuestionCount();
        }
        return count;
    }

    public int getRemainingCount() {
        int answered = 0;
        for (VipChapter chapter : getLessons()) {
            answered += chapter.mAnsweredQuestionCount;
        }
        // Whole-course questions minus answered ones, so 120 questions with 35 answered gives 85.
        return Math.max(0, getQuestionCount() - answered);
    }

    /**
     * STAGE_TEST_SIZE questions of the stages reached so far, at random, as a comma-separated list.
     */
    public String buildRandomQuestionIds() {
        List<String> ids = new ArrayList<String>();
        // Covers stages 0 through the current one inclusive, and queries the database again
        // instead of using the lesson cache.
        for (int stage = 0; stage <= getCurrentStage(); stage++) {
            ids.addAll(stageQuestionIds(stage));
        }
        Collections.shuffle(ids);
        // With fewer ids than STAGE_TEST_SIZE, all of them are returned in shuffled order.
        return TextUtils.join(",", ids.subList(0, Math.min(STAGE_TEST_SIZE, ids.size())));
    }
}
