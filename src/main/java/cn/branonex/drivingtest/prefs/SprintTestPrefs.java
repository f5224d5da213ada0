/*
 * Stores each user's sprint-exam state in "drivingtest_sprint_test_preferences": whether the
 * sprint module is open, the exam times for subjects one and four, the chosen question ids, the
 * pass flags, how many times a dialog was put off, a VIP ad count and the need-exam-time flags.
 * Every key starts with the current user id from UserInfoPrefs. The question-id keys also include
 * the cert type from SettingsPrefs, so switching account or licence type reads and writes a
 * different set of values. The Subject* and share methods near the end are alternate names; most
 * of them forward to the Course* methods and so share their keys.
 */
package cn.branonex.drivingtest.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.drivingtest.app.CustomApplication;

/**
 * 冲刺试卷的设置类
 */
public class SprintTestPrefs extends SelectedPhotos {

    /**
     * The file name. PREFS_NAME_KEY below is only a prefix for the keys inside this file.
     */
    private static String prefsName = "drivingtest_sprint_test_preferences";
    private static final String PREFS_NAME_KEY = "SPRINTTESTPREFERENCES";
    /**
     * Each constant holds only the common part of a key; the methods put the user id (and
     * sometimes the cert type) in front of it at every call.
     */
    private static final String IS_OPEN_KEY = PREFS_NAME_KEY + "_IS_OPEN";// 当前用户是否打开了冲刺考试
    private static final String COURSE_ONE_EXAM_TIME_KEY = PREFS_NAME_KEY + "_COURSEONE_EXAM_TIME";// 科目一的考试的时间
    private static final String COURSE_FOUR_EXAM_TIME_KEY = PREFS_NAME_KEY + "_COURSEFOUR_EXAM_TIME";// 科目四的考试的时间
    private static final String COURSE_ONE_QUESTION_IDS_KEY = PREFS_NAME_KEY + "_COURSEONE_QUESTION_IDS";// 科目一数据
    private static final String COURSE_FOUR_QUESTION_IDS_KEY = PREFS_NAME_KEY + "_COURSEFOUR_QUESTION_IDS";// 科目四数据
    private static final String COURSE_ONE_PASS_KEY = PREFS_NAME_KEY + "_COURSEONE_ISPASSEXAMORFAILEXAM";// 科目一是否合格
    private static final String COURSE_FOUR_PASS_KEY = PREFS_NAME_KEY + "_COURSEFOUR_ISPASSEXAMORFAILEXAM";// 科目四是否合格
    private static final String SHOW_DIALOG_COUNT_KEY = PREFS_NAME_KEY + "_PREFE_SHOWDIALOGCOUNT";// 用户已经点击的稍后设置按钮的次数
    
