/*
 * Runs a practice mode that loads the subject's questions marked right from the repository. It
 * shows them in read mode with the standard answer sheet, starting at the first question, with
 * statistics off.
 */
package cn.branonex.drivingtest.ui.question;

import android.os.Bundle;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.ui.question.adapter.AnswerSheetAdapter;

import java.util.ArrayList;

public class RightPracticeActivity extends AbstractPracticeActivity {
    @Override
    public PracticeMode getPracticeMode() {
        return PracticeMode.DTPracticeModeRight;
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        return QuestionRepository.queryRightQuestions(subject.databaseValue());
    }

    @Override
    public BaseAdapter createSheetAdapter() {
        return new AnswerSheetAdapter(this, questions);
    }

    @Override
    public boolean isStatisticEnabled() {
        return false;
    }

    @Override
    public boolean isAcceptablePageChange(int current, int target) {
        return false;
    }

    @Override
    public int getInitialPosition() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds while the base class's onCreate
        // runs.
        readMode = true;
        super.onCreate(savedInstanceState);
    }
}
