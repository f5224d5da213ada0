/*
 * Runs ordered practice over a subject's questions on top of AbstractPracticeActivity's hooks.
 * Questions come from QuestionCache under a key made of subject and mode, or from
 * QuestionRepository when the cache misses, and are then cached. Each page change saves the
 * position for the question's chapter and shows a toast when moving forward into a later chapter.
 * On open, the start position comes from the saved chapter position or the first unanswered
 * question of the requested chapter.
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

/**
 * 章节练习
 *
 */
public class ChapterPracticeActivity extends AbstractPracticeActivity {

    /**
     * Intent extras: from_type falls back to 0 and extra_chapter to 0, and 0 makes
     * getInitialPosition skip its chapter search.
     */
    public static String EXTRA_FROM_TYPE = "from_type";

    public static String EXTRA_CHAPTER = "extra_chapter";

    public static final int FROM_TYPE_MAIN = 1;

    int chapter;
    int fromType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 0);
        chapter = getIntent().getIntExtra(EXTRA_CHAPTER, 0);
    }

    @Override
    protected void onBackPressed(boolean onSupportNavigateUp) {
        // Only the Up button from the main screen returns to SlidingMainActivity with SINGLE_TOP,
        // reusing an instance already on top; system back and other sources use the base handling.
        if (onSupportNavigateUp && fromType == FROM_TYPE_MAIN) {
            Intent intent = new Intent(this, SlidingMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed(onSupportNavigateUp);
        }
    }

    @Override
    public PracticeMode getPracticeMode() {
        return PracticeMode.DTPracticeModeOrder;
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        // The key depends only on subject and mode, so every chapter entry of a subject shares one
        // cached list.
        String cacheKey = QuestionCache.getInstance().buildKey(subject.databaseValue(), getPracticeMode().index());
        ArrayList<BisQuestion> cached = QuestionCache.getInstance().get(cacheKey);
        if (cached == null) {
            cached = QuestionRepository.getQuestions(subject.databaseValue(), getPracticeMode());
            QuestionCache.getInstance().put(cacheKey, cached);
        }
        return cached;
    }

    @Override
    public BaseAdapter createSheetAdapter() {
        return new ChapterSheetAdapter(this, questions);
    }

    @Override
    public boolean isStatisticEnabled() {
        return true;
    }

    @Override
    public boolean isAcceptablePageChange(int position, int lastPosition) {
        // Positions past the end or null questions save nothing.
        if (position < questions.size()) {
            BisQuestion question = questions.get(position);
            if (question != null) {
                PrefsProvider.getPracticePrefs().saveChapterPosition(position, subject.value(), question.getChapter());
            }
        }

        // The toast needs a forward move to a page other than currentIndex. Example: lastPosition
        // 9 in chapter 2 and position 10 in chapter 3 announce chapter 3's index.
        if (currentIndex != position && position > lastPosition &&
                questions != null && position < questions.size()) {
            BisQuestion lastQuestion = questions.get(lastPosition);
            BisQuestion currentQuestion = questions.get(position);
            // 是否进入下一章了？
            if (lastQuestion != null && currentQuestion != null
                    && currentQuestion.getChapter() > lastQuestion.getChapter()) {
                ToastUtils.createCustomToast(String.format("开始进入第%s章学习，干巴爹！",
                        ChapterTitles.getChapterIndex(currentQuestion.getChapter(),
                                currentQuestion.getCourse(),
                                currentQuestion.getCertType())));
            }
        }

        // Returns false in every case; the method's work is the saving and the toast.
        return false;
    }

    @Override
    public int getInitialPosition() {
        // A saved value of 0 counts as "nothing saved". Example: chapter 3 with saved 0, and the
        // first unanswered chapter-3 question at index 40, gives 40 before findNextUnanswered; no
        // match leaves 0.
        if (questions != null) {
            int saved = PrefsProvider.getPracticePrefs().getChapterPosition(subject.value(), chapter);
            if (saved == 0 && chapter > 0 && questions != null) {
                for (int i = 0; i < questions.size(); i++) {
                    BisQuestion item = questions.get(i);
                    if (chapter == item.getChapter() && !item.isAnswered()) {
                        saved = i;
                        break;
                    }
                }
            }
            return findNextUnanswered(saved);
        } else {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When handleSessionEnd returns true the press is consumed and the screen stays open.
        if (!handleSessionEnd()) {
            super.onBackPressed();
        }
    }

}
