/*
 * Runs a VIP lesson practice, one lesson of question ids at a time, taken from VipExamManager's
 * current lesson group, with no answer card, auto-advance or statistics. The answered state
 * follows the ids VipExamManager has stored: loadQuestions marks those questions answered with
 * their real answers and clears any others. Each answer is written to QuestionRepository and
 * counted. When none are left unanswered, a dialog offers wrong-question review, the stage test
 * after the last lesson, or the next lesson. finishPractice, and back after at least one answer,
 * first save the VIP progress through resetPractice.
 */
package cn.branonex.drivingtest.ui.question.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.learn.LearnPlanStore;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.model.vip.VipChapter;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.question.AbstractPracticeActivity;
import cn.branonex.drivingtest.ui.question.QuestionRepository;
import cn.branonex.drivingtest.ui.question.WrongQuestionPracticeActivity;
import cn.branonex.drivingtest.ui.question.adapter.ChapterSheetAdapter;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.vip.VipExamManager;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP课程练习
 */
public class VipSubjectPracticeActivity extends AbstractPracticeActivity {

    /**
     * "position" is the lesson index inside the current lesson group.
     */
    public static void start(Context context, String ids, int subject, int position) {
        Intent intent = new Intent(context, VipSubjectPracticeActivity.class);
        intent.putExtra("ids", ids);
        intent.putExtra("subject", subject);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private static final int REQUEST_CONTINUE = 20; // 继续练习

    private static final int REQUEST_STAGE_TEST = 30; // 阶段测试

    private static final int REQUEST_WRONG_REVIEW = 40; // 错题复习

    /**
     * Id string of the lesson being practised; readIntentExtras and the continue dialog replace it
     * with the group's lesson.
     */
    private String lessonIds;
    private int lessonPosition;

    private VipChapter lessons;

    /**
     * Ids of the questions handled in this session; they are kept without duplicates and removed
     * from VipExamManager by the reset at request code 10.
     */
    private List<String> recordedIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_practice", "vip课程练习");

        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        lessonIds = getStringFromBundle("ids");
        lessonPosition = getIntFromBundle("position");
        // When a current lesson group exists, its lesson at the given position overrides the "ids"
        // extra.
        lessons = VipExamManager.getInstance().getCurrentLessonGroup();

        if (lessons != null) {
            lessonIds = lessons.getLesson(lessonPosition);
        }
    }

    @Override
    public void onAnswerRecorded(boolean isRight) {
        refreshPracticeState();
        updatePracticeState();
        // The stored answer uses the question's own right flag rather than the isRight parameter.
        QuestionRepository.recordAnswer(getCurrentQuestion().getCourse(),
                getCurrentQuestion().getQuestionId(), getCurrentQuestion().isRight());
        new LearnPlanStore().savePlanNumberObj(1);  // 学车计划：今日做题数
        if (!isRight) {
            QuestionRepository.recordWrongAnswer(getCurrentQuestion().getCourse(),
                    getCurrentQuestion().getQuestionId());
            // wrongTimes serves as this session's wrong-answer count. It decides whether
            // the wrong-question review is offered.
            wrongTimes++;
        } else {
            QuestionRepository.recordRightAnswer(getCurrentQuestion().getCourse(),
                    getCurrentQuestion().getQuestionId());
            rightTimes++;
        }
    }

    @Override
    public void showMessage(boolean isRight, String questionId) {
        super.showMessage(isRight, questionId);
        // Duplicates are skipped, so reopening a question does not add its id twice.
        if (!recordedIds.contains(questionId)) {
            recordedIds.add(questionId);
        }
        // The last question id is saved only when VipExamManager accepts the id; Integer.parseInt
        // throws if the id is not numeric.
        if (VipExamManager.getInstance().addQuestionId(questionId)) {
            PrefsProvider.getVipPracticePrefs().setLastQuestionId(Integer.parseInt(questionId));
        }

        // Wrong answers take priority: review is offered first, then the stage test if this is the
        // group's last lesson, and otherwise the next lesson. showAllowingStateLoss lets the
        // dialog show even after the state has been saved.
        if (unansweredCount == 0) {
            // 提交错题复习
            if (wrongTimes > 0) {
                SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setMessage(String.format("本次练习中错题%s道，现在回顾，印象更深刻喔",
                                wrongTimes))
                        .setTitle("恭喜你完成本课程")
                        .setPositiveButtonText("错题回顾")
                        .setNegativeButtonText("退出")
                        .setRequestCode(REQUEST_WRONG_REVIEW)
                        .showAllowingStateLoss();
            }
            // 阶段测试
            else if (lessons != null && lessons.isLast(lessonPosition)) {
                SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setTitle("恭喜！")
                        .setMessage("恭喜完成所有课时，开始你的阶段测试吧~")
                        .setNegativeButtonText("退出")
                        .setPositiveButtonText("阶段测试")
                        .setRequestCode(REQUEST_STAGE_TEST)
                        .showAllowingStateLoss();
            }
            // 下节课练习
            else {
                SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setTitle("恭喜！")
                        .setMessage("已完成本课时练习，下一课时已为你开启")
                        .setNegativeButtonText("退出")
                        .setPositiveButtonText("继续练习")
                        .setRequestCode(REQUEST_CONTINUE)
                        .showAllowingStateLoss();
            }

        }
    }

