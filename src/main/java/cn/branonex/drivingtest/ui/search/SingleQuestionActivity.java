/*
 * Shows one question, looked up by id and course, in the practice screen AbstractPracticeActivity
 * provides. It does this by handing that screen a question list and a sheet adapter that hold only
 * this question. Statistics are switched off, every page change is refused and the start position
 * is 0.
 */
package cn.branonex.drivingtest.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.ui.question.AbstractPracticeActivity;
import cn.branonex.drivingtest.ui.question.adapter.ChapterSheetAdapter;

import java.util.ArrayList;

public class SingleQuestionActivity extends AbstractPracticeActivity {

    static String EXTRA_QUESTION_ID = "extra_question_id";
    static String EXTRA_QUESTION_COURSE = "extra_question_course";
    
    /**
     * Both extras default to 0 when missing. If no question matches, onCreate finishes with an
     * empty list.
     */
    public static void start(Context context, int qid, int course) {
        Intent intent = new Intent(context, SingleQuestionActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, qid);
        intent.putExtra(EXTRA_QUESTION_COURSE, course);
        context.startActivity(intent);
    }
    
    BisQuestion question;
    ArrayList<BisQuestion> questions;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The question is looked up before super.onCreate because the parent may call
        // loadQuestions during its own onCreate. A missing question finishes the activity with an
        // empty question list.
        int qid = getIntent().getIntExtra(EXTRA_QUESTION_ID, 0);
        int course = getIntent().getIntExtra(EXTRA_QUESTION_COURSE, 0);
        question = CustomApplication.getInstance().getDataManager().getQuestion(qid, course);
        
        if (question == null) {
            questions = new ArrayList<BisQuestion>();
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        // The list holds exactly this question, and loadQuestions and createSheetAdapter both hand
        // out this same list.
        questions = new ArrayList<BisQuestion>();
        questions.add(question);
        super.onCreate(savedInstanceState);
    }

    @Override
    public PracticeMode getPracticeMode() {
        return null;
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        return questions;
    }

    @Override
    public BaseAdapter createSheetAdapter() {
        return new ChapterSheetAdapter(this, this.questions);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean isStatisticEnabled() {
        return false;
    }

    /**
     * With at most one question there is no other page to move to, so false is returned for any
     * pair of indices.
     */
    @Override
    public boolean isAcceptablePageChange(int from, int to) {
        return false;
    }

    @Override
    public int getInitialPosition() {
        return 0;
    }
    
}