    @Override
    public SharedPreferences getPrefs() {
        return CustomApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
    
    /***
     * 是否打开冲刺模块
     */
    public int getIsOpen() {
        // For example, user id 7 reads "7SPRINTTESTPREFERENCES_IS_OPEN". The result is 0 when
        // nothing has been stored for that user, which includes any new account.
        return getInt(PrefsProvider.getUserInfoPrefs().getUserId()+IS_OPEN_KEY, 0);
    }
    
    /**
     * 设置是否打开冲刺模块
     * @param isopen 是否打开冲刺模块
     */
    public void setIsOpen(int isopen) {
        // The user id is looked up at the time of writing, so the value belongs to whoever is
        // current then; a later account switch does not carry it over.
        putInt(PrefsProvider.getUserInfoPrefs().getUserId()+IS_OPEN_KEY, isopen);
    }

    /**
     * 获取科目一的考试时间
     */
    public long getCourseOneExamTime() {
        // 0 when no time has been stored for the current user.
        return getLong(PrefsProvider.getUserInfoPrefs().getUserId()+COURSE_ONE_EXAM_TIME_KEY, 0);
    }
    
    /**
     * 设置科目一的考试时间
     */
    public void setCourseOneExamTime(long time) {
        putLong(PrefsProvider.getUserInfoPrefs().getUserId()+COURSE_ONE_EXAM_TIME_KEY, time);
    }
    
    /***
     * 获取科目四的考试时间
     */
    public long getCourseFourExamTime() {
        return getLong(PrefsProvider.getUserInfoPrefs().getUserId()+COURSE_FOUR_EXAM_TIME_KEY, 0);
    }
    
    /***
     * 设置科目四的考试时间
     */
    public void setCourseFourExamTime(long time) {
        putLong(PrefsProvider.getUserInfoPrefs().getUserId()+COURSE_FOUR_EXAM_TIME_KEY, time);
    }
    
    /**
     * 获取科目一的习题的ID
     */
    public String getCourseOneQuestionIds() {
        // For example, user id 7 with cert type "C1" reads
        // "7C1SPRINTTESTPREFERENCES_COURSEONE_QUESTION_IDS". The result is "" when no ids are
        // stored for that user and licence type.
        return getString(PrefsProvider.getUserInfoPrefs().getUserId()+PrefsProvider.getSettingsPrefs().getCertType()+COURSE_ONE_QUESTION_IDS_KEY, "");
    }
    
    /**
     * 设置科目一的习题的ID
     */
    public void setCourseOneQuestionIds(String ids) {
        // The write must use exactly the same key composition as getCourseOneQuestionIds, or the
        // stored ids can never be read back.
        putString(PrefsProvider.getUserInfoPrefs().getUserId()+PrefsProvider.getSettingsPrefs().getCertType()+COURSE_ONE_QUESTION_IDS_KEY, ids);
    }
    
    /**
     * 获取科目四的习题ID
     */
    public String getCourseFourQuestionIds() {
        // Same key scheme as subject one, with the COURSEFOUR suffix, so the two subjects never
        // share ids.
        return getString(PrefsProvider.getUserInfoPrefs().getUserId()+PrefsProvider.getSettingsPrefs().getCertType() +COURSE_FOUR_QUESTION_IDS_KEY, "");
    }
    
    /***
     * 设置科目四的习题ID
     */
    public void setCourseFourQuestionIds(String ids) {
        putString(PrefsProvider.getUserInfoPrefs().getUserId()+PrefsProvider.getSettingsPrefs().getCertType() +COURSE_FOUR_QUESTION_IDS_KEY, ids);
    }
    
    /**
     * 科目一是否通过了冲刺考试
     */
    public boolean isCourseOnePassed() {
        // false when not stored. The isSubject1ResultReported alias reads this same key.
        return getBoolean(PrefsProvider.getUserInfoPrefs().getUserId()+COURSE_ONE_PASS_KEY, false);
    }
    
    /**
     * 是否通过了科目一的冲刺考试
     */
    public void setCourseOnePassed(boolean isPassed) {
        putBoolean(PrefsProvider.getUserInfoPrefs().getUserId()+COURSE_ONE_PASS_KEY, isPassed);
    }
    
    /**
     * 是否通过了科目四的冲刺考试
     */
    public boolean isCourseFourPassed() {
        // false when not stored; isSubject4ResultReported reads this same key.
        return getBoolean(PrefsProvider.getUserInfoPrefs().getUserId()+COURSE_FOUR_PASS_KEY, false);
    }
    
    /**
     * 是否通过了科目四的冲刺考试
     */
    public void setCourseFourPassed(boolean isPassed) {
        putBoolean(PrefsProvider.getUserInfoPrefs().getUserId()+COURSE_FOUR_PASS_KEY, isPassed);
    }
    
    /**
     * 获取已经点击了几次稍后设置按钮
     * @return 点击稍后设置按钮的次数
     */
    public int getShowDialogCount() {
        // Per user, and 0 for a user who has never put the dialog off.
        return getInt(PrefsProvider.getUserInfoPrefs().getUserId()+SHOW_DIALOG_COUNT_KEY, 0);
    }
    
    /**
     * 设置已经点击了几次稍后设置按钮
     */
    public void setShowDialogCount(int showCount) {
        
        // The count is stored exactly as passed in; any increment is a read-then-write done by the
        // caller.
        putInt(PrefsProvider.getUserInfoPrefs().getUserId()+SHOW_DIALOG_COUNT_KEY, showCount);
    }

    /**
     * These keys follow the same per-user scheme as the constants above; they are not tied to the
     * cert type.
     */
    private static final String COURSE_ONE_NEED_EXAM_TIME_KEY = PREFS_NAME_KEY + "_COURSEONE_NEED_EXAM_TIME";
    private static final String COURSE_FOUR_NEED_EXAM_TIME_KEY = PREFS_NAME_KEY + "_COURSEFOUR_NEED_EXAM_TIME";
    private static final String VIP_AD_COUNT_KEY = PREFS_NAME_KEY + "_VIP_AD_COUNT";

    // The names that the sprint screens use for the values above (exam times in seconds).

    public long getSubject1ExamTime() {
        return getCourseOneExamTime();
    }

    public void setSubject1ExamTime(long time) {
        setCourseOneExamTime(time);
    }

    public long getSubject4ExamTime() {
        return getCourseFourExamTime();
    }

    public void setSubject4ExamTime(long time) {
        setCourseFourExamTime(time);
    }

    /**
     * There is no separate date key: this returns the same stored value as getCourseOneExamTime.
     */
    public long getSubject1ExamDate() {
        return getCourseOneExamTime();
    }

    public long getSubject4ExamDate() {
        return getCourseFourExamTime();
    }

    /**
     * The sprint ids and the stored question ids are one value under one key, scoped to user and
     * cert type.
     */
    public String getSubject1SprintIds() {
        return getCourseOneQuestionIds();
    }

    public void setSubject1SprintIds(String ids) {
        setCourseOneQuestionIds(ids);
    }

    public String getSubject4SprintIds() {
        return getCourseFourQuestionIds();
    }

    public void setSubject4SprintIds(String ids) {
        setCourseFourQuestionIds(ids);
    }

    /**
     * Reads the same key as getSubject1SprintIds; no separate done list is stored here.
     */
    public String getSubject1DoneQuestions() {
        return getCourseOneQuestionIds();
    }

    public String getSubject4DoneQuestions() {
        return getCourseFourQuestionIds();
    }

    /** Whether the user has told the result (pass or fail) of the real exam. */
    public boolean isSubject1ResultReported() {
        // Shares its stored value with isCourseOnePassed, so setting either name changes what both
        // return.
        return isCourseOnePassed();
    }

    public void setSubject1ResultReported(boolean reported) {
        setCourseOnePassed(reported);
    }

    public boolean isSubject4ResultReported() {
        return isCourseFourPassed();
    }

    /**
     * Writes the same key as setCourseFourPassed.
     */
    public void setSubject4ResultReported(boolean reported) {
        setCourseFourPassed(reported);
    }

    /** Whether the exam date still has to be asked for. */
    public void setSubject1NeedExamTime(boolean need) {
        // Written as userId followed by "SPRINTTESTPREFERENCES_COURSEONE_NEED_EXAM_TIME", so the
        // flag is per user only.
        putBoolean(PrefsProvider.getUserInfoPrefs().getUserId() + COURSE_ONE_NEED_EXAM_TIME_KEY, need);
    }

    public void setSubject4NeedExamTime(boolean need) {
        putBoolean(PrefsProvider.getUserInfoPrefs().getUserId() + COURSE_FOUR_NEED_EXAM_TIME_KEY, need);
    }

    public int getVipAdCount() {
        // Per user; 0 until a count has been stored.
        return getInt(PrefsProvider.getUserInfoPrefs().getUserId() + VIP_AD_COUNT_KEY, 0);
    }

    public void setVipAdCount(int count) {
        putInt(PrefsProvider.getUserInfoPrefs().getUserId() + VIP_AD_COUNT_KEY, count);
    }

    /** A share opens the sprint: the value getIsOpen reads. */
    public void setShareStatus(int status) {
        setIsOpen(status);
    }
}