    @Override
    public PracticeMode getPracticeMode() {
        return PracticeMode.DTVipSubjectPracticeMode;
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        ArrayList<BisQuestion> questions = QuestionRepository.getQuestions(subject
                .databaseValue(), lessonIds, getPracticeMode());
        if (questions != null) {
            // Each question is flagged as VIP practice, and its answered state is rebuilt from
            // VipExamManager's stored ids.
            for (BisQuestion item : questions) {
                item.isVipPractice = true;
                if (VipExamManager.getInstance().hasQuestionId("" + item.getQuestionId())) {
                    if (recordedIds != null && !recordedIds.contains("" + item.getQuestionId())) {
                        recordedIds.add("" + item.getQuestionId());
                    }
                    // A known id that is not yet answered gets its real answer as the user's
                    // choice; "A,C" splits into ["A","C"].
                    if (!item.isAnswered()) {
                        item.setAnswer(item.getRealAnswer());
                        item.setAnswered(true);
                        item.setChooses(item.getRealAnswer().split(","));
                    }
                } else if (item.isAnswered()) {
                    item.setAnswered(false);
                    item.setChooses(null);
                    item.setRight(false);
                }
            }
        }
        return questions;
    }

    @Override
    public BaseAdapter createSheetAdapter() {
        return new ChapterSheetAdapter(this, questions);
    }

    @Override
    public void scrollToCurrent() {
        // A negative saved position means there is nothing to restore.
        if (this.getSavedPosition() < 0) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(this.getSavedPosition(), false);
        }
    }

    @Override
    public boolean hasAnswerCard() {
        return false;
    }

    @Override
    public int getInitialPosition() {
        // The practice opens at the question whose id was last stored in the VIP preferences.
        return indexOfQuestion(PrefsProvider.getVipPracticePrefs().getLastQuestionId());
    }

    @Override
    public boolean isAutoNext() {
        return false;
    }

    @Override
    public boolean isAcceptablePageChange(int oldPosition, int newPosition) {
        return false;
    }

    @Override
    public boolean isStatisticEnabled() {
        return false;
    }

    @Override
    public void clearRecords() {
        // Clears the stored answer of every question in this lesson, one by one.
        if (questions != null && questions.size() > 0) {
            for (BisQuestion item : questions) {
                QuestionRepository.clearAnswer(subject
                        .databaseValue(), item.getQuestionId());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving halfway with wrong answers offers review first: with 10 questions, 4 unanswered
        // and 2 wrong, the dialog shows instead of going back.
        if (unansweredCount > 0
                && wrongTimes > 0) {
            // 提交错题复习
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setMessage(String.format("本次练习中错题%s道，现在回顾，印象更深刻喔",
                            wrongTimes))
                    .setTitle("小贴士")
                    .setPositiveButtonText("错题回顾")
                    .setNegativeButtonText("退出")
                    .setRequestCode(REQUEST_WRONG_REVIEW)
                    .showAllowingStateLoss();
        } else {
            // Progress is saved only if at least one question has been answered.
            if (questions != null
                    && questions.size() > 0
                    && unansweredCount < questions.size()) {
                resetPractice();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // Each of the three dialogs' "exit" leaves through finishPractice; other codes are
        // ignored.
        switch (requestCode) {
            case REQUEST_CONTINUE:
                finishPractice();
                break;
            case REQUEST_STAGE_TEST:
                finishPractice();
                break;
            case REQUEST_WRONG_REVIEW:
                finishPractice();
                break;
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        switch (requestCode) {
            // Code 10 wipes this session's answers, removes its recorded ids from VipExamManager
            // and clears the saved last question, so the lesson restarts empty.
            case 10:
                resetAnswerRecords();
                refreshQuestionViews();
                if (recordedIds != null && recordedIds.size() > 0) {
                    VipExamManager.getInstance().removeQuestionIds(recordedIds);
                    recordedIds.clear();
                }
                PrefsProvider.getVipPracticePrefs().clearLastQuestionId();
                break;

            // 下一课时
            case REQUEST_CONTINUE: {
                // This moves to the next lesson and saves before reloading; if there is no lesson
                // group, lessonIds stays as it was and the same lesson reloads.
                lessonPosition++;
                if (lessons != null) {
                    lessonIds = lessons.getLesson(lessonPosition);
                }
                resetPractice();
                reloadQuestions();
            }
            break;

            // 阶段测试
            case REQUEST_STAGE_TEST: {
                // The stage test is started with VipExamManager's exam type as its subject.
                int type = VipExamManager.getInstance().getExamType();
                VipStageTestPracticeActivity.start(this, type);
                finishPractice();
            }
            break;

            // 错题复习
            case REQUEST_WRONG_REVIEW:
                Intent intent = new Intent(this, WrongQuestionPracticeActivity.class);
                intent.putExtra("subject", subject.value());
                startActivity(intent);
                finishPractice();
                break;
        }
    }

    @Override
    public void finishPractice() {
        // The VIP progress is saved before the superclass finishes the practice.
        resetPractice();
        super.finishPractice();
    }

    /**
     * Despite its name, this resets nothing here: it saves the VIP info, refreshes the answered
     * counts and saves the current stage, in that order.
     */
    private void resetPractice() {
        VipExamManager.getInstance().saveVipInfo();
        VipExamManager.getInstance().refreshAnsweredCounts();
        VipExamManager.getInstance().saveCurrentStage();
    }
}
