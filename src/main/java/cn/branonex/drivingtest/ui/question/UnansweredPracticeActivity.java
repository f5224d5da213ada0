/*
 * Practises the questions that have no order-mode practice record yet. It fetches their ids from
 * the record dao and then loads them through QuestionRepository in that order.
 */
package cn.branonex.drivingtest.ui.question;

import android.widget.BaseAdapter;

import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.ui.question.adapter.AnswerSheetAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专项练习 -> 未做题：顺序练习里还没做过的题。
 */
public class UnansweredPracticeActivity extends AbstractPracticeActivity {

    @Override
    public PracticeMode getPracticeMode() {
        // Answers are recorded under order mode, the same mode used to find unpractised questions,
        // so answered ones drop out of this list next time.
        return PracticeMode.DTPracticeModeOrder;   // 答过的题记入顺序练习，从未做题里出去
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        // The ids are joined as "12,15,20" because queryQuestions takes a comma string and keeps
        // that order. An empty id list gives "" and so no questions.
        List<Integer> ids = getRecordDao().getUnpracticedQuestions(subject.databaseValue(), PracticeMode.DTPracticeModeOrder);
        StringBuilder builder = new StringBuilder();
        for (Integer id : ids) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(id);
        }
        return QuestionRepository.queryQuestions(subject.databaseValue(), builder.toString(), getPracticeMode());
    }

    @Override
    public BaseAdapter createSheetAdapter() {
        return new AnswerSheetAdapter(this, questions);
    }

    @Override
    public boolean isStatisticEnabled() {
        return true;
    }

    @Override
    public boolean isAcceptablePageChange(int newPosition, int oldPosition) {
        return false;
    }

    @Override
    public int getInitialPosition() {
        // Practice always opens at the first question.
        return 0;
    }

    @Override
    public String getPracticeTitle() {
        return getSubjectName() + "未做题";
    }
}
