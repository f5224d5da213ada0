/*
 * Runs sequential practice over a subject's questions on top of the shared practice flow in
 * AbstractPracticeActivity. Questions come from a process-wide cache keyed by subject and practice
 * mode, and the database is queried only on a cache miss. The start page comes from an optional
 * chapter extra or a saved position. Every page change saves the position, and moving forward into
 * a later chapter shows a toast. A hardware back press returns to the main screen when the
 * activity was launched from it.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.cache.QuestionCache;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.ChapterTitles;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.question.adapter.ChapterSheetAdapter;
import cn.branonex.drivingtest.utils.ToastUtils;

import java.util.ArrayList;

public class OrderPracticeActivity extends AbstractPracticeActivity {
    public static String FROM_TYPE_KEY = "from_type";
    public static final int FROM_MAIN = 1;
    public static String EXTRA_CHAPTER_KEY = "extra_chapter";

    /**
     * Both extras default to 0 when absent, which matches neither FROM_MAIN nor any positive
     * chapter.
     */
    int fromType = 0;
    int chapter = 0;
    private int requestCode = 2075;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromType = getIntent().getIntExtra(FROM_TYPE_KEY, 0);

        chapter = getIntent().getIntExtra(EXTRA_CHAPTER_KEY, 0);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    protected void onBackPressed(boolean byHardKey) {
        // Only a hardware back press from a FROM_MAIN launch goes to SlidingMainActivity.
        // SINGLE_TOP reuses it if it is already on top, and this screen then finishes.
        if (byHardKey && fromType == FROM_MAIN) {
            Intent intent = new Intent(this,
                    SlidingMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed(byHardKey);
        }
    }

    @Override
    public PracticeMode getPracticeMode() {
        return PracticeMode.DTPracticeModeOrder;
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        // The key combines subject and mode, so each pair gets its own cache entry. On a miss the
        // list is queried once and stored for later calls.
        String key = QuestionCache.getInstance().buildKey(
                subject.databaseValue(),
                getPracticeMode().index());
        ArrayList<BisQuestion> questions = QuestionCache.getInstance().get(key);
        if (questions == null) {
            questions = QuestionRepository.queryQuestions(
                    subject.databaseValue(),
                    getPracticeMode());
            QuestionCache.getInstance().put(key, questions);
        }
        return questions;
    }

    @Override
    public BaseAdapter createSheetAdapter() {
        return new ChapterSheetAdapter(this, this.questions);
    }

    @Override
    public boolean isStatisticEnabled() {
        return true;
    }

    @Override
    public boolean isAcceptablePageChange(int newIndex, int oldIndex) {
        // The position is saved before any check, so both forward and backward moves persist.
        PrefsProvider.getPracticePrefs().savePosition(getPracticeMode(),
                subject.value(), newIndex);
        // Only a forward move to a page other than the current one can trigger the chapter toast.
        // Example: going from index 4 in chapter 1 to index 5 in chapter 2 shows the toast with
        // chapter 2's index.
        if (currentIndex != newIndex && newIndex > oldIndex) {
            if (questions != null && newIndex < questions.size()) {
                BisQuestion cq = questions.get(oldIndex);
                BisQuestion nq = questions.get(newIndex);
                if (cq != null && nq != null) {
                    if (nq.getChapter() > cq.getChapter()) {
                        ToastUtils.createCustomToast(String.format("\u5f00\u59cb\u8fdb\u5165\u7b2c%s\u7ae0\u5b66\u4e60\uff0c\u5e72\u5df4\u7239\uff01",
                                ChapterTitles.getChapterIndex(nq.getChapter(),
                                        nq.getCourse(), nq.getCertType())));
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int getInitialPosition() {
        // With a chapter extra, the scan returns the first unanswered question of that chapter, or
        // the chapter's first question if all are answered. If the chapter has no questions, it
        // falls back to the saved position. The scan stops at the first later chapter, so
        // questions are expected in chapter order. Example: chapter 2 at indices 10–14 with 10 and
        // 11 answered gives 12; with all answered it gives 10.
        int firstChapter = -1;
        if (chapter > 0 && questions != null) {
            BisQuestion q = null;
            for (int i = 0; i < questions.size(); ++i) {
                q = questions.get(i);
                if (chapter == q.getChapter()) {
                    if (firstChapter < 0)
                        firstChapter = i;
                    if (!q.isAnswered()) {
                        return normalizePosition(i);
                    }
                } else if (q.getChapter() > chapter) {
                    return normalizePosition(firstChapter < 0 ? PrefsProvider.getPracticePrefs().getPosition(getPracticeMode(), subject.value()) : firstChapter);
                }
            }
        }
        return normalizePosition(firstChapter < 0 ? PrefsProvider.getPracticePrefs().getPosition(getPracticeMode(), subject.value()) : firstChapter);
    }

    private static final int refreshState = 2;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When handleSessionEnd returns true it has consumed the back press, and the default
        // finish is skipped.
        if (!handleSessionEnd()) {
            super.onBackPressed();
        }
    }


    @Override
    public String getShotScreenUmengKey() {
        return getSubjectName()+"\u987a\u5e8f\u7ec3\u4e60";
    }

    @Override
    public void saveDoneState(){
        // The key is suffixed with the subject value, so each subject keeps its own marker; the
        // stored value is the screen key string.
        PrefsProvider.getB2().putString("KEY_ISDONEORDERPRACTICE"+getSubjectValue(), getShotScreenUmengKey());
    }
}
