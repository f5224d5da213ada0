/*
 * Replays a saved exam record as a read-only question pager. readIntentExtras takes the record id
 * and an only-wrong flag. loadQuestions fetches that record's questions and filters them by the
 * flag, and onCreate sets read mode, hides the mode selector and picks the title from the same
 * flag.
 */
package cn.branonex.drivingtest.ui.question;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.ui.question.adapter.AnswerSheetAdapter;

import java.util.ArrayList;

public class ExamRecordDetailActivity extends BaseQuestionActivity {

    public static final String EXTRA_RECORD_ID = "record_id";
    public static final String EXTRA_ONLY_WRONG = "only_wrong";

    /**
     * Defaults to -1 when the launching intent carries no record id.
     */
    int recordId;
    boolean onlyWrong;

    @Override
    public boolean isStatisticEnabled() {
        return false;
    }

    @Override
    public boolean isAcceptablePageChange(int oldPosition, int position) {
        return false;
    }

    @Override
    public int getInitialPosition() {
        return 0;
    }

    @Override
    public boolean isVipUser() {
        return false;
    }

    @Override
    public void dismissDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void onPanelExpanded(View bottomSheet) {
        super.onPanelExpanded(bottomSheet);
        // Each time the bottom panel expands, the toolbar is switched to mode 0 after the base
        // handling.
        bottomToolBar.setMode(0);
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        super.readIntentExtras(savedInstanceState);
        recordId = getIntent().getIntExtra(EXTRA_RECORD_ID, -1);
        onlyWrong = getIntent().getBooleanExtra(EXTRA_ONLY_WRONG, false);
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        final ArrayList<BisQuestion> result = new ArrayList<>();
        ArrayList<BisQuestion> novelties = QuestionRepository.getExamRecordQuestions(recordId, false);
        if (novelties != null && novelties.size() > 0) {
            for (BisQuestion q : novelties) {
                // With onlyWrong false every question is kept; with it true, only unanswered
                // questions and answered-but-wrong questions are kept, so correctly answered ones
                // are dropped.
                if (!onlyWrong || (q.isAnswered() && !q.isRight()) || !q.isAnswered()) { //只看错题时，未作答或者错题的才显示
                    result.add(q);
                }
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set during the base class's
        // creation steps.
        readMode = true;
        super.onCreate(savedInstanceState);
        modeView.setVisibility(View.GONE);
        setTitle(onlyWrong ? "错题回顾" : "试卷回顾");
    }

    @Override
    public BaseAdapter createSheetAdapter() {
        return new AnswerSheetAdapter(this, questions);
    }

    @Override
    public PracticeMode getPracticeMode() {
        return PracticeMode.DTPracticeModeRandom;
    }

    @Override
    public boolean isReviewMode() {
        return true;
    }

    @Override
    public void postInit() {
    }
}
