/*
 * Robolectric tests that open practice, headline, new-licence, comment, exam-result, ranking, VIP,
 * video, PK-game and question-bank screens against the local StubServer, and check that each
 * screen shows what the server returned. Each test drives a screen through the shared helpers in
 * PracticeJobsTest, PracticeMoreJobsTest and CarPriceJobTest, then waits with Await until the data
 * appears before asserting. Posted work runs only when a test advances the main looper with idle,
 * idleFor or runOneTask, so the waits and taps depend on those calls. The setup stores the city
 * and licence type that the server filters by. Tests that need an account call signIn before
 * opening their screen.
 */
package cn.branonex.drivingtest.ui.question;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.branonex.baojia.CarPriceJobTest;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessorQuestionsTest;
import cn.branonex.drivingtest.database.DrivingTestDbHelper;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.pkgame.PKGameModel;
import cn.branonex.drivingtest.pksocket.BusManager;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.UserInfoPrefs;
import cn.branonex.drivingtest.question.QuestionManager;
import cn.branonex.drivingtest.adapter.video.VideoListAdapter;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.ui.CLJKHeadLineActivity;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.LiveActivity;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.apply.VideoListActivity;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ReplyAdapter;
import cn.branonex.drivingtest.ui.exam.ExamAndScoreActivity;
import cn.branonex.drivingtest.ui.fragment.SubjectNewHandFragment;
import cn.branonex.drivingtest.ui.pkgame.PKGameExamActivity;
import cn.branonex.drivingtest.ui.pkgame.PKGameRealResultActivity;
import cn.branonex.drivingtest.ui.pkgame.RandomGameGuideActivity;
import cn.branonex.drivingtest.ui.vip.OpenVipActivity;
import cn.branonex.drivingtest.vip.VipExamManager;
import com.dratetia.clpay.common.PayRequest;
import com.dratetia.clpay.core.PayManager;
import com.dratetia.support.courier.Courier;
import cn.branonex.drivingtest.widget.ShareDialog;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The practice and media jobs against the stand-in server (stubs/server, PracticeRoutes and PracticeGame):
 * each screen shows what the server computed from the request and its store (a mock exam's rank among the kept scores).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class PracticeServerJobsTest {

    /**
     * Local question database filled in setup. The last test reads it directly to check that a
     * downloaded question row was imported.
     */
    private DrivingTestDbHelper bank;

    @Before
    public void startServer() throws Exception {
        // The returned instance is discarded; the call only makes sure the server singleton exists
        // before any screen sends a request.
        StubServer.get();
        // Importing the bank gives the local database the question ids the tests look up, such as
        // 1001, 1003 and 9001.
        bank = DbAccessorQuestionsTest.importQuestionBank();
        // City id "1" is the value the mock-exam rank and the coach ranking filter users by
        // (cityid "1"), so other cities' scores stay out.
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        // The city name shows up in the question-bank update title, "北京题库更新".
        PrefsProvider.getAppPrefs().putString("prefs_city_name", "北京");
        // Licence type 1 is the type the server filters ranked questions, videos and articles by.
        PrefsProvider.getAppPrefs().saveCarType(1);
        PrefsProvider.getAppPrefs().setPullUpHintShown(true);   // a returning user (the hint's arrow never stops)
    }

    /**
     * Package-visible helper that reads a TextView's text by id. It throws a ClassCastException if
     * the view is not a TextView and a NullPointerException if the id is not in the activity's
     * layout.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hardQuestionsAreTheServersMostMissedOfTheSubjectAndLicenceType() {
        // The cast to AbstractPracticeActivity is what gives the test access to the questions
        // field the ranking is read from.
        DifficulPracticeActivity hard = PracticeJobsTest.start(DifficulPracticeActivity.class, null);
        // The ranked list arrives asynchronously from the server, so the test polls until it is
        // non-empty before comparing ids.
        Await.until("the ranked questions", () -> !((AbstractPracticeActivity) hard).questions.isEmpty());
        assertEquals(Arrays.asList(1003, 1005, 1007), PracticeJobsTest.ids(((AbstractPracticeActivity) hard).questions));   // difficulty 4-5, most missed first
        // the hint with the explanation: the server's miss rate of 1003 (380 of 500 wrong)
        PracticeJobsTest.answer((AbstractPracticeActivity) hard, false);
        // The rate is 380 × 100 / 500 = 76, so the hint reads 76%; the wrong answer above is what
        // brings the hint up.
        Await.until("the hard hint", () -> PracticeMoreJobsTest.find(hard.getWindow().getDecorView(), "难度 2 星，全国错误率 76%") != null);
        // The most-missed practice is a second screen using the same server ranking, so it must
        // show the same national miss rate.
        FallibeQuestionsPracticeActivity missed = PracticeJobsTest.start(FallibeQuestionsPracticeActivity.class, null);
        // Answering before the ranking has arrived would show no explanation hint, so the test
        // waits for one first.
        Await.until("the ranking", () -> missed.hasExplanationHint());
        PracticeJobsTest.answer(missed, false);
        Await.until("the most-missed hint", () -> PracticeMoreJobsTest.find(missed.getWindow().getDecorView(), "全国错误率 76%") != null);
    }

    @Test
    public void headlinesAreTheServersArticlesOfTheSubjectNewestFirst() {
        // Subject 1 selects the articles of subject one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CLJKHeadLineActivity.class).putExtra(CLJKHeadLineActivity.SUBJECT_KEY, 1);
        CLJKHeadLineActivity headlines = Robolectric.buildActivity(CLJKHeadLineActivity.class, intent).setup().get();
        ListView list = (ListView) headlines.findViewById(R.id.listView);
        List<String> titles = new ArrayList<>();
        // The list is rebuilt on every poll: clearing it keeps retries from adding duplicates. The
        // instanceof check skips adapter items that are not articles.
        Await.until("the headlines", () -> {
            titles.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof Information) {
                    titles.add(((Information) list.getAdapter().getItem(i)).getTitle());
                }
            }
            return !titles.isEmpty();
        });
        // An exact two-element list checks the order (newest first) and also that no article from
        // another subject got in.
        assertEquals(Arrays.asList("科目一易错题技巧汇总", "新规：科目一考试题量调整"), titles);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void newLicencePageShowsTheServersEntriesAndVideos() {
        // The fragment is hosted in a bare FragmentActivity. commitNow attaches it right away, so
        // its views exist before the waits start.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SubjectNewHandFragment.newInstance()).commitNow();
        List<String> texts = new ArrayList<>();
        Await.until("the entries and videos", () -> {
            // Advancing the clock on each poll lets delayed layout passes run. Without it the rows
            // would never be inflated and their texts never collected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // lets the lists lay out their rows
            texts.clear();
            collectTexts(host.getWindow().getDecorView(), texts);
            // Done once both a personalised car card and a video title have been collected.
            return texts.contains("#小型车#") && texts.contains("新手上路：起步与停车");
        });
        // the 个性选车 cards are 特色找车's tabs in their order, and each opens its own tab
        assertTrue(texts.indexOf("#紧凑型车#") < texts.indexOf("#SUV#") && texts.indexOf("#SUV#") < texts.indexOf("#小型车#"));
        // The module is registered before any tap that opens its car-picking screens.
        Courier.getInstance().onApplication(host.getApplication(), new String[]{"clbaojia"}); // as the app's start does
        // row finds the view in the tree that shows the given text.
        View title = CarPriceJobTest.row(host.getWindow().getDecorView(), "个性选车");
        title.requestRectangleOnScreen(new Rect(0, 0, title.getWidth(), 4 * title.getHeight()), true); // with room below: the blocks above grow as their pictures load
        PracticeJobsTest.tapScrolledTo(title);   // the title row opens 特色找车 at its first tag
        // started resolves the activity the tap launched; its result list shows the series for the
        // tag that was opened.
        ListView first = (ListView) CarPriceJobTest.started(host).findViewById(cn.branonex.baojia.R.id.pick_car_result_listview);
        // The first tag's series load from the server, so the test polls for a known series name.
        Await.until("the first tag's series", () -> CarPriceJobTest.rows(first).contains("卡罗拉"));
        // The SUV card is tapped next to check that each card opens its own tag rather than the
        // first one.
        View suv = CarPriceJobTest.row(host.getWindow().getDecorView(), "#SUV#");
        PracticeJobsTest.tapScrolledTo(suv);
        ListView cars = (ListView) CarPriceJobTest.started(host).findViewById(cn.branonex.baojia.R.id.pick_car_result_listview);
        Await.until("the tag's series", () -> CarPriceJobTest.rows(cars).contains("CR-V"));
        String shown = CarPriceJobTest.rows(cars);
        // Checking for a series that must be absent proves the list is filtered by tag. The full
        // text is passed as the failure message.
        assertTrue(shown, shown.contains("途观L") && shown.contains("RAV4荣放") && !shown.contains("宝来"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void newLicencePageOpensTheInstalledWelfareApp() throws Exception {
        // Registering this component with a launcher filter makes the package manager report the
        // other app as installed and launchable.
        ComponentName welfare = new ComponentName("cn.branonex.chelunwelfare", "cn.branonex.chelunwelfare.ui.StartPageActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(welfare);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(welfare, launcher);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SubjectNewHandFragment.newInstance()).commitNow();
        TextView open = (TextView) host.findViewById(R.id.subject_licence_fuli_action);
        // The label is checked before any tap; it is the text the action shows once the launcher
        // activity is found.
        assertEquals("开启", open.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // lays the page out
        PracticeJobsTest.tapScrolledTo(open);
        Intent started = shadowOf(host).getNextStartedActivity();
        // The null check keeps a missing launch from failing with a NullPointerException. The
        // component must match exactly, not just the package.
        assertTrue(started != null && welfare.equals(started.getComponent()));
    }

    /**
     * Depth-first walk that collects every TextView's text, including its subclasses, in child
     * order. Visibility is not checked, so hidden views count too. The ordering assertions rely on
     * this tree order. Views that are neither TextViews nor ViewGroups are skipped.
     */
    static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aMissedQuestionShowsTheRepliesToItsForumTopic() {
        OrderPracticeActivity practice = PracticeJobsTest.start(OrderPracticeActivity.class, null);
        // Question 1003 is the one with forum replies on the server; its position in the practice
        // order gives the pager page.
        int page = PracticeJobsTest.ids(practice.questions).indexOf(1003);
        practice.viewPager.setCurrentItem(page);
        // Idling lets the pager create the page's fragment, so getView below is not null.
        shadowOf(Looper.getMainLooper()).idle();
        View question = practice.adapter.getItem(page).getView();
        // The comments switch is turned on before answering, so the wrong answer below reveals the
        // comment list.
        question.findViewById(R.id.question_comments_switch).performClick();
        PracticeJobsTest.answer(practice, false);
        ListView comments = (ListView) question.findViewById(R.id.listView);
        List<String> texts = new ArrayList<>();
        Await.until("the comments", () -> {
            texts.clear();
            for (int i = 0; i < comments.getAdapter().getCount(); i++) {
                // Only reply models are collected; header and footer items of the list are
                // skipped.
                if (comments.getAdapter().getItem(i) instanceof ReplyToMeModel) {
                    texts.add(((ReplyToMeModel) comments.getAdapter().getItem(i)).getContent());
                }
            }
            return texts.contains("选错过一次，记住了");
        });
        assertTrue(texts.indexOf("选错过一次，记住了") < texts.indexOf("这题注意题干里的“不得”"));   // newest first
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void expandOnAnAnsweredPageShowsItsCommentsThereAndFoldHidesThem() {
        OrderPracticeActivity practice = PracticeJobsTest.start(OrderPracticeActivity.class, null);
        int page = PracticeJobsTest.ids(practice.questions).indexOf(1003);
        // false jumps straight to the page without a smooth scroll, so a single idle is enough to
        // settle it.
        practice.viewPager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        View question = practice.adapter.getItem(page).getView();
        // option(…, false) gives the id of a wrong option on the current question; tapShown taps
        // it only once it is visible.
        PracticeJobsTest.tapShown(question.findViewById(PracticeJobsTest.option(practice.getCurrentQuestion(), false)));
        TextView expand = (TextView) question.findViewById(R.id.question_comments_switch);
        // Before expanding, the switch reads "展开".
        assertEquals("展开", expand.getText().toString());
        PracticeJobsTest.tapScrolledTo(expand);   // on the page it is on
        ListView comments = (ListView) question.findViewById(R.id.listView);
        // The adapter count is higher than headers plus footers only once at least one comment row
        // has arrived.
        Await.untilWithFrames("the comments", () -> comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount());
        comments.smoothScrollToPosition(comments.getHeaderViewsCount());   // scrolled down to them
        // awaitDrawn waits until the row both exists and is laid out inside the visible screen.
        PracticeJobsTest.awaitDrawn(practice, "the first comment on screen", () -> {
            View row = PracticeMoreJobsTest.find(question, "选错过一次，记住了");
            return row != null && LayoutScreensTest.onScreen(row);
        });
        // Once the comments are shown, the switch label has changed to "收起".
        assertEquals("收起", expand.getText().toString());
        comments.smoothScrollToPosition(0);   // back up to the question
        PracticeJobsTest.awaitDrawn(practice, "the question again", () -> expand.isShown());
        PracticeJobsTest.tapScrolledTo(expand);   // 收起
        // Folding removes the comment rows, leaving only headers and footers, and turns the label
        // back.
        PracticeJobsTest.awaitDrawn(practice, "the comments folded", () -> "展开".equals(expand.getText().toString())
                && comments.getAdapter().getCount() == comments.getHeaderViewsCount() + comments.getFooterViewsCount());
        // The second expand checks that folding did not drop the comments for good: they come back
        // and the label turns again.
        PracticeJobsTest.tapScrolledTo(expand);   // 展开 again: the comments, and 收起 to fold them
        PracticeJobsTest.awaitDrawn(practice, "收起 again", () -> LayoutScreensTest.onScreen(expand) && "收起".equals(expand.getText().toString()));
        assertTrue(comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount());
        PracticeJobsTest.tapScrolledTo(expand);   // folded again
        // a question with no comments: 展开 there shows the post button in its place
        int none = PracticeJobsTest.ids(practice.questions).indexOf(1001);
        practice.viewPager.setCurrentItem(none, false);
        shadowOf(Looper.getMainLooper()).idle();
        View other = practice.adapter.getItem(none).getView();
        // The new page is answered the same way, since the switch is tapped only after a wrong
        // answer here too.
        PracticeJobsTest.tapShown(other.findViewById(PracticeJobsTest.option(practice.getCurrentQuestion(), false)));
        PracticeJobsTest.tapScrolledTo(other.findViewById(R.id.question_comments_switch));
        View post = other.findViewById(R.id.question_comments_post);
        PracticeJobsTest.awaitDrawn(practice, "写评论", () -> LayoutScreensTest.onScreen(post));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void expandShowsHowManyCommentedOnQuestion1003AlsoWhenThePracticeIsOpenedAgain() {
        // The second pass opens a new practice while the app still holds the threads loaded in the
        // first, so the count must not depend on a fresh fetch.
        for (int open = 0; open < 2; open++) {   // opened again, the app already holds the course's question threads
            OrderPracticeActivity practice = PracticeJobsTest.start(OrderPracticeActivity.class, null);
            int page = PracticeJobsTest.ids(practice.questions).indexOf(1003);
            practice.viewPager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            View question = practice.adapter.getItem(page).getView();
            // Only the first pass answers; the second expands on the state the first pass left.
            if (open == 0) {
                PracticeJobsTest.tapShown(question.findViewById(PracticeJobsTest.option(practice.getCurrentQuestion(), false)));
            }
            PracticeJobsTest.tapScrolledTo(question.findViewById(R.id.question_comments_switch));   // 展开
            TextView count = (TextView) question.findViewById(R.id.question_comments_count);
            // "2人点评" is the server's count of commenters on question 1003, shown in the list
            // header.
            PracticeJobsTest.awaitDrawn(practice, "2人点评 in the header", () -> "2人点评".equals(count.getText().toString()) && LayoutScreensTest.onScreen(count));
            // Finishing closes this practice so the next pass starts a new activity.
            practice.finish();
        }
    }

    /** Signs in as a user of the server's store the way the code log-in leaves it: a session token and the user's profile. */
    static void signIn(String uid) {
        String token = "token-" + uid;
        // Mapping the token to the uid in the server's session table makes requests carrying it
        // count as this user.
        StubServer.get().store.sessions.put(token, uid);
        // Long.MAX_VALUE as the third argument keeps the saved expiry as far off as a long allows.
        PrefsProvider.getUserPrefs().saveTokens(token, "refresh-" + uid, Long.MAX_VALUE);
        // The profile is copied from the server's user record, so the app's user and the server's
        // user agree.
        UserInfo info = Json.GSON.fromJson(StubServer.get().store.find("users", "uid", uid), UserInfo.class);
        PrefsProvider.getUserPrefs().saveUserInfo(info);
    }

    @Test
    public void mockExamResultShowsTheShareOfScoresItBeatsAndShares() {
        // A mock exam is handed in with its flag set; the rank below counts only scores under 100.
        ExamResultActivity result = new PracticeJobsTest().handIn(true, new Intent().putExtra("isModelTest", true));
        // Kept scores of course 1 whose user's cityid is "1", the city set in setup.
        List<JsonObject> city = Json.filter(StubServer.get().store.list("exam_scores"), s -> Json.is(s, "course", 1)
                && Json.is(StubServer.get().store.find("users", "uid", Json.str(s, "uid")), "cityid", "1"), null);
        long below = city.stream().filter(s -> s.get("score").getAsInt() < 100).count();
        // The share is an integer percentage, multiplied before dividing: 3 of 4 scores below
        // gives 300 / 4 = 75, "击败了 75% 的考友". An empty city list would divide by zero.
        Await.until("the rank", () -> PracticeJobsTest.resultTexts(result).contains("击败了 " + below * 100 / city.size() + "% 的考友"));

        List<String> texts = PracticeJobsTest.resultTexts(result);
        ((LinearLayout) result.findViewById(R.id.practice_simple_content)).getChildAt(texts.indexOf("分享成绩")).performClick();
        // Sharing must open a ShareDialog and show it, not just create it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 再考一次 is a mock exam again
        ((LinearLayout) result.findViewById(R.id.practice_simple_content)).getChildAt(texts.indexOf("再考一次")).performClick();
        // The exam started by "再考一次" must carry isModelTest true, so it is another mock exam.
        assertTrue(shadowOf(result).getNextStartedActivity().getBooleanExtra("isModelTest", false));
    }

    @Test
    public void examScoreSyncedToTheCoachRanksTheUserAmongTheServersUsers() {
        signIn("10001");
        // These three preferences mark the user as bound to coach 20001 with status 1, which puts
        // the exam on the sync path.
        PrefsProvider.getUserPrefs().putBooleanPref(UserInfoPrefs.IS_BIND_SC_COACH, true);
        PrefsProvider.getUserPrefs().putInt(UserInfoPrefs.SC_BIND_STATUS, 1);
        PrefsProvider.getUserPrefs().putString(UserInfoPrefs.SC_BIND_COACHID, "20001");
        new PracticeJobsTest().handIn(true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamAndScoreActivity.class).putExtra(ExamAndScoreActivity.EXTRA_SUBJECT, 1);
        ExamAndScoreActivity scores = Robolectric.buildActivity(ExamAndScoreActivity.class, intent).setup().get();
        // Sync uploads the handed-in exam; the local list of unuploaded exams becomes empty once
        // the server has taken it.
        scores.findViewById(R.id.re_sync).performClick();
        Await.until("the scores synced", () -> CustomApplication.getInstance().getDataManager().getUnuploadedExams().isEmpty());

        ((RadioGroup) scores.findViewById(R.id.exam_score_tabs)).check(R.id.exam_score_tab_rank);
        // Before the board arrives the second place shows the "虚位以待" placeholder, so the wait
        // needs a real name there and a visible rank.
        Await.until("the ranking", () -> scores.findViewById(R.id.tvMyRank) != null
                && scores.findViewById(R.id.tvMyRank).getVisibility() == View.VISIBLE
                && text(scores, R.id.secondName).length() > 0 && !"虚位以待".equals(text(scores, R.id.secondName)));
        assertEquals("第1名", text(scores, R.id.tvMyRank));
        // startsWith is used because the text goes on after the score.
        assertTrue(text(scores, R.id.tvScore).startsWith("本周最佳成绩  100分"));
        assertEquals("学车小王", text(scores, R.id.firstName));
        assertEquals("驾校李教练", text(scores, R.id.secondName));   // 98 points, in the same city
        assertEquals("虚位以待", text(scores, R.id.thirdName));      // 10003 studies in another city
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void vipCourseTakesAStoredCouponOnlyAndItsOrderStaysUnpaid() throws Exception {
        signIn("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenVipActivity.class).putExtra("courseType", 1);
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class, intent).setup().get();
        // The special price loads from the server; the test waits until its text is filled.
        Await.until("the prices", () -> text(vip, R.id.tv_time_discount).length() > 0);
        assertEquals("限时特价: ￥38", text(vip, R.id.tv_time_discount));
        assertFalse(vip.findViewById(R.id.tv_hejizhifu).isShown());    // one price block at a time

        PracticeJobsTest.tapShown(vip.findViewById(R.id.tvHasCouponCode));
        shadowOf(Looper.getMainLooper()).idle();
        // The coupon dialog is found by its fragment tag, after the idle has let the fragment
        // create its view.
        View coupon = ((DialogFragment) vip.getSupportFragmentManager().findFragmentByTag("popupad dialog")).getView();
        ((EditText) coupon.findViewById(R.id.etInput)).setText("NOSUCHCODE");
        coupon.findViewById(R.id.tvSure).performClick();
        Await.until("the refusal", () -> "优惠码无效".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) coupon.findViewById(R.id.etInput)).setText("xueche10");
        coupon.findViewById(R.id.tvSure).performClick();
        Await.until("the discount", () -> text(vip, R.id.tv_hejizhifu).length() > 0);
        // 28 is the 38 special price less 10.
        assertTrue(text(vip, R.id.tv_hejizhifu).endsWith("￥28"));
        assertTrue(LayoutScreensTest.onScreen(vip.findViewById(R.id.tv_hejizhifu)));
        // With the coupon applied the total block replaces the special-price block.
        assertFalse(vip.findViewById(R.id.tv_time_discount).isShown());

        // Choosing the pay option starts the order request that fills the pay manager's request.
        PracticeJobsTest.tapShown(vip.findViewById(R.id.ll_alipay));
        // the pay request handed to the pay library carries the total on the page, task by task
        // until the order's answer reaches it (the library drops it once its own request ends)
        Field manager = OpenVipActivity.class.getDeclaredField("payManager");
        Field order = PayManager.class.getDeclaredField("order");
        manager.setAccessible(true);
        order.setAccessible(true);
        // Runs one main-looper task at a time, for up to 20 seconds, until the pay request is set,
        // so it can be read before the library clears it.
        for (long end = System.currentTimeMillis() + 20000; order.get(manager.get(vip)) == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The amount handed to the pay library is the string "28", the same total shown on the
        // page.
        assertEquals("28", ((PayRequest) order.get(manager.get(vip))).getAmount());
        Await.until("the order", () -> StubServer.get().store.find("vip_orders", "coupon_code", "XUECHE10") != null);
        // paid is 0 because no payment was made; the order only records the coupon.
        assertEquals(0, StubServer.get().store.find("vip_orders", "coupon_code", "XUECHE10").get("paid").getAsInt());
        PracticeMoreJobsTest.fetchMembership();
        // After fetching membership the user is still not VIP, since the order is unpaid.
        assertFalse(VipExamManager.getInstance().isVip());
    }

    @Test
    public void subjectTwoVideosAreTheServersAndAVideoShowsItsPlaysAndComments() {
        // Course 2 selects the subject-two videos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra(VideoListActivity.EXTRA_COURSE, 2);
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        ListView rows = (ListView) videos.findViewById(R.id.listview);
        // The list wraps its adapter for headers, so the raw count is read from the inner
        // VideoListAdapter.
        VideoListAdapter adapter = (VideoListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        Await.until("the videos", () -> adapter.getRawCount() > 0);
        assertEquals(4, adapter.getRawCount());     // the subject-2 videos of the licence type

        // A row view for position 0 is built and its first item clicked, which starts the video
        // activity.
        adapter.getView(0, null, rows).findViewById(R.id.video_list_item_1).performClick();
        // The live activity is built from the exact intent the click started.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        ListView comments = (ListView) live.findViewById(R.id.activity_live_list);
        ReplyAdapter replies = (ReplyAdapter) ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<>();
        Await.until("the video and its comments", () -> {
            texts.clear();
            for (int i = 0; i < replies.getCount(); i++) {
                texts.add(((ReplyToMeModel) replies.getItem(i)).getContent());
            }
            // 341 is the play count the server gives this video; waiting for it and a comment
            // means both requests have come back.
            return texts.contains("记住先看后视镜再倒车") && text(live, R.id.layout_live_header_viewers).contains("341");
        });
        assertEquals("倒车入库要点", text(live, R.id.layout_live_header_name));
        assertTrue(texts.indexOf("讲得清楚，学会了") < texts.indexOf("记住先看后视镜再倒车"));    // newest first
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void randomPkMatchPlaysTheServersRobotToAWinner() {
        signIn("10001");
        BusManager.getInstance().start();   // the PK section's entry opens the game socket
        // Matching must not start before the socket is connected, so the test waits for it.
        Await.until("the game server", () -> BusManager.getInstance().isConnected());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RandomGameGuideActivity.class).putExtra(RandomGameGuideActivity.EXTRA_COURSE, 1);
        RandomGameGuideActivity guide = Robolectric.buildActivity(RandomGameGuideActivity.class, intent).setup().get();
        Await.until("the robot", () -> text(guide, R.id.tvOtherName).length() > 0);
        // The opponent shown is the server's robot.
        assertEquals("驾考机器人小安", text(guide, R.id.tvOtherName));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));    // 3, 2, 1, go
        Intent game = shadowOf(guide).getNextStartedActivity();
        // The model passed to the exam lists question ids as strings, in order.
        PKGameModel model = game.getParcelableExtra(PKGameExamActivity.EXTRA_PK_GAME_MODEL);
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010"), model.questions);
        PKGameExamActivity exam = Robolectric.buildActivity(PKGameExamActivity.class, game).setup().get();
        Await.until("the paper", () -> exam.questions != null);   // before the robot's answers, which are counted against it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));   // the robot answers all ten
        // Ten questions at 30 s make 300 s, 5:00; after 60 s about 4:00 remain. The pattern allows
        // 3 or 4 minutes for time spent before the clock started.
        assertTrue(text(exam, R.id.abs_exam_time_text).matches("倒计时 [34]:\\d\\d"));  // a minute into 10 × 30 s
        // The user answers all the questions correctly, which finishes the game and starts the
        // result screen.
        PracticeJobsTest.answerRight(exam, model.questions.size());
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(PKGameRealResultActivity.class.getName(), result.getComponent().getClassName());
        PKGameRealResultActivity end = Robolectric.buildActivity(PKGameRealResultActivity.class, result).setup().get();
        String winner = ((TextView) ((LinearLayout) end.findViewById(R.id.practice_simple_content)).getChildAt(0)).getText().toString();
        // Either player is accepted as winner; the assertion only checks that one of the two is
        // named.
        assertTrue(winner, winner.equals("胜者：学车小王") || winner.equals("胜者：驾考机器人小安"));
        // The game's result is recorded at the server under the user's uid.
        Await.until("the result at the server", () -> StubServer.get().store.find("pk_results", "uid", "10001") != null);
        // Stopping the socket keeps the connection opened here from staying up for later tests.
        BusManager.getInstance().stop();
    }

    @Test
    public void questionBankUpdateOfTheCityIsDownloadedAndImported() {
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        QuestionManager.getInstance().checkVersion();   // as saving the licence type and city does
        // The update offer is a full view that becomes visible when the server has a newer bank
        // for the city.
        Await.until("the update offer", () -> main.findViewById(R.id.question_full_view) != null
                && main.findViewById(R.id.question_full_view).getVisibility() == View.VISIBLE);
        assertEquals("北京题库更新", text(main, R.id.title_view));

        // Updating now asks to confirm because the device is not on wifi.
        main.findViewById(R.id.update_now).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // not on wifi
        // Version 3 is the server's bank version; once stored, the import is done.
        Await.until("the imported question", () -> DrivingTestDbHelper.getLastOnlineQuestionTableVersion() == 3);
        // Reading the row straight from the local database checks that question 9001 was written,
        // not just that the version number changed.
        assertEquals("停车让行", DatabaseUtils.stringForQuery(bank.getReadableDatabase(),
                "SELECT option_a FROM dt_question WHERE question_id = 9001", null));
    }
}
