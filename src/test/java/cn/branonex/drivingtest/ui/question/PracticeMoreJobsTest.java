/*
 * Robolectric tests that open the app's practice, exam, traffic sign, statistics, sprint and VIP
 * screens on the imported question bank, then check what each screen counts and shows and which
 * screen it opens next. Each test starts from importBank. Activities are started through
 * PracticeJobsTest.start. Background loads are waited out by idling the main looper or by Await
 * polling. The tests then read views and pop the intents the screens fired. Singletons such as
 * QuestionCache, VipExamManager, CoachSyncManager, StubServer and the prefs keep their state
 * between the calls of one test, so later steps see what earlier steps saved. Helpers such as
 * exam, handIn, vipCourse and answerStageTest wrap these steps for the tests below.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.extend.VolleyClient;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.cache.QuestionCache;
import cn.branonex.drivingtest.database.DbAccessorQuestionsTest;
import cn.branonex.drivingtest.database.DrivingTestDbHelper;
import cn.branonex.drivingtest.model.TrafficSignsModel;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.VipPracticePrefs;
import cn.branonex.drivingtest.ui.ExperienceCompletedActivity;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.StatictisActivity;
import cn.branonex.drivingtest.ui.TrafficSignsGridActivity;
import cn.branonex.drivingtest.ui.TrafficSignsListActivity;
import cn.branonex.drivingtest.ui.WebFragment;
import cn.branonex.drivingtest.ui.exam.ExamAndScoreActivity;
import cn.branonex.drivingtest.ui.experience.RealExperienceActivity;
import cn.branonex.drivingtest.ui.fragment.Subject14FragmentLearn;
import cn.branonex.drivingtest.ui.fragment.sprinttest.SprintShareFragment;
import cn.branonex.drivingtest.ui.fragment.sprinttest.SprintTestListFragment;
import cn.branonex.drivingtest.ui.sprinttest.SprintTestActivity;
import cn.branonex.drivingtest.ui.sprinttest.SuccessOpenSprintTestActivity;
import com.dratetia.clshare.core.ShareConfig;
import com.dratetia.clshare.core.ShareEnvironment;
import cn.branonex.drivingtest.ui.experience.SameQuesTestSiteActivity;
import cn.branonex.drivingtest.ui.learning.PracticeGuideSpecialActivity;
import cn.branonex.drivingtest.ui.question.vip.VipStageTestPracticeActivity;
import cn.branonex.drivingtest.ui.question.vip.VipSubjectPracticeActivity;
import cn.branonex.drivingtest.ui.vip.BasicClassActivity;
import cn.branonex.drivingtest.ui.vip.ExpertCourseActivity;
import cn.branonex.drivingtest.ui.vip.SprintExamActivity;
import cn.branonex.drivingtest.ui.vip.VipCourseActivity;
import cn.branonex.drivingtest.ui.vip.VipExamActivity;
import cn.branonex.drivingtest.ui.vip.VipExamGuideActivity;
import cn.branonex.drivingtest.widget.StateGifView;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.vip.CoachSyncManager;
import cn.branonex.drivingtest.widget.vip.ChartView;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionJobTest;

import stubserver.Await;
import stubserver.Json;
import stubserver.Resp;
import stubserver.StubServer;

import static cn.branonex.drivingtest.ui.question.PracticeJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The practice jobs beside PracticeJobsTest's, on the shipped question bank (subject 1: 100
 * questions, 40 true/false, 60 single choice, 6 of difficulty 1; subject 4: 50 questions, 5 of
 * them multiple choice): special categories, the local bank, real-exam and same-topic questions,
 * traffic signs, mock exam history and forecast, practice statistics, the sprint, the VIP stage
 * test; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class PracticeMoreJobsTest {

    /**
     * Runs before every test in this order: reload the question bank, point the Volley client at
     * the application, then empty the question cache, so a question list cached by an earlier test
     * is not reused.
     */
    @Before
    public void importBank() throws Exception {
        DbAccessorQuestionsTest.importQuestionBank();
        VolleyClient.getInstance().init(RuntimeEnvironment.getApplication());
        QuestionCache.getInstance().clear();
    }

    /** The first view under root that shows the text. */
    static View find(View root, String text) {
        // The search is depth-first and pre-order. A view matches only when it is a TextView whose
        // whole text equals the given string; a TextView whose text only contains it does not
        // match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Children are tried in index order and the first hit returns at once. If two views show
        // the same text, the one met earlier in the tree wins. Null comes back when nothing under
        // root matches.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void specialCategoryPractisesTheQuestionsOfItsType() {
        // A null intent starts the guide with its defaults, which this test takes to be subject 1.
        PracticeGuideSpecialActivity guide = start(PracticeGuideSpecialActivity.class, null);
        View title = find(guide.getWindow().getDecorView(), "判断题");
        assertNotNull(title);
        // The category title sits inside its row, so the count label and the click target are
        // looked up within the title's parent and not in the whole window.
        View row = (View) title.getParent();
        assertEquals("40", ((TextView) row.findViewById(R.id.item1_count)).getText().toString());
        row.findViewById(R.id.special_guide_item1).performClick();

        // getNextStartedActivity removes the intent it returns, so each intent can be checked only
        // once. A second call gives the next intent, or null.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(ClassificationPracticeActivity.class.getName(), next.getComponent().getClassName());
        ClassificationPracticeActivity practice = start(ClassificationPracticeActivity.class, next);
        // The category row's count of 40 must match the number of questions the practice loads,
        // and every one of them must have type 0.
        assertEquals(40, practice.questions.size());
        for (BisQuestion q : practice.questions) {
            assertEquals(0, q.getType());
        }
    }

    @Test
    public void localBankHoldsOnlyTheQuestionsOfTheCurrentCity() {
        // Two local questions are inserted, for cities 2501 and 2502. Only 2501 matches the city
        // pref set below, so the local practice must hold exactly question 1901.
        insert("dt_question", "course", 1, "question_id", 1901, "chapter", 1, "type", 0, "cert_type", 15,
                "question", "本市城区道路禁止鸣喇叭。", "answer", "A", "city_id", 2501);
        insert("dt_question", "course", 1, "question_id", 1902, "chapter", 1, "type", 0, "cert_type", 15,
                "question", "外市的地方题。", "answer", "A", "city_id", 2502);
        PrefsProvider.getSettingsPrefs().putString("prefs_city_id", "2501"); // the chosen city's question_city_id

        // The activity reads the city pref when it starts, so the pref has to be written first.
        LocalPracticeActivity practice = start(LocalPracticeActivity.class, null);
        assertEquals(1, practice.questions.size());
        assertEquals(1901, practice.getCurrentQuestion().getQuestionId());
        // Answering right and then checking isRight shows that the local question's stored answer
        // "A" is what the practice grades against.
        PracticeJobsTest.answer(practice, true);
        assertTrue(practice.getCurrentQuestion().isRight());
    }

    /**
     * pairs alternates column name and value, and i steps by two. Each value is stored as
     * String.valueOf, so ("course", 1) puts the text "1" in course. An odd number of arguments
     * makes pairs[i + 1] throw.
     */
    static void insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        // Rows go straight into the app's own database helper, so screens started later read them
        // the same way they read the imported bank.
        DrivingTestDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(table, null, values);
    }

    /** Idles the main looper until the background load has delivered the questions. */
    static void awaitQuestions(Callable<Object> questions) throws Exception {
        // Polls up to 400 times with a 50 ms sleep, about 20 seconds in all. It idles the main
        // looper between polls so that results posted by the background load get delivered. It
        // returns on the first non-null result, or returns quietly when time runs out, which
        // leaves the caller's asserts to fail.
        for (int i = 0; i < 400 && questions.call() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void realExperienceLeadsToItsSameTopicQuestions() throws Exception {
        // The reference is final so the anonymous Callable can read it.
        final RealExperienceActivity real = start(RealExperienceActivity.class, null);
        awaitQuestions(new Callable<Object>() {
            public Object call() {
                // An empty list is turned into null, so the wait goes on until questions have
                // actually arrived and not just an empty list.
                return real.questions == null || real.questions.isEmpty() ? null : real.questions;
            }
        });
        assertEquals(2, real.questions.size());
        assertEquals("真题体验1", ((TextView) real.findViewById(R.id.abs_title)).getText().toString());
        TextView hint = (TextView) real.findViewById(R.id.tv_hint);
        // The hint states how many same-topic questions there are, and the intent's queslist
        // checked below holds two ids.
        assertEquals("1题抵3题, 专家已为你精简2道同考点题 >>", hint.getText().toString());
        hint.performClick();

        Intent next = shadowOf(real).getNextStartedActivity();
        // The same-topic ids go to the next screen as one comma-separated string. This test
        // expects 1002 and 1006.
        assertEquals("1002,1006", next.getStringExtra("queslist"));
        final SameQuesTestSiteActivity same = start(SameQuesTestSiteActivity.class, next);
        awaitQuestions(new Callable<Object>() {
            public Object call() {
                return same.questions == null || same.questions.isEmpty() ? null : same.questions;
            }
        });
        assertEquals(2, same.questions.size());
        assertEquals("同考点题1/2", ((TextView) same.findViewById(R.id.abs_title)).getText().toString());
        // the question page takes the screen: its last option picked, the explanation shows under it
        View page = same.adapter.getItem(same.viewPager.getCurrentItem()).getView();
        // Option D is shown only on pages with four options. Otherwise B is the last one, so the
        // tap always lands on the page's last option.
        View last = page.findViewById(R.id.question_option_d).isShown() ? page.findViewById(R.id.question_option_d) : page.findViewById(R.id.question_option_b);
        PracticeJobsTest.tapShown(last);
        // The wait ends once the explanation view lies on the screen after the tap.
        PracticeJobsTest.awaitDrawn(same, "the explanation", () -> LayoutScreensTest.onScreen(page.findViewById(R.id.question_explain_desc)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void trafficSignCategoryOpensItsSigns() {
        TrafficSignsListActivity list = start(TrafficSignsListActivity.class, null);
        ListView listView = (ListView) list.findViewById(android.R.id.list);
        // Rows exist only after the list has laid out, so the first child is read after this wait.
        PracticeJobsTest.awaitDrawn(list, "the categories", () -> listView.getChildCount() > 0);
        View first = listView.getChildAt(0);
        // The first category reports 4 signs, and the intent below must carry exactly those 4.
        assertEquals("4张", ((TextView) first.findViewById(R.id.classification_item_count)).getText().toString());
        View row = first.findViewById(R.id.classification_item), title = first.findViewById(R.id.classification_item_title);
        Rect tapped = new Rect(), name = new Rect();
        // the category's name lies in the row that opens it
        assertTrue(LayoutScreensTest.onScreen(title) && row.getGlobalVisibleRect(tapped) && title.getGlobalVisibleRect(name) && tapped.contains(name));
        // Tapping the row, not the title, checks that the row's click area is the part that opens
        // the category.
        PracticeJobsTest.tapShown(row);

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("警告标志", next.getStringExtra(TrafficSignsGridActivity.EXTRA_TITLE));
        // The signs travel as a parcelable list in the intent, so the grid screen gets them
        // without a query of its own.
        ArrayList<TrafficSignsModel> signs = next.getParcelableArrayListExtra(TrafficSignsGridActivity.EXTRA_ARRAYS);
        assertEquals(4, signs.size());
        assertEquals("十字交叉", signs.get(0).getTitle());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void selfExamTipsBookOnTheWebPage() {
        SelfStraightExamTipsAct tips = start(SelfStraightExamTipsAct.class, null);
        View book = find(tips.getWindow().getDecorView(), "立即预约");
        PracticeJobsTest.tapScrolledTo(book);    // under the tips
        // The booking page is started from the intent the tap fired, so it sees exactly the extras
        // the tips screen passed on.
        SelfExamApplyWebAct apply = start(SelfExamApplyWebAct.class, shadowOf(tips).getNextStartedActivity());
        // until the page has loaded, the hint to turn the phone reads above it
        View turn = apply.findViewById(R.id.landscape_tips_view);
        // The hint is checked only for some text, not for particular wording.
        assertTrue(LayoutScreensTest.onScreen(turn) && ((TextView) turn).getText().length() > 0);
        // the web page in the box under the toolbar (Robolectric's web view itself draws nothing and takes no size)
        assertTrue(apply.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WebFragment);
        assertTrue(LayoutScreensTest.onScreen(apply.findViewById(R.id.container)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void wrongBookListsEveryChapterAndEmptiedOffersTheRanking() {
        // One wrong answer in each of chapters 1 to 4 gives the wrong book four chapters and a
        // total of 4.
        for (int chapter = 1; chapter <= 4; chapter++) {    // a wrong answer in each chapter
            ChapterPracticeActivity practice = start(ChapterPracticeActivity.class, new Intent().putExtra(ChapterPracticeActivity.EXTRA_CHAPTER, chapter));
            PracticeJobsTest.answer(practice, false);
        }
        MyWrongsActivity wrongs = start(MyWrongsActivity.class, null);
        ViewGroup chapters = (ViewGroup) wrongs.findViewById(R.id.my_wrong_container);
        // The chapter rows are filled in after the screen starts, so the count of four is awaited
        // and not read at once.
        PracticeJobsTest.awaitDrawn(wrongs, "the wrong chapters", () -> chapters.getChildCount() == 4);
        assertEquals("4", text(wrongs, R.id.my_wrong_total_num));
        // the toolbar's 设置 reads white on its blue, as its title
        TextView settings = (TextView) find(wrongs.findViewById(R.id.abs_toolbar), wrongs.getString(R.string.practice_wrong_settings));
        assertTrue(LayoutScreensTest.onScreen(settings));
        // The text colour is compared with plain white.
        assertEquals(Color.WHITE, settings.getCurrentTextColor());
        // Child 3 is the fourth and last chapter row.
        View last = chapters.getChildAt(3).findViewById(R.id.practice_chapter_item_layout);
        PracticeJobsTest.tapScrolledTo(last);    // the page scrolls to it
        Intent byChapter = shadowOf(wrongs).getNextStartedActivity();
        assertEquals(WrongQuestionPracticeActivity.class.getName(), byChapter.getComponent().getClassName());
        // Only the presence of the chapter extra is checked, not its value.
        assertNotNull(byChapter.getStringExtra("chapter"));

        // emptied: the empty state, its 错题排行 on screen
        View clear = wrongs.findViewById(R.id.my_wrong_clear);
        PracticeJobsTest.tapScrolledTo(clear);
        // Clearing asks first, and only the dialog's positive button empties the book.
        LayoutScreensTest.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The wait ends when no chapter rows are left.
        PracticeJobsTest.awaitDrawn(wrongs, "the emptied book", () -> chapters.getChildCount() == 0);
        // Once the book is empty the ranking entry of the list is hidden, and the empty state's
        // own entry is tapped instead.
        assertFalse(wrongs.findViewById(R.id.my_wrong_top).isShown());
        PracticeJobsTest.tapShown(wrongs.findViewById(R.id.my_wrong_top_empty));
        assertEquals(FallibeQuestionsPracticeActivity.class.getName(), shadowOf(wrongs).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Casts without a check. A view that is not a TextView throws ClassCastException, and an id
     * missing from the layout throws NullPointerException.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** An exam screen once its paper has come from the background load. */
    static <T extends ExamActivity> T exam(Class<T> cls) throws Exception {
        // A null intent gives the exam screen's default subject.
        return exam(cls, null);
    }

    public static <T extends ExamActivity> T exam(Class<T> cls, Intent intent) throws Exception {
        // The wait ends as soon as questions is non-null. Unlike the callables above, an empty
        // list counts as delivered here.
        final T exam = start(cls, intent);
        awaitQuestions(new Callable<Object>() {
            public Object call() {
                return exam.questions;
            }
        });
        return exam;
    }

    /** Answers every question of an exam paper right or wrong and hands it in. */
    public static void handIn(ExamActivity exam, boolean right) {
        // The answers are written into each question directly instead of tapping options. A wrong
        // answer records the choice "X", which is not one of the options tested here.
        for (BisQuestion q : exam.questions) {
            q.setAnswered(true);
            q.setRight(right);
            q.setChooses(new String[]{right ? q.getRealAnswer() : "X"});
        }
        // submitExam is called directly, and the looper is idled so that the score it saves is
        // written before the caller goes on.
        exam.submitExam();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mockExamHistoryShowsCountAverageAndForecast() throws Exception {
        // The first paper's size stands for its full score. One paper all right and one all wrong
        // average half of it: a 100-question paper scores 100 and 0, so the average reads 50.
        ExamActivity first = exam(ExamActivity.class);
        int size = first.questions.size();
        handIn(first, true);
        handIn(exam(ExamActivity.class), false);

        ExamAndScoreActivity scores = start(ExamAndScoreActivity.class, null);
        assertEquals("2", text(scores, R.id.fragment_mock_score_number));
        // Integer division, as the screen shows a whole number.
        assertEquals(String.valueOf(size / 2), text(scores, R.id.fragment_mock_score_average));
        // With two exams the forecast equals the average of both.
        assertEquals(String.valueOf(size / 2), text(scores, R.id.fragment_mock_score_forecast));
    }

    @Test
    public void syncTipSlidUpAfterASuccessComesBackInPlaceOnTheNextSync() {
        ExamAndScoreActivity scores = start(ExamAndScoreActivity.class, null);
        View tip = scores.findViewById(R.id.exam_update_view);
        // The tip has a height when the screen opens, so the later hide can be seen.
        assertTrue(tip.getMeasuredHeight() > 0);
        CoachSyncManager.getInstance().notifySuccess();
        // After a success, three seconds of main-looper time let the tip's slide-up finish, and
        // then it is not shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(tip.isShown());

        CoachSyncManager.getInstance().notifyError();
        // An error right after brings the tip back at translation 0, so it does not stay offset by
        // the slide.
        assertTrue(tip.isShown());
        assertEquals(0f, tip.getTranslationY(), 0f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void examGuideRowsOpenTheExamRecordsAndTheRanking() {
        ExamGuideActivity guide = start(ExamGuideActivity.class, null);
        // Clicks are sent straight to the guide rows, so no layout check is involved here.
        guide.findViewById(R.id.exam_guide_record).performClick();
        Intent records = shadowOf(guide).getNextStartedActivity();
        assertEquals(ExamAndScoreActivity.class.getName(), records.getComponent().getClassName());
        ExamAndScoreActivity scores = start(ExamAndScoreActivity.class, records);
        assertNotNull(scores.findViewById(R.id.fragment_mock_score_number));
        // no exam yet: the empty state, not the score block; its 模拟考试 starts one
        assertFalse(scores.findViewById(R.id.fragment_mock_score_number).isShown());
        PracticeJobsTest.tapShown(((StateGifView) scores.findViewById(R.id.state_gif)).getBtnView());
        assertEquals(ExamActivity.class.getName(), shadowOf(scores).getNextStartedActivity().getComponent().getClassName());
        guide.findViewById(R.id.exam_guide_top).performClick();
        // The ranking entry opens the same activity class as the records, with the intent the
        // guide fired.
        ExamAndScoreActivity ranking = start(ExamAndScoreActivity.class, shadowOf(guide).getNextStartedActivity());
        assertNotNull(ranking.findViewById(R.id.tvMyRank));
        // its answers drawn, so that none lands in the next test's set-up
        PracticeJobsTest.awaitDrawn(ranking, "the ranking's top three", () -> {
            TextView first = (TextView) ranking.findViewById(R.id.firstName);
            return first != null && first.isShown() && first.length() > 0;
        });
    }

    @Test
    public void vipExamGuideShowsTodaysBestScore() throws Exception {
        // The clock is set to the real time before the exam is saved.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());   // DateUtils.isToday's clock starts at 1970 here
        // Signing in as 10003 comes first, so the exam is recorded for that member.
        PracticeServerJobsTest.signIn("10003");
        ExamActivity exam = exam(ExamActivity.class);
        int size = exam.questions.size();
        handIn(exam, true);
        VipExamGuideActivity guide = start(VipExamGuideActivity.class, null);
        // All answers right, so the day's best equals the paper's size.
        assertEquals("今日最好成绩：" + size + "分", text(guide, R.id.exam_guide_record));
    }

    @Test
    public void aFailedPictureFeedbackClosesItsLoadingDialog() {
        StubServer.get().route("index/pic_feedback", r -> new Resp(503, "text/plain", new byte[0]));   // the feedback fails
        QuestionPhotoView photo = start(QuestionPhotoView.class, new Intent()
                .putExtra(QuestionPhotoView.extraQuestionId, 1001).putExtra(QuestionPhotoView.extraCourseIndex, 1));
        photo.findViewById(R.id.pic_clearness_tv).performClick();
        // The tap shows a loading dialog at once, before the failed reply comes back.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The network-error toast marks the end of the request. The dialog must be closed by then.
        Await.until("the failure", () -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void statisticsCountProgressRightRatioAndTimeSpent() {
        // The activity is kept in its controller so it can be taken through pause, stop and
        // destroy before the statistics screen reads its numbers.
        ActivityController<OrderPracticeActivity> session = Robolectric.buildActivity(OrderPracticeActivity.class,
                new Intent().putExtra("subject", 1)).setup();
        ShadowLooper.idleMainLooper();
        OrderPracticeActivity practice = session.get();
        PracticeJobsTest.answer(practice, true);
        // Pages are changed without a smooth scroll, and the looper is idled so the new page
        // exists before it is answered.
        practice.viewPager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        PracticeJobsTest.answer(practice, true);
        practice.viewPager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        PracticeJobsTest.answer(practice, false);
        // 125 seconds shows as 2 minutes and 5 seconds on the statistics screen.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(125));    // the user practises for 2 min 5 s
        session.pause().stop().destroy();

        StatictisActivity statistics = start(StatictisActivity.class, null);
        assertEquals("2", text(statistics, R.id.statistic_time_minute));
        assertEquals("分钟\n5秒", text(statistics, R.id.statistic_time_second));
        // Progress is answered × 100 / total: 3 answered of the 100 subject-1 questions gives 3.
        assertEquals(String.valueOf(3 * 100 / 100), text(statistics, R.id.statistic_progress));
        // 2 right of 3 answered gives 2 × 100 / 3 = 66 after truncation.
        assertEquals("66", text(statistics, R.id.statistic_ratio));
        assertEquals("答题量太少，掐指也算不出来~", text(statistics, R.id.statistic_msg));
    }

    @Test
    public void sprintLeavesOutWhatAnEarlierSprintAnswered() throws Exception {
        // A first sprint offers all 100 subject-1 questions.
        SprintExamActivity sprint = exam(SprintExamActivity.class);
        assertEquals(100, sprint.questions.size());
        int answered = sprint.getCurrentQuestion().getQuestionId();
        // One option is tapped on the current page, so exactly one question counts as answered
        // when the paper is handed in.
        sprint.pagerAdapter.getItem(sprint.viewPager.getCurrentItem()).getView()
                .findViewById(R.id.question_option_a).performClick();
        ShadowLooper.idleMainLooper();
        sprint.submitExam();
        ShadowLooper.idleMainLooper();

        SprintExamActivity again = exam(SprintExamActivity.class);
        // The next sprint has 99 questions and leaves out the one answered: 100 − 1.
        assertEquals(99, again.questions.size());
        assertFalse(PracticeJobsTest.ids(again.questions).contains(answered));
    }

    @Test
    public void vipStageTestWaitsForTheStageAndPassesWhenAllIsRight() throws Exception {
        // a signed-in member (the membership as the app keeps it) goes from the 科一 page's VIP课程 to stage 1's lessons
        PracticeServerJobsTest.signIn("10001");
        // The stored membership marks the user as a VIP on this device, so the course page opens
        // without a server check.
        PrefsProvider.getVipPracticePrefs().putString(VipPracticePrefs.LAST_VIP_USER_SUBJECT_INFO, "{\"is_vip\":1,\"expired\":0,\"device_can_use\":1}");
        VipCourseActivity vip = vipCourse().get();
        vip.findViewById(R.id.btn_gotocourse).performClick();
        ExpertCourseActivity expert = start(ExpertCourseActivity.class, shadowOf(vip).getNextStartedActivity());
        ((View) find(expert.getWindow().getDecorView(), "第一阶段").getParent()).performClick();
        ActivityController<BasicClassActivity> course = Robolectric.buildActivity(BasicClassActivity.class,
                shadowOf(expert).getNextStartedActivity()).setup();
        BasicClassActivity stage = course.get();
        // Before the stage's lessons are done, the stage test starts nothing and only shows the
        // toast.
        stage.findViewById(R.id.tv_stage_test).performClick();
        assertNull(shadowOf(stage).getNextStartedActivity());
        assertEquals("请先完成当前阶段的课程。", ShadowToast.getTextOfLatestToast());
        ListView lessons = (ListView) stage.findViewById(R.id.listView);
        // The first lesson row is built straight from the adapter and clicked, with no wait for
        // the list to lay out.
        lessons.getAdapter().getView(0, null, lessons).findViewById(R.id.tv_gotocourse).performClick();
        // The stage is paused while the lesson runs and resumed afterwards, as it would be on
        // returning to it, before its stage test is tried again.
        course.pause();
        Intent first = shadowOf(stage).getNextStartedActivity();
        assertEquals(VipSubjectPracticeActivity.class.getName(), first.getComponent().getClassName());
        VipSubjectPracticeActivity lesson = start(VipSubjectPracticeActivity.class, first);
        // Every question of the lesson is answered right, each page awaited until its view exists.
        Await.untilWithFrames("the lesson", () -> !lesson.questions.isEmpty());
        for (int i = 0; i < lesson.questions.size(); i++) {
            lesson.viewPager.setCurrentItem(i, false);
            Await.untilWithFrames("the page", () -> lesson.adapter.getItem(lesson.viewPager.getCurrentItem()).getView() != null);
            PracticeJobsTest.answer(lesson, true);
        }
        course.resume();
        stage.findViewById(R.id.tv_stage_test).performClick();

        Intent stageTest = shadowOf(stage).getNextStartedActivity();
        assertEquals(VipStageTestPracticeActivity.class.getName(), stageTest.getComponent().getClassName());
        // Once the lessons are done, the stage test opens.
        VipStageTestPracticeActivity test = start(VipStageTestPracticeActivity.class, stageTest);
        Await.untilWithFrames("the stage test", () -> test.questions != null);
        assertEquals(6, test.questions.size());     // stage 1: the questions of difficulty 1
        for (BisQuestion q : test.questions) {
            assertEquals(1, q.getDifficulty());
        }
        // All pages answered right gives the title 考过了.
        assertEquals("考过了", answerStageTest(test, test.questions.size()));
    }

    /** The 科一 page's VIP课程, opened from the main screen. */
    static ActivityController<VipCourseActivity> vipCourse() {
        ShadowChoreographer.setPaused(true);    // the testing tab animates without end (see LoginWithCodeJobTest)
        // Waits until the main screen's 科一 page exists and the app's database load has finished,
        // before the VIP entry is tapped.
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        // A one-element array lets the lambda store the page it found.
        View[] page = new View[1];
        Await.untilWithFrames("the 科一 page and the question bank",
                () -> (page[0] = QuestionJobTest.subjectPage(main, 1)) != null && !CustomApplication.getInstance().dbLoading);
        LayoutScreensTest.tap(page[0].findViewById(R.id.vip_subject));
        // The VIP course screen is built from the intent the main screen fired and returned as a
        // controller, so callers can pause and resume it.
        ActivityController<VipCourseActivity> vip = Robolectric.buildActivity(VipCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return vip;
    }

    /** The membership as the server answers it, fetched as saving the licence type and city does. */
    static VipMembership fetchMembership() {
        // The array lets the callback set the flag. onFailure leaves it false, so a failed sync
        // keeps the wait going until Await gives up.
        boolean[] done = {false};
        VipExamManager.getInstance().syncVipInfoWithCallback(new VipExamManager.Callback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        Await.untilWithFrames("the membership", () -> done[0]);
        // Returns what the manager holds after the sync, not a value taken from the callback.
        return VipExamManager.getInstance().getVipInfo();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void vipExamsShowTheirCountAverageAndChartOnTheCoursePageAlsoAfterAFreshStart() throws Exception {
        // a member of the server (a paid order) takes two VIP exams from the course page's 开始模考
        PracticeServerJobsTest.signIn("10003");
        // A paid order for 10003 in the stub server's store is what makes the fetched membership
        // report is_vip 1.
        StubServer.get().store.list("vip_orders").add(Json.of("id", "90003", "uid", "10003", "paid", 1));
        assertEquals(1, fetchMembership().is_vip);
        ActivityController<VipCourseActivity> course = vipCourse();
        LayoutScreensTest.tap(course.get().findViewById(R.id.btn_starttest));
        VipExamGuideActivity guide = start(VipExamGuideActivity.class, shadowOf(course.get()).getNextStartedActivity());
        // The course page is paused while the guide and exams run, and resumed afterwards, so it
        // reads the exams again.
        course.pause();
        // Scores 3 and 1 average (3 + 1) / 2 = 2, the count and average checked below.
        for (int right : new int[]{3, 1}) {     // scores 3 and 1
            LayoutScreensTest.tap(guide.findViewById(R.id.exam_guide_full_simulation));
            VipExamActivity exam = start(VipExamActivity.class, shadowOf(guide).getNextStartedActivity());
            Await.untilWithFrames("the paper", () -> exam.questions != null);
            PracticeJobsTest.answerRight(exam, right);
            PracticeJobsTest.tapShown(exam.findViewById(R.id.submit_question));   // 交卷, in the collapsed panel
            // Unanswered questions remain, so handing in asks first, and the positive button
            // confirms it.
            LayoutScreensTest.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));   // the unanswered ones: 交卷
            assertEquals(ExamResultActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
        }
        course.resume();
        assertVipExams(course.get(), 2, 2);

        // a fresh start fetches the membership: the server kept both exams
        Await.until("the exams kept at the server", () -> {
            VipMembership.ExamProgress kept = fetchMembership().course1_info;
            return kept != null && kept.exam_times == 2;
        });
        // A new main screen and course page, after the refetch, must show the same two exams and
        // average.
        assertVipExams(vipCourse().get(), 2, 2);
    }

    /** The course page's 模考次数, 平均分 and a chart of one point per exam. */
    static void assertVipExams(VipCourseActivity vip, int times, int average) throws Exception {
        // The count and average are compared as the screen writes them, with 次 and 分.
        assertEquals(times + "次", text(vip, R.id.tv_test_count));
        assertEquals(average + "分", text(vip, R.id.tv_score));
        assertTrue(vip.findViewById(R.id.charView).isShown());
        // The chart's private labels list is read by reflection; one label per exam is expected.
        Field labels = ChartView.class.getDeclaredField("labels");
        labels.setAccessible(true);
        assertEquals(times, ((List<?>) labels.get(vip.findViewById(R.id.charView))).size());
    }

    /** Taps the options of a stage test's pages, the first `right` of them rightly; the result dialog's title. */
    static String answerStageTest(VipStageTestPracticeActivity test, int right) {
        // On page i, option A is tapped when whether the answer starts with A equals whether i <
        // right, otherwise B. So the first right pages get their correct option and the rest the
        // other one. With right 5 of 6, pages 0 to 4 are right; on page 5, an answer of A gives
        // false == false, so A is not chosen and B is tapped.
        for (int i = 0; i < test.questions.size(); i++) {
            test.viewPager.setCurrentItem(i, false);
            Await.untilWithFrames("the page", () -> test.pagerAdapter.getItem(test.viewPager.getCurrentItem()).getView() != null);
            boolean a = test.questions.get(i).getRealAnswer().startsWith("A");
            test.pagerAdapter.getItem(i).getView().findViewById(a == i < right ? R.id.question_option_a
                    : R.id.question_option_b).performClick();
            ShadowLooper.idleMainLooper();
        }
        SimpleDialogFragment[] result = new SimpleDialogFragment[1];
        // Each frame, the dialog fragments are scanned and the last SimpleDialogFragment found is
        // kept. Its title argument is the result's headline.
        Await.untilWithFrames("the result", () -> {
            for (Fragment f : test.getSupportFragmentManager().getFragments()) {
                result[0] = f instanceof SimpleDialogFragment ? (SimpleDialogFragment) f : result[0];
            }
            return result[0] != null;
        });
        return result[0].getArguments().getCharSequence("title").toString();
    }

    /* ---------------- rules the jobs rest on ---------------- */

    @Test
    public void stageTestScoresOverTheWholePaperAndFailsBelowNinety() throws Exception {
        // Started directly, with no course or lessons, the stage test paper still loads its 6
        // questions.
        VipStageTestPracticeActivity test = exam(VipStageTestPracticeActivity.class);
        assertEquals("没考过", answerStageTest(test, 5));     // 5 of 6 right: 83
    }

    @Test
    public void subjectFourForecastDoublesTheNewestThreeExams() throws Exception {
        Intent four = new Intent();
        four.putExtra("subject", 4);
        // Each start gets its own copy of the subject-4 intent.
        ExamActivity first = exam(ExamActivity.class, new Intent(four));
        int size = first.questions.size();
        assertEquals(50, size);     // a full subject-4 paper
        // One wrong paper scoring 0 comes first, then three right ones. At two points per
        // question, a right 50-question paper scores 100.
        handIn(first, false);
        for (int i = 0; i < 3; i++) {
            handIn(exam(ExamActivity.class, new Intent(four)), true);
        }

        ExamAndScoreActivity scores = start(ExamAndScoreActivity.class, new Intent(four));
        assertEquals("4", text(scores, R.id.fragment_mock_score_number));
        // Average over all four: 3 × 50 × 2 / 4 = 75.
        assertEquals(String.valueOf(Math.min(100, 3 * size * 2 / 4)), text(scores, R.id.fragment_mock_score_average));
        // The forecast uses only the newest three, all 100, capped at 100.
        assertEquals(String.valueOf(Math.min(100, size * 2)), text(scores, R.id.fragment_mock_score_forecast));
    }

    @Test
    public void endOfTheSameTopicQuestionsClosesTheRealExperience() {
        // The real-experience screen stays open behind the same-topic screen, so the last-page
        // handler can close it.
        RealExperienceActivity real = start(RealExperienceActivity.class, null);
        Intent intent = new Intent();
        intent.putExtra("queslist", "1008,1009");
        intent.putExtra("type", 2);
        SameQuesTestSiteActivity same = start(SameQuesTestSiteActivity.class, intent);
        // The last-page handler is called directly instead of swiping.
        same.onLastPageSwiped();
        ShadowLooper.idleMainLooper();

        assertEquals(ExperienceCompletedActivity.class.getName(),
                shadowOf(same).getNextStartedActivity().getComponent().getClassName());
        // Finishing the same-topic run opens the completed screen and finishes the real-experience
        // screen.
        assertTrue(real.isFinishing());
    }

    @Test
    public void specialScreenCountsAndOpensWhatOrderPracticeLeftUnanswered() {
        OrderPracticeActivity practice = start(OrderPracticeActivity.class, null);
        int answered = practice.getCurrentQuestion().getQuestionId();
        // Answering one order-practice question leaves 99 of the 100 unanswered.
        PracticeJobsTest.answer(practice, true);

        PracticeGuideSpecialActivity guide = start(PracticeGuideSpecialActivity.class, null);
        assertEquals("99", text(guide, R.id.practice_guide_special_unanswered_count));
        guide.findViewById(R.id.practice_guide_special_unanswered).performClick();
        UnansweredPracticeActivity unanswered = start(UnansweredPracticeActivity.class, shadowOf(guide).getNextStartedActivity());
        assertEquals(99, unanswered.questions.size());
        assertFalse(PracticeJobsTest.ids(unanswered.questions).contains(answered));

        int next = unanswered.getCurrentQuestion().getQuestionId();
        // Even a wrong answer takes a question out of the unanswered set, so the count drops to 98
        // and the question is left out on the next start.
        PracticeJobsTest.answer(unanswered, false);
        assertEquals("98", text(start(PracticeGuideSpecialActivity.class, null), R.id.practice_guide_special_unanswered_count));
        assertFalse(PracticeJobsTest.ids(start(UnansweredPracticeActivity.class, null).questions).contains(next));
    }

    @Test
    public void localBankEntryOpensForTheChosenCity() {
        PrefsProvider.getSettingsPrefs().putString("prefs_province_id_new", "19");  // 广东/广州, as the city list keeps it
        PrefsProvider.getSettingsPrefs().putString("prefs_city_id", "19");
        // A plain FragmentActivity hosts the learn fragment. commitNow adds it at once, so its
        // views can be clicked on the next line.
        ActivityController<FragmentActivity> tab = Robolectric.buildActivity(FragmentActivity.class).create().start();
        FragmentActivity host = tab.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, Subject14FragmentLearn.newInstance(1)).commitNow();
        // With the city prefs set, the special practice entry opens the local bank.
        host.findViewById(R.id.subject14_special_practice).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        // The host is stopped and destroyed after its intent has been taken.
        tab.stop().destroy();
        assertEquals(LocalPracticeActivity.class.getName(), next.getComponent().getClassName());
        LocalPracticeActivity local = start(LocalPracticeActivity.class, next);
        // For the chosen city the local bank holds only question 1103.
        assertEquals("[1103]", PracticeJobsTest.ids(local.questions).toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void sprintListShowsAfterAShare() throws Exception {
        // The share environment is set up with a WeChat config before the sprint screen starts.
        ShareEnvironment.getInstance().init(new ShareConfig.Builder(RuntimeEnvironment.getApplication()).setWechat("wx0", "key").build());
        SprintTestActivity sprint = start(SprintTestActivity.class, null);
        // Before any share, the sprint screen shows its share fragment.
        assertTrue(sprint.getSupportFragmentManager().findFragmentById(R.id.sprint_container) instanceof SprintShareFragment);
        sprint.findViewById(R.id.ll_share).performClick();
        ShareEnvironment.getInstance().getListener().onComplete(null);  // WeChat answers that the share went out

        assertEquals(SuccessOpenSprintTestActivity.class.getName(), shadowOf(sprint).getNextStartedActivity().getComponent().getClassName());
        SprintTestActivity again = start(SprintTestActivity.class, null);
        // After the share, the sprint screen shows the list fragment.
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.sprint_container) instanceof SprintTestListFragment);
        // before any sprint test the estimate reads 暂无, white on its coloured block
        TextView score = (TextView) again.findViewById(R.id.tv_score);
        assertTrue(LayoutScreensTest.onScreen(score));
        assertEquals("暂无", score.getText().toString());
        // The text and the block's colour must reach a contrast ratio of at least 3.
        assertTrue(LayoutScreensTest.contrast(score.getCurrentTextColor(), ((ColorDrawable) again.findViewById(R.id.ll_scoreyugu).getBackground()).getColor()) >= 3);
        // before the exam: 进入模考 opens the sprint exam's guide; 考过了 waits for the exam
        PracticeJobsTest.tapShown(again.findViewById(R.id.btn_start_sprinttest));
        assertEquals(VipExamGuideActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(again.findViewById(R.id.btn_share_passexam).isShown());
        // after a sprint exam (all right) the estimate reads gold on the same block
        handIn(exam(SprintExamActivity.class), true);
        SprintTestActivity scored = start(SprintTestActivity.class, null);
        TextView estimate = (TextView) scored.findViewById(R.id.tv_score);
        assertTrue(LayoutScreensTest.onScreen(estimate));
        assertEquals("100分", estimate.getText().toString());
        assertTrue(LayoutScreensTest.contrast(estimate.getCurrentTextColor(), ((ColorDrawable) scored.findViewById(R.id.ll_scoreyugu).getBackground()).getColor()) >= 3);
        // the exam's day past: 考过了 reports the result once, 进入模考 is gone
        PrefsProvider.getSprintTestPrefs().setSubject1ExamTime(System.currentTimeMillis() / 1000 - 2 * 24 * 3600);
        SprintTestActivity after = start(SprintTestActivity.class, null);
        PracticeJobsTest.tapShown(after.findViewById(R.id.btn_share_passexam));
        // After 考过了 is tapped, the fail button is disabled, so the result can be reported only
        // once.
        assertFalse(after.findViewById(R.id.btn_share_fail).isEnabled());
        assertFalse(after.findViewById(R.id.btn_start_sprinttest).isShown());
    }

    @Test
    public void sprintWithoutAnExamDateInvitesAFirstSprintTest() {
        PrefsProvider.getSprintTestPrefs().setIsOpen(1);    // opened by a share; no exam date set
        SprintTestActivity sprint = start(SprintTestActivity.class, null);
        assertTrue(sprint.getSupportFragmentManager().findFragmentById(R.id.sprint_container) instanceof SprintTestListFragment);
        // Without an exam date, the header invites a first sprint test.
        assertEquals("做一次冲刺练习试试", text(sprint, R.id.tv_nickname));
    }

    @Test
    public void subjectFourSpecialScreenOffersItsMultipleChoiceQuestions() {
        Intent four = new Intent();
        four.putExtra("subject", 4);
        PracticeGuideSpecialActivity guide = start(PracticeGuideSpecialActivity.class, four);
        // Subject 4's special screen counts its multiple-choice questions.
        assertEquals("5", text(guide, R.id.practice_guide_special_multi_count));
        guide.findViewById(R.id.practice_guide_special_multi).performClick();
        MultiChoicePracticeActivity multi = start(MultiChoicePracticeActivity.class, shadowOf(guide).getNextStartedActivity());
        // The practice opens with those 5 questions, each of type 2.
        assertEquals(5, multi.questions.size());
        for (BisQuestion q : multi.questions) {
            assertEquals(2, q.getType());
        }
    }
}
