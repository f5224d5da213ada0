/*
 * Runs random practice over the current subject's questions, with a one-time hint dialog. The hint
 * becomes eligible once the user answers a question wrong in this mode. It is shown on the next
 * launch only, after which a "showed" preference stops it. Questions come from the shared cache
 * when present, otherwise from a repository query.
 */
package cn.branonex.drivingtest.ui.question;

import android.os.Bundle;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.cache.QuestionCache;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.question.adapter.AnswerSheetAdapter;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;

import java.util.ArrayList;

public class RandomPracticeActivity extends AbstractPracticeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once on create; onAnswerRecorded checks this copy, which is not updated when the
        // preference is written.
        showable = PrefsProvider.getInstance().getBoolean("pref_random_practice_showable", false);
        boolean showed = PrefsProvider.getInstance().getBoolean("pref_random_practice_showed", false);
        if (showable && !showed) {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setMessage("未答题自动优先并随机展示，上次已答题在后面哦~")
                    .setTitle(R.string.warm_tips)
                    .setPositiveButtonText(R.string.i_got_it)
                    .show();
            PrefsProvider.getInstance().putBoolean("pref_random_practice_showed", true);
        }
    }

    @Override
    public PracticeMode getPracticeMode() {
        return PracticeMode.DTPracticeModeRandom;
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        // The cache key combines the subject's database value with the mode index.
        String key =  QuestionCache.getInstance().buildKey(subject.databaseValue(), getPracticeMode().index());
        ArrayList<BisQuestion> questionArrayList = QuestionCache.getInstance().get(key);
        // A cache miss falls back to the repository, and the queried list is returned without
        // being stored in the cache here.
        return questionArrayList == null ?
                (QuestionRepository.queryQuestions(subject.databaseValue(), PracticeMode.DTPracticeModeRandom))
                : questionArrayList;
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
    public boolean isAcceptablePageChange(int current, int target) {
        return false;
    }

    @Override
    public int getInitialPosition() {
        return 0;
    }

    boolean showable = false;
    @Override
    public void onAnswerRecorded(boolean right) {
        super.onAnswerRecorded(right);
        if (!showable && !right) {
            PrefsProvider.getInstance().putBoolean("pref_random_practice_showable", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // handleSessionEnd gets the first chance at back; the default back action runs only when
        // it returns false.
        if (!handleSessionEnd()) {
            super.onBackPressed();
        }
    }

    @Override
    public String getShotScreenUmengKey() {
        return getSubjectName() + "随机练习";
    }
}
