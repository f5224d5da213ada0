/*
 * Drives the practice, mock exam, favourites, PK and search screens against the real subject-1
 * question bank under Robolectric, acting as a user would. Activities are started with a subject
 * extra, options and toolbar controls are tapped only when whole on screen, and background loads
 * and pager or panel slides are waited out by idling the looper or drawing frames. importBank runs
 * before every test, reloading the bank and emptying the question cache, so answers from one test
 * do not turn up in another's lists. The static helpers start, answer and option are also called
 * from LearnPlanJobTest.
 */
package cn.branonex.drivingtest.ui.question;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.android.volley.extend.VolleyClient;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Await;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.cache.QuestionCache;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.AnswerRecord;
import cn.branonex.drivingtest.utils.TaskRunner;
import cn.branonex.drivingtest.database.DbAccessorQuestionsTest;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.fragment.vip.VipIntroFragment;
import cn.branonex.drivingtest.model.pkgame.MemberItemVO;
import cn.branonex.drivingtest.model.pkgame.PKGameModel;
import cn.branonex.drivingtest.ui.pkgame.DrivingTestPKGameActivity;
import cn.branonex.drivingtest.ui.pkgame.PKGameExamActivity;
import cn.branonex.drivingtest.widget.SlidingUpPanelLayout;
import cn.branonex.drivingtest.ui.pkgame.PKGameRealResultActivity;
import cn.branonex.drivingtest.utils.robot.RobotSimulator;
import cn.branonex.drivingtest.ui.pkgame.RandomGameGuideActivity;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.question.utils.QuestionResultDialogNew;
import cn.branonex.drivingtest.ui.question.utils.ResultPopup;
import cn.branonex.drivingtest.ui.search.SearchDialog;
import cn.branonex.drivingtest.ui.search.SearchResultListAct;
import cn.branonex.drivingtest.ui.search.SingleQuestionActivity;
import cn.branonex.drivingtest.model.pkgame.PKMessage;
import cn.branonex.drivingtest.pksocket.BusManager;
import cn.branonex.drivingtest.ui.vip.VipCourseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The practice jobs on the shipped question bank (subject 1: a full paper of 100 questions in chapters 1 to 4):
 * answering, the wrong and favourite books, keeping the place, a round's result, chapter and random order, the mock
 * exam's score and pass mark, and a searched question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class PracticeJobsTest {

    /**
     * Runs before every test here and is public so another test class can call it directly.
     */
    @Before
    public void importBank() throws Exception {
        DbAccessorQuestionsTest.importQuestionBank();
        VolleyClient.getInstance().init(RuntimeEnvironment.getApplication());   // question pages ask the (absent) server for comments
        QuestionCache.getInstance().clear();    // lists cached by an earlier test hold its answers
    }

    /**
     * Runs an activity through its full setup lifecycle with subject 1, unless the caller's intent
     * already names a subject; a null intent becomes an empty one. The target class is always set
     * on the intent, so intents read back with getNextStartedActivity can be passed straight in.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        if (!intent.hasExtra("subject")) {
            intent.putExtra("subject", 1);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling runs what the activity posted to the main looper during setup, such as page
        // fragments, before the caller inspects it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps an option of the page on screen: the right one or a wrong one. */
    static void answer(AbstractPracticeActivity practice, boolean right) {
        // The page is the fragment the adapter holds for the pager's current index, and its view
        // must already exist, so callers move the pager and idle first.
        View page = practice.adapter.getItem(practice.viewPager.getCurrentItem()).getView();
        page.findViewById(option(practice.getCurrentQuestion(), right)).performClick();
        // Lets the work the click posted, such as recording the answer, run before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The option row of the question: the right one or a wrong one. */
    public static int option(BisQuestion q, boolean right) {
        // For a right answer, takes the first letter of the real answer, so a multi-letter answer
        // taps only its first option. For a wrong answer, takes B when the real answer starts with
        // A and A otherwise. For example, "AC" gives A for right and B for wrong, and "B" gives A
        // for wrong.
        String pick = right ? q.getRealAnswer().substring(0, 1) : (q.getRealAnswer().startsWith("A") ? "B" : "A");
        // Any letter other than A, B or C falls through to option D.
        return "A".equals(pick) ? R.id.question_option_a : "B".equals(pick) ? R.id.question_option_b
                : "C".equals(pick) ? R.id.question_option_c : R.id.question_option_d;
    }

    /** Taps an option of the exam page shown, once its question has loaded (in the background) and the pager has slid its page whole on screen (the page scrolled to it): the right one or a wrong one. */
    public static void answer(ExamActivity exam, boolean right) {
        // The question loads in the background, so both it and the current page's fragment view
        // must exist before the option can be looked up.
        Await.untilWithFrames("the page's question", () -> exam.getCurrentQuestion() != null && exam.pagerAdapter.getItem(exam.viewPager.getCurrentItem()).getView() != null);
        View option = exam.pagerAdapter.getItem(exam.viewPager.getCurrentItem()).getView().findViewById(option(exam.getCurrentQuestion(), right));
        Rect seen = new Rect();
        // The option counts as in place only when its visible rectangle is as wide as the view
        // itself, which means the pager has stopped sliding. Drawing frames is what moves the
        // slide on.
        awaitDrawn(exam, "the page in place", () -> option.getGlobalVisibleRect(seen) && seen.width() == option.getWidth());
        tapScrolledTo(option);
    }

    /** Answers the exam's first questions right, each once the exam shows it. */
    public static void answerRight(ExamActivity exam, int questions) {
        for (int i = 0; i < questions; i++) {
            int shown = i;
            // Nothing here moves the pager; the loop waits for the exam itself to show page i
            // after the previous answer.
            Await.untilWithFrames("question " + (i + 1), () -> exam.viewPager.getCurrentItem() == shown);
            answer(exam, true);   // its right option, where it is on screen
        }
    }

    /** Waits, drawing each frame (a pager's or a panel's slide moves only as frames draw), until the condition holds. */
    public static void awaitDrawn(Activity activity, String what, BooleanSupplier condition) {
        View decor = activity.getWindow().getDecorView();
        // Draws into an offscreen ARGB bitmap the size of the decor view. The decor must already
        // have been laid out, since createBitmap rejects a zero width or height.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        Await.untilWithFrames(what, () -> {
            // Draws before testing, so the condition sees the state after this frame.
            decor.draw(frame);
            return condition.getAsBoolean();
        });
    }

    /**
     * Keeps the questions' order, so whole lists can be compared as plain integer lists.
     */
    static List<Integer> ids(List<BisQuestion> questions) {
        List<Integer> ids = new ArrayList<Integer>();
        for (BisQuestion q : questions) {
            ids.add(q.getQuestionId());
        }
        return ids;
    }

    @Test
    public void orderPracticeRecordsAnswersAndKeepsThePlace() {
        OrderPracticeActivity practice = start(OrderPracticeActivity.class, null);
        // Order practice on subject 1 holds the whole 100-question bank.
        assertEquals(100, practice.questions.size());
        BisQuestion first = practice.getCurrentQuestion();

        // One wrong answer marks the question answered and not right, drops the unanswered count
        // from 100 to 99, and puts the question alone in subject 1's wrong book.
        answer(practice, false);
        assertTrue(first.isAnswered());
        assertFalse(first.isRight());
        assertEquals(99, practice.unansweredCount);
        assertEquals(ids(QuestionRepository.getWrongQuestions(1, null)).toString(), "[" + first.getQuestionId() + "]");

        // Moving to page 5 and finishing should store the place: the new screen reopens on index 5
        // with only question 0 answered.
        practice.viewPager.setCurrentItem(5);
        ShadowLooper.idleMainLooper();
        practice.finish();

        OrderPracticeActivity again = start(OrderPracticeActivity.class, null);
        assertEquals(5, again.viewPager.getCurrentItem());
        assertTrue(again.questions.get(0).isAnswered());
        assertFalse(again.questions.get(1).isAnswered());
    }

    @Test
    public void wrongBookRepractisesAndDeletes() {
        OrderPracticeActivity practice = start(OrderPracticeActivity.class, null);
        // Pages 0 and 1 are answered wrong and page 2 right, so only two questions reach the wrong
        // book.
        answer(practice, false);
        practice.viewPager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        answer(practice, false);
        practice.viewPager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        answer(practice, true);

        WrongQuestionPracticeActivity wrongs = start(WrongQuestionPracticeActivity.class, null);
        assertEquals(2, wrongs.questions.size());
        // Removing a question on the wrong-practice screen also deletes it from the stored wrong
        // book, so the repository count drops from 2 to 1.
        wrongs.removeCurrentQuestion();
        assertEquals(1, wrongs.questions.size());
        assertEquals(1, QuestionRepository.getWrongQuestions(1, null).size());
    }

    /**
     * The fixed phone-size qualifier gives the layout a known height, so tapShown can find the
     * collapsed panel's favourite control whole on screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void favouritesMarkedInPracticeArePractisedAgain() {
        OrderPracticeActivity practice = start(OrderPracticeActivity.class, null);
        List<Integer> marked = new ArrayList<Integer>();
        // Marks pages 1 and 3 and records their ids in marking order. Each tap is checked to turn
        // the label to marked.
        for (int page : new int[] {1, 3}) {
            practice.viewPager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            marked.add(practice.getCurrentQuestion().getQuestionId());
            tapShown(practice.bottomToolBar.getFavoriteView()); // 收藏, in the collapsed panel
            assertEquals("已收藏", practice.bottomToolBar.getFavoriteView().getText().toString());
        }

        // 错题收藏 → 我的收藏 → 全部收藏
        MyFavoriteWithWrongActivity.startWithSubject(practice, 1);
        // startWithSubject launched from practice, so its intent is read back from practice's
        // shadow and replayed through start.
        MyFavoriteWithWrongActivity book = start(MyFavoriteWithWrongActivity.class, shadowOf(practice).getNextStartedActivity());
        ArrayList<View> tabs = new ArrayList<View>();
        // Finds the tab by its visible text across the whole window, not by an id.
        book.getWindow().getDecorView().findViewsWithText(tabs, "我的收藏", View.FIND_VIEWS_WITH_TEXT);
        tapShown(tabs.get(0));
        // Waits until the count reads 2 and the all-favourites row is on screen before tapping it.
        awaitDrawn(book, "the two favourites", () -> "2".equals(((TextView) book.findViewById(R.id.my_fav_total_num)).getText().toString())
                && LayoutScreensTest.onScreen(book.findViewById(R.id.my_fav_total)));
        tapShown(book.findViewById(R.id.my_fav_total));
        FavoriteQuestionPracticeActivity favourites = start(FavoriteQuestionPracticeActivity.class, shadowOf(book).getNextStartedActivity());
        // The favourites come back in marking order, page 1's question first.
        assertEquals(marked, ids(favourites.questions));
        assertTrue(favourites.questions.get(0).isFavorite());
    }

    /** Scrolls the page until the control is on screen, as a user would, and taps it there. */
    public static void tapScrolledTo(View view) {
        // Asks the enclosing scrolling parents to bring the view's full bounds on screen
        // immediately, without animation.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        tapShown(view);
    }

    /** Taps a control only where a user could: whole on screen at the test's size. */
    public static void tapShown(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the screen out
        Rect seen = new Rect();
        // The full height must be visible, so a view clipped by the panel or the screen edge fails
        // here instead of being clicked where a finger could not reach it.
        assertTrue(LayoutScreensTest.onScreen(view) && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight());
        LayoutScreensTest.tap(view);
    }

    /** Touches the middle of a view whole on screen, as a finger: the window hands the touch to whatever there takes it. */
    public static void touchShown(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the screen out
        touchWhole(view);
    }

    /** As touchShown, with no frame first: for a screen that would move under the finger meanwhile (the 科一 page). */
    public static void touchWhole(View view) {
        Rect seen = new Rect();
        // The same full-height check as tapShown, made without a frame first.
        assertTrue(LayoutScreensTest.onScreen(view) && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sends a down and then an up through the root view, at the centre of the visible
            // rectangle, so whatever view lies on top there handles it. The event time is 50 times
            // the action constant: 0 for ACTION_DOWN and 50 for ACTION_UP, so the up comes 50 ms
            // after the down.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50 * action, action, seen.exactCenterX(), seen.exactCenterY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the click, posted as the touch ends
    }

    @Test
    public void chapterPracticeStartsInTheChapterAndRandomPutsUnansweredFirst() throws Exception {
        Intent intent = new Intent();
        // Opening at chapter 3 must land on a chapter-3 question, not on the first question of the
        // bank.
        intent.putExtra(ChapterPracticeActivity.EXTRA_CHAPTER, 3);
        ChapterPracticeActivity chapter = start(ChapterPracticeActivity.class, intent);
        assertEquals(3, chapter.getCurrentQuestion().getChapter());

        List<BisQuestion> all = QuestionRepository.queryQuestions(1, PracticeMode.DTPracticeModeRandom);
        // Marks the first 20 questions of the random-mode list as answered and right, and saves
        // each as a random-mode record.
        for (int i = 0; i < 20; i++) {
            BisQuestion q = all.get(i);
            q.setAnswered(true);
            q.setRight(true);
            QuestionRepository.savePracticeRecord(PracticeMode.DTPracticeModeRandom, q);
        }
        QuestionCache.getInstance().loadRandomQuestions(SubjectLevel.Subject_1);    // the testing tab shows
        final CountDownLatch loaded = new CountDownLatch(1);
        // Blocks until TaskRunner runs a do-nothing task queued after the random-question load. If
        // the runner takes its tasks in order, that load has finished before the check below.
        TaskRunner.execute(new TaskRunner.Task("wait", 0, "wait") {
            public void execute() {
                loaded.countDown();
            }
        });
        loaded.await();
        List<BisQuestion> random = start(RandomPracticeActivity.class, null).questions;
        assertEquals(100, random.size());
        // Expects the 80 unanswered questions at positions 0 to 79 and the 20 answered ones at 80
        // to 99.
        for (int i = 0; i < random.size(); i++) {
            assertEquals("position " + i, i >= 80, random.get(i).isAnswered());
        }
    }

    static List<String> resultTexts(ExamResultActivity result) {
        // Reads the children in layout order and casts each to TextView, so a child of any other
        // type would throw.
        LinearLayout content = (LinearLayout) result.findViewById(R.id.practice_simple_content);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < content.getChildCount(); i++) {
            texts.add(((TextView) content.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    ExamResultActivity handIn(boolean allRight) {
        // A null intent lets start fill in subject 1.
        return handIn(allRight, null);
    }

    ExamResultActivity handIn(boolean allRight, Intent intent) {
        ExamActivity exam = start(ExamActivity.class, intent);
        Await.until("the paper", () -> exam.questions != null);   // the exam's questions load on a background thread
        assertEquals(100, exam.questions.size());   // a full subject-1 paper: 90 right answers pass
        // Sets every answer in the question models directly instead of tapping 100 pages, then
        // submits.
        for (BisQuestion q : exam.questions) {
            q.setAnswered(true);
            q.setRight(allRight);
            // For a right answer the choice is the real answer. For a wrong one it is "X", which
            // matches no option letter.
            q.setChooses(new String[]{allRight ? q.getRealAnswer() : "X"});
        }
        exam.submitExam();
        ShadowLooper.idleMainLooper();
        // The result screen is started from the intent that submitExam fired, carrying whatever
        // extras it set.
        Intent next = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamResultActivity.class.getName(), next.getComponent().getClassName());
        return start(ExamResultActivity.class, next);
    }

    @Test
    public void mockExamShowsScoreAndPassMark() {
        // All 100 right gives 100分 and the pass message; all wrong gives 0分, the fail message and
        // a count of zero right.
        List<String> passed = resultTexts(handIn(true));
        assertEquals("100分", passed.get(0));
        assertEquals("恭喜，考试合格！", passed.get(1));

        List<String> failed = resultTexts(handIn(false));
        assertEquals("0分", failed.get(0));
        assertTrue(failed.get(1).contains("不合格"));
        assertTrue(failed.get(2).contains("答对 0 题"));
        // Handing in wrong answers also records them in subject 1's wrong book.
        assertFalse(QuestionRepository.getWrongQuestions(1, null).isEmpty());
    }

    @Test
    public void leavingARoundShowsItsAccuracyAndNextStep() {
        OrderPracticeActivity practice = start(OrderPracticeActivity.class, null);
        answer(practice, false);
        practice.onBackPressed();   // partway: the overlay with this round's answers
        assertFalse(practice.isFinishing());
        // One answer, and it wrong, gives a count of 1 and 0% accuracy on the overlay held in
        // ResultPopup's static view.
        assertEquals("你本次共作答1题", ((TextView) ResultPopup.resultView.findViewById(R.id.title_view)).getText().toString());
        assertEquals("0%\n正确率", ((TextView) ResultPopup.resultView.findViewById(R.id.score_view)).getText().toString());
        ResultPopup.resultView.findViewById(R.id.god_view).performClick();   // 我的错题
        assertTrue(practice.isFinishing());
        // The wrong book holds just the question answered wrong before leaving.
        WrongQuestionPracticeActivity wrongs = start(WrongQuestionPracticeActivity.class, shadowOf(practice).getNextStartedActivity());
        assertEquals(1, wrongs.questions.size());

        // Answering its only question right completes the round, so back now brings up the dialog
        // fragment instead of the overlay. 1 right out of 1 gives 100%.
        answer(wrongs, true);
        wrongs.onBackPressed();     // the whole round answered: the result dialog
        ShadowLooper.idleMainLooper();
        QuestionResultDialogNew result = (QuestionResultDialogNew) wrongs.getSupportFragmentManager().findFragmentByTag("practice_result");
        assertEquals("100%\n正确率", ((TextView) result.getView().findViewById(R.id.score_view)).getText().toString());
        assertEquals("继续做题", ((TextView) result.getView().findViewById(R.id.god_view)).getText().toString());
        // The back-to-home button finishes the wrong-practice screen.
        result.getView().findViewById(R.id.back_to_home).performClick();
        assertTrue(wrongs.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void mockExamCountsEachAnswerOnce() throws Exception {
        // Only the first question is answered before handing in.
        ExamActivity exam = PracticeMoreJobsTest.exam(ExamActivity.class);
        BisQuestion q = exam.getCurrentQuestion();
        answer(exam, true);
        View pages = exam.findViewById(R.id.exam_content);   // the pages end where the collapsed panel begins
        assertEquals(exam.findViewById(R.id.llBottomContain).getTop(), pages.getBottom() - pages.getPaddingBottom());
        tapShown(exam.findViewById(R.id.submit_question));   // 交卷, in the collapsed panel
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 99 unanswered: 交卷
        ShadowLooper.idleMainLooper();
        assertEquals(ExamResultActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
        // The stored record for that question must total exactly one answer, right plus wrong,
        // after both the answer and the hand-in have run.
        AnswerRecord record = CustomApplication.getInstance().getDataManager().getAnswerRecord(q.getCourse(), q.getQuestionId());
        assertEquals(1, record.getRights() + record.getWrongs());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void mockExamAllAnsweredIsHandedInWhenItsWrongAnswerNoticeIsBackedOutOf() throws Exception {
        ExamActivity exam = PracticeMoreJobsTest.exam(ExamActivity.class);
        answer(exam, false);
        Await.until("the answer counted", () -> exam.questions.get(0).isAnswered());
        // The remaining 99 answers are reported straight to onAnswerRecorded, so the count reaches
        // all 100 without tapping each page.
        for (int i = 1; i < exam.questions.size(); i++) {
            exam.onAnswerRecorded(true);   // as each other page reports its answer
        }
        ShadowLooper.idleMainLooper();
        // The wrong-answer notice is the fragment tagged QuestionDialog. Closing it with back, not
        // with a button, must still lead on to the result screen.
        DialogFragment notice = (DialogFragment) exam.getSupportFragmentManager().findFragmentByTag("QuestionDialog");
        notice.getDialog().onBackPressed();   // the wrong-answer notice, closed with back
        ShadowLooper.idleMainLooper();
        assertEquals(ExamResultActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void mockExamRecreatedKeepsItsPaperAndScore() throws Exception {
        // Built with a controller instead of start so that the same activity can be recreated
        // below.
        org.robolectric.android.controller.ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("subject", 1)).setup();
        ExamActivity exam = controller.get();
        Await.until("the paper", () -> exam.questions != null && exam.questions.size() == 100);
        // The first paper's ids in order, to compare after the activity is recreated.
        List<Integer> paper = ids(exam.questions);
        answer(exam, true);
        Await.until("the answer counted", () -> exam.questions.get(0).isAnswered());

        controller.recreate();   // e.g. the device turned
        ExamActivity again = controller.get();
        Await.until("the paper again", () -> again.questions != null && again.questions.size() == 100);
        assertEquals(paper, ids(again.questions));
        assertTrue(again.questions.get(0).isAnswered());
        // The one right answer given before recreation must still count as a score of 1.
        assertEquals(1, again.score);
    }

    @Test
    public void mockExamTimeRunsOutAfterFortyFiveMinutes() throws Exception {
        ExamActivity exam = PracticeMoreJobsTest.exam(ExamActivity.class);   // the paper's pages in place: no dialog among them yet
        TextView time = (TextView) exam.findViewById(R.id.abs_exam_time_text);
        // Idling one minute of main-looper time advances the countdown. Accepting 44:0x or 43:5x
        // allows a tick either side of 44 minutes left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        String afterOneMinute = time.getText().toString();
        assertTrue(afterOneMinute, afterOneMinute.contains("44:0") || afterOneMinute.contains("43:5"));
        assertTrue(dialogs(exam).isEmpty());

        // A further 45 minutes passes the limit, after which exactly one SimpleDialogFragment must
        // be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(45));
        assertEquals(1, dialogs(exam).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void answerSheetClosesWhenTheShadowAboveItIsTapped() throws Exception {
        ExamActivity exam = PracticeMoreJobsTest.exam(ExamActivity.class);
        SlidingUpPanelLayout sheet = (SlidingUpPanelLayout) exam.findViewById(R.id.sliding_layout);
        tapShown(exam.findViewById(R.id.mSheetView));   // 1/100
        GridView grid = (GridView) exam.findViewById(R.id.sheet_grid_view);
        // The sheet counts as open once its grid has cells and the first one is on screen. Frames
        // are drawn so the panel's slide finishes.
        awaitDrawn(exam, "the open sheet", () -> grid.getChildCount() > 0 && LayoutScreensTest.onScreen(grid.getChildAt(0)));
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, sheet.getPanelState());
        long now = android.os.SystemClock.uptimeMillis();
        // A down and up at x 10, y 2 land at the very top of the sliding layout, above the
        // expanded sheet, and the panel is expected to collapse.
        sheet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 2, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, sheet.getPanelState());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void answerSheetShowsAQuestionTappedFarAhead() throws Exception {
        OrderPracticeActivity practice = start(OrderPracticeActivity.class, null);
        tapShown(practice.findViewById(R.id.mSheetView));   // 1/100
        GridView grid = (GridView) practice.findViewById(R.id.sheet_grid_view);
        Rect seen = new Rect();
        // Waits until the grid has at least five cells and shows its full height, so the fifth
        // cell can be touched whole.
        awaitDrawn(practice, "the sheet open and settled", () -> grid.getChildCount() > 4 && grid.getGlobalVisibleRect(seen) && seen.height() == grid.getHeight());
        touchShown(grid.getChildAt(4));   // 5
        awaitDrawn(practice, "question 5", () -> practice.viewPager.getCurrentItem() == 4);
        // The page in view is the child whose left edge equals the pager's horizontal scroll. Only
        // that child is checked, and the test returns after it.
        for (int i = 0; i < practice.viewPager.getChildCount(); i++) {
            View page = practice.viewPager.getChildAt(i);   // the page in view is drawn, not left transparent
            if (page.getLeft() == practice.viewPager.getScrollX()) {
                assertEquals(1f, page.getAlpha(), 0f);
                return;
            }
        }
        fail("no page in view");
    }

    static List<Fragment> dialogs(ExamActivity exam) {
        // Keeps only the SimpleDialogFragment instances in the manager, skipping page and other
        // fragments.
        List<Fragment> dialogs = new ArrayList<Fragment>();
        for (Fragment f : exam.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimpleDialogFragment) {
                dialogs.add(f);
            }
        }
        return dialogs;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void vipCourseShowsTheIntroductionToNonMembers() {
        VipCourseActivity vip = start(VipCourseActivity.class, null);
        // A user with no membership set here gets the introduction fragment in the container.
        Fragment intro = vip.getSupportFragmentManager().findFragmentById(R.id.practice_fragment_container);
        assertTrue(intro instanceof VipIntroFragment);
        // the users' comments stand only in their pager, none loose at the intro's foot
        ViewGroup root = (ViewGroup) intro.getView();
        // Checks only the direct children of the intro's root, so comment views nested deeper, as
        // in the pager, pass.
        for (int i = 0; i < root.getChildCount(); i++) {
            int id = root.getChildAt(i).getId();
            assertTrue(id != R.id.iv_avatar && id != R.id.tv_name && id != R.id.tv_comment_content);
        }
    }

    @Test
    public void pkEntryConnectsAndStartsARandomMatchOfTheChosenSubject() throws Exception {
        // Binds a free loopback port with a backlog of 1. The 10-second timeout makes accept throw
        // instead of hanging if the screen never connects.
        ServerSocket gameServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        gameServer.setSoTimeout(10000);
        // BusManager's static URL is pointed at that port before the screen starts, since the
        // socket opens as the PK screen comes up.
        BusManager.serverUrl = "ws://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + gameServer.getLocalPort();
        DrivingTestPKGameActivity pk = start(DrivingTestPKGameActivity.class, null);
        Socket connection = gameServer.accept();    // the game socket opens on the way in
        // Reads only the first line the client sends, which must be a GET request with a token
        // query.
        String request = new java.util.Scanner(connection.getInputStream(), "UTF-8").nextLine();
        assertTrue(request, request.startsWith("GET /?token="));
        connection.close();
        gameServer.close();
        // The rest of the test has no live connection; the match message below is handed to the
        // bus directly.
        BusManager.getInstance().stop();

        LinearLayout content = (LinearLayout) pk.findViewById(R.id.practice_simple_content);
        // Clicks the subject-4 row, found by its text, before the random-match row, so the match
        // carries course 4.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && "科目四".equals(((TextView) child).getText().toString())) {
                child.performClick();
            }
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && "随机匹配".equals(((TextView) child).getText().toString())) {
                child.performClick();
            }
        }
        Intent next = shadowOf(pk).getNextStartedActivity();
        assertEquals(RandomGameGuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide screen receives course 4 in its course extra.
        assertEquals(4, next.getIntExtra(RandomGameGuideActivity.EXTRA_COURSE, 0));

        // signed out, the player is matched with the robot that the server sends
        RandomGameGuideActivity guide = start(RandomGameGuideActivity.class, next);
        // Hands the bus a match message as the server would send it: command 30001, code 1, a
        // robot user, a timeout of 600 and two question ids.
        BusManager.getInstance().dispatchMessage(new PKMessage("{\"cmd\": 30001, \"code\": 1, \"data\": "
                + "{\"user\": {\"id\": \"robot-1\", \"name\": \"机器人\"}, \"timeout\": 600, \"questions\": [\"4001\", \"4002\"]}}"));
        // Ten seconds of main-looper time let the guide screen's posted steps run before it opens
        // the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent game = shadowOf(guide).getNextStartedActivity();
        assertEquals(PKGameExamActivity.class.getName(), game.getComponent().getClassName());
        PKGameModel model = game.getParcelableExtra(PKGameExamActivity.EXTRA_PK_GAME_MODEL);
        // The game's members include the local user's id.
        assertTrue(model.members.containsKey(PrefsProvider.getUserPrefs().getUserId()));
    }

    @Test
    public void robotWinsAPkWithAsManyRightAnswersInLessTime() {
        PKGameModel game = new PKGameModel();
        game.course = 1;
        game.questions = Arrays.asList("1001", "1002", "1003");
        game.startTime = System.currentTimeMillis() - 100000;   // the player took 100 s
        game.members = new HashMap<String, MemberItemVO>();
        MemberItemVO me = new MemberItemVO();
        me.name = "我";
        MemberItemVO robot = new MemberItemVO();
        robot.name = "机器人";
        // The robot has 3 of 3 right in 60 s, and the player has no answers yet.
        robot.right = 3;
        robot.total = 3;
        robot.used_time = 60;
        game.members.put(PrefsProvider.getUserPrefs().getUserId(), me);
        game.members.put(RobotSimulator.getInstance().getUserId(), robot);
        Intent intent = new Intent();
        intent.putExtra(PKGameExamActivity.EXTRA_PK_GAME_MODEL, game);
        intent.putExtra(PKGameExamActivity.EXTRA_TYPE, PKGameExamActivity.MODE_ROBOT);
        PKGameExamActivity exam = start(PKGameExamActivity.class, intent);
        Await.until("the paper", () -> exam.questions != null);
        assertEquals(3, exam.questions.size());

        // Three right answers end the 3-question game. The player ties the robot at 3 right but
        // took at least 100 s against its 60, so the robot wins.
        for (int i = 0; i < 3; i++) {
            exam.onAnswerRecorded(true);
        }
        assertEquals(3, me.right);
        assertTrue(me.used_time >= 100);
        // Compares by identity, so the winner must be the very robot object placed in members.
        assertTrue(game.winner == robot);
        Intent next = shadowOf(exam).getNextStartedActivity();
        assertEquals(PKGameRealResultActivity.class.getName(), next.getComponent().getClassName());
        LinearLayout content = (LinearLayout) start(PKGameRealResultActivity.class, next).findViewById(R.id.practice_simple_content);
        assertEquals("胜者：机器人", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void questionMissingFromTheBankClosesItsScreen() {
        // A plain Activity is used only to launch SingleQuestionActivity through its start method,
        // so the intent can be read back from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SingleQuestionActivity.start(from, 999999, 1);   // a search result the bank no longer holds
        SingleQuestionActivity single = start(SingleQuestionActivity.class, shadowOf(from).getNextStartedActivity());
        // With the bank holding no question 999999, the screen finishes during setup.
        assertTrue(single.isFinishing());
    }

    @Test
    public void questionSearchedFromAPracticeScreenOpensAlone() throws Exception {
        OrderPracticeActivity practice = start(OrderPracticeActivity.class, null);
        // The search menu item fires the SearchDialog intent from the practice screen.
        shadowOf(practice).clickMenuItem(R.id.practice_menu_search);
        SearchDialog search = start(SearchDialog.class, shadowOf(practice).getNextStartedActivity());
        EditText input = (EditText) search.findViewById(R.id.dialog_search_input);
        input.setText("铁路道口");
        // The search action key submits the query, which opens the result list.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        SearchResultListAct results = start(SearchResultListAct.class, shadowOf(search).getNextStartedActivity());
        ListView list = (ListView) results.findViewById(R.id.list_view);
        // Polls up to 100 times, 50 ms apart (about 5 s), until the adapter holds more than its
        // header and footer views. Sleeping gives the background search time to run, and idling
        // delivers its result.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            Thread.sleep(50);   // the search runs in the background
            ShadowLooper.idleMainLooper();
        }
        // The first result sits just after any header rows.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        SingleQuestionActivity single = start(SingleQuestionActivity.class, shadowOf(results).getNextStartedActivity());
        TextView title = (TextView) single.findViewById(R.id.question_title);
        // The first match for the query must be question 1019, shown alone with its own text as
        // the title.
        assertEquals(1019, single.getCurrentQuestion().getQuestionId());
        assertEquals(single.getCurrentQuestion().getRealQuestion(), title.getText().toString());
    }
}
