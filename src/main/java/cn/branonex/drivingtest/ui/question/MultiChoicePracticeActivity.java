/*
 * Practises multiple-choice questions for the current subject, loaded from the repository with a
 * type argument of 2. The session starts at the first question, with statistics off and the shared
 * AnswerSheetAdapter built over the loaded list. The page-change hook returns false and records
 * nothing.
 */
package cn.branonex.drivingtest.ui.question;

import android.widget.BaseAdapter;

import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.ui.question.adapter.AnswerSheetAdapter;

import java.util.ArrayList;

/**
 * 做题：多选题练习
 */
public class MultiChoicePracticeActivity extends AbstractPracticeActivity {
    @Override
    public PracticeMode getPracticeMode() {
        return PracticeMode.DTPracticeModeSubject;
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        return QuestionRepository.queryMultiChoice(subject.databaseValue(), 2);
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
    public boolean isAcceptablePageChange(int from, int to) {
        return false;
    }

    @Override
    public int getInitialPosition() {
        return 0;
    }
}
