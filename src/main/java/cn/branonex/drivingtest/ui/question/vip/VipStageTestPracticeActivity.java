/*
 * Runs a VIP stage test as an exam on top of ExamActivity, loading its questions from an id string
 * that VipExamManager builds when extras are restored. Each answer updates the right and wrong
 * counts and a truncated percentage score. Once every question is answered, a result dialog opens,
 * where a score of 90 or more counts as a pass. The pass (110) and fail (111) dialogs come back
 * through the button callbacks, which advance the stage, finish or restart the exam. finish() and
 * submitExam() both end in finishExam().
 */
package cn.branonex.drivingtest.ui.question.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.learn.LearnPlanStore;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.ui.question.ExamActivity;
import cn.branonex.drivingtest.ui.question.QuestionRepository;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.vip.VipExamManager;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;

import java.util.ArrayList;

/**
 * 阶段测试
 */
public class VipStageTestPracticeActivity extends ExamActivity {

    /**
     * The test is launched with "unfinished_priority" set to false, along with the subject value.
     */
    public static void start(Context context, int subject) {
        Intent intent = new Intent(context, VipStageTestPracticeActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("unfinished_priority", false);
        context.startActivity(intent);
    }

    /**
     * Comma-free handling is not done here: this is the id string handed as-is to
     * examRecordManager.getQuestionsByIds.
     */
    private String ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_test", "vip阶段测试");
    }

    @Override
    protected void onRestoreExtras(Bundle extras) {
        // The ids are assigned before the superclass handles the extras, and every restore
        // replaces them with a new string from VipExamManager.
        ids = VipExamManager.getInstance().buildRandomQuestionIds();
        super.onRestoreExtras(extras);
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        ArrayList<BisQuestion> questions = new ArrayList<BisQuestion>();
        // A null or empty id string yields an empty list, not null.
        if (!TextHelper.isNullOrEmpty(ids)) {
            questions = examRecordManager.getQuestionsByIds(subject.databaseValue(), ids);
        }
        return questions;
    }

    @Override
    public void showWrongQuestionDialog() {
        // The countdown is stopped before the result dialog, so time cannot run out while it is
        // showing.
        countDownTimer.cancel();
        String stage;
        // score is the truncated percentage from recordAnswer, so 90 of 100 passes and 89 fails.
        if (score >= 90) {
            // A current stage of 4 makes this the last test, so the message says every stage is
            // done instead of announcing the next one.
            if (VipExamManager.getInstance().getCurrentStage() + 1 == 5) {
                stage = "恭喜您完成所有的阶段测试";
            } else {
                stage = "恭喜通过测试！下一阶段练习已为你开启";
            }

            // The dialog is not cancelable, so the user must press a button, and request code 110
            // routes that press to the pass handling in the button callbacks.
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle("考过了")
                    .setMessage(stage)
                    .setNegativeButtonText("退出")
                    .setPositiveButtonText("接着学")
                    .setCancelable(false)
                    .setRequestCode(110)
                    .show();
        } else {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle("没考过")
                    .setMessage("测试未通过  再接再厉，考神向你招手")
                    .setNegativeButtonText("下次再战")
                    .setPositiveButtonText("再考一次")
                    .setCancelable(false)
                    .setRequestCode(111).show();
        }
    }

    @Override
    public void onAnswerRecorded(boolean isRight) {
        // Without questions there is no current page to record.
        if (questions == null || questions.size() == 0) {
            return;
        }
        // The answered question is taken to be the one on the pager's current page.
        int index = viewPager.getCurrentItem();
        final BisQuestion currentQuestion = questions.get(index);

        if (isRight) {
            rightCount++;
        } else {
            wrongCount++;
        }

        // Update score
        recordAnswer(currentQuestion);
        // The per-question answer is stored after the score, so the score view below already shows
        // the new value.
        QuestionRepository.recordAnswer(currentQuestion.getCourse(), currentQuestion.getQuestionId(), isRight);
        new LearnPlanStore().savePlanNumberObj(1);  // 学车计划：今日做题数
        if (!isRight) {
            QuestionRepository.recordWrongAnswer(currentQuestion.getCourse(), currentQuestion.getQuestionId());
        } else {
            QuestionRepository.recordRightAnswer(getCurrentQuestion().getCourse(),
                    getCurrentQuestion().getQuestionId());
        }

        // The answer sheet is refreshed so its entries reflect the new answer.
        updateScoreView();
        sheetAdapter.notifyDataSetChanged();

        // All answered opens the result dialog. Otherwise, reaching the last page with questions
        // left asks before submitting: with 100 questions and 97 answered, it reports 3 left.
        // Request code 13 is handled by the superclass.
        if (rightCount + wrongCount == questions.size()) {
            showWrongQuestionDialog();
        }

        else if (index == questions.size() - 1
                && rightCount + wrongCount < questions.size()) {
            // Ask whether to submit with questions still unanswered
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setMessage(String.format("已至最后一题，你还有%s道题未做，确定交卷吗？",
                            questions.size() - rightCount - wrongCount))
                    .setTitle(R.string.warm_tips)
                    .setPositiveButtonText(R.string.submit_exam)
                    .setNegativeButtonText(R.string.continue_answer)
                    .setRequestCode(13)
                    .show();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // A pass followed by "exit" still advances the stage, but through advanceStageLocal rather
        // than advanceStage.
        if (110 == requestCode) {
            // 顺利过关
            VipExamManager.getInstance().advanceStageLocal();
            finish();
        }
        // 没过
        else if (111 == requestCode) {
            finish();
        }
        else {
            super.onNegativeButtonClicked(requestCode);
        }
    }

    @Override
    public void finish() {
        // Every finish() in this class, including those from the dialogs, goes through
        // finishExam().
        finishExam();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (110 == requestCode) {
            // Passing and choosing to continue advances the stage and then leaves through
            // finish().
            VipExamManager.getInstance().advanceStage();
            finish();
        }
        // 再考一次
        else if (111 == requestCode) {
            // After a fail, "try again" restarts the exam in this same activity.
            restartExam();
        }
        else {
            // Codes other than 110 and 111, such as 13 from the last-page prompt, are left to
            // ExamActivity.
            super.onPositiveButtonClicked(requestCode);
        }
    }

    @Override
    public void submitExam() {
        finishExam();
    }

    @Override
    public void recordAnswer(BisQuestion currentQuestion) {
        if (currentQuestion == null) {
            return;
        }

        // The old score is kept before it is overwritten.
        previousScore = score;

        int totalCount = questions.size();
        // Both values are truncated percentages of all questions, answered or not: 3 right and 1
        // wrong out of 4 give score 75 and wrongScore 25. onAnswerRecorded ensures the list is not
        // empty here.
        score = (int) (rightCount * 1.0f / totalCount * 100);
        wrongScore = (int) (wrongCount * 1.0f / totalCount * 100);

    }
}
