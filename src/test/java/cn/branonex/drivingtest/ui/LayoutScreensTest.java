package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.baojia.CarPriceJobTest;
import cn.branonex.drivingtest.AppHelpActivity;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ShellJobsTest;
import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessorQuestionsTest;
import cn.branonex.drivingtest.download.DownloadService;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.prefs.VipPracticePrefs;
import cn.branonex.drivingtest.ui.apply.ApplyPayActivity;
import cn.branonex.drivingtest.ui.apply.OrderListActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentListActivity;
import cn.branonex.drivingtest.ui.bbs.InformationDetailActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.forum.PostTopicJobTest;
import cn.branonex.drivingtest.ui.bbs.forum.ReplyTopicJobTest;
import cn.branonex.drivingtest.ui.bbs.forum.TopicsListActivity;
import cn.branonex.drivingtest.ui.exam.ExamAndScoreActivity;
import cn.branonex.drivingtest.ui.learning.PracticeGuideOrderActivity;
import cn.branonex.drivingtest.ui.learning.PracticeGuideSpecialActivity;
import cn.branonex.drivingtest.ui.message.CLMessageCenterActivity;
import cn.branonex.drivingtest.ui.question.AbstractPracticeActivity;
import cn.branonex.drivingtest.ui.question.ExamActivity;
import cn.branonex.drivingtest.ui.question.MyFavoriteWithWrongActivity;
import cn.branonex.drivingtest.ui.question.OrderPracticeActivity;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.drivingtest.ui.question.PracticeMoreJobsTest;
import cn.branonex.drivingtest.ui.question.QuestionFragment;
import cn.branonex.drivingtest.ui.question.UnansweredPracticeActivity;
import cn.branonex.drivingtest.ui.question.WrongQuestionPracticeActivity;
import cn.branonex.drivingtest.ui.question.vip.VipSubjectPracticeActivity;
import cn.branonex.drivingtest.ui.sprinttest.SprintTestActivity;
import cn.branonex.drivingtest.ui.vip.BasicClassActivity;
import cn.branonex.drivingtest.ui.vip.ExpertCourseActivity;
import cn.branonex.drivingtest.ui.vip.VipCourseActivity;
import cn.branonex.drivingtest.ui.vip.VipExamGuideActivity;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.widget.DragTopLayout;
import cn.branonex.drivingtest.widget.newvideo.ClVideoPlayerView;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.Await;
import stubserver.Json;
import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens whose layouts once crashed or showed nothing open, show their controls with a size
 * and a word (and those fed by the server their rows and texts), and are drawn to target/screens/ for a look.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LayoutScreensTest {

    @Test
    public void screensOpenWithTheirControlsShown() throws Exception {
        // the 我的 tab's meteors animate without end: frames come only as the test's clock moves
        ShadowChoreographer.setPaused(true);
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        PrefsProvider.getAppPrefs().putString("prefs_city_name", "北京");
        PrefsProvider.getAppPrefs().saveCarType(1);

        Activity guide = open(AppHelpActivity.class, new Intent().putExtra(AppHelpActivity.EXTRA_TYPE, AppHelpActivity.TYPE_DEFAULT), "guide");
        assertNotNull(guide.findViewById(R.id.guide_main_start));

        Activity testing = open(SlidingMainActivity.class, new Intent(), "tab_testing");
        assertShown(testing, R.id.subject14_order_practice);
        // each entry's word names the screen it opens
        assertEquals(testing.getString(R.string.random_practice), text(testing, R.id.subject14_learn_practice));
        assertEquals(testing.getString(R.string.special_practice), text(testing, R.id.subject14_easy_fail_practice));
        assertEquals(testing.getString(R.string.sprint_test_title), text(testing, R.id.subject14_learn_vip));
        assertShown(testing, R.id.special_practice_btn);
        // a scroll down shows the practice count's and the exam's rings; scrolled past the VIP rows, the pull-up hint goes with its arrow
        View rings = (View) testing.findViewById(R.id.subject14_learn_order_practice_bar).getParent();
        testing.findViewById(R.id.drag_content).scrollTo(0, rings.getTop());
        assertShown(testing, R.id.subject14_learn_order_practice_bar);
        assertShown(testing, R.id.subject14_learn_exam_bar);
        assertFalse(testing.findViewById(R.id.iv_subject1_arrow).isShown());
        // pulled down, the question-bank panel stands above the entries: without a new bank only its note, not 稍后再说/立即更新
        testing.findViewById(R.id.drag_content).scrollTo(0, 0);
        ((DragTopLayout) testing.findViewById(R.id.drag_layout)).expand(false);
        shadowOf(Looper.getMainLooper()).idle();
        shot(testing, "tab_testing_update_panel");
        assertShown(testing, R.id.update_detail);
        assertFalse(testing.findViewById(R.id.update_late).isShown());
        Rect panel = new Rect();
        Rect entry = new Rect();
        testing.findViewById(R.id.drag_top).getGlobalVisibleRect(panel);
        testing.findViewById(R.id.subject14_learn_practice).getGlobalVisibleRect(entry);
        assertTrue(panel.bottom <= entry.top);

        Activity my = open(SlidingMainActivity.class, new Intent().putExtra("destination_tab", "destination_my"), "tab_my");
        View setting = my.findViewById(R.id.fragment_home_setting);
        assertTrue(setting.getHeight() > 0);
        assertShown(my, R.id.bd_school);

        Activity baojia = open(SlidingMainActivity.class, new Intent().putExtra("destination_tab", "destination_car"), "tab_baojia");
        assertNotNull(baojia.findViewById(R.id.drawer_layout));

        Activity statistics = open(StatictisActivity.class, new Intent(), "statistics");
        assertShown(statistics, R.id.statistic_clear);
        assertFalse(statistics.findViewById(R.id.statistic_continue_action).isShown()); // 继续练习 only in a practice
        assertShown(statistics, R.id.statistic_progress);
        assertShownText(statistics, "做题进度");
        assertShownText(statistics, "正确率");
        assertShownText(statistics, "练习时长");

        Activity rank = open(ExamAndScoreActivity.class, new Intent().putExtra(ExamAndScoreActivity.EXTRA_TAB, 1), "exam_rank");
        assertShown(rank, R.id.btnLogin);

        Activity sprint = open(SprintTestActivity.class, new Intent(), "sprint");
        assertShown(sprint, R.id.ll_share);

        Activity voice = open(SubjectVoiceActivity.class, new Intent().putExtra(SubjectVoiceActivity.EXTRA_TAB, 1), "voice");
        assertTrue(voice.findViewById(R.id.subject_voice_grid).getHeight() > 0);

        // the downloads screen binds the app's own download service
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        Activity downloads = open(Subject23VideoDownloadActivity.class, new Intent(), "video_downloads");
        assertTrue(downloads.findViewById(android.R.id.list).getHeight() > 0);
    }

    @Test
    public void screensFedByTheServerShowTheirContent() throws Exception {
        PrefsProvider.getAppPrefs().putInt(SettingsPrefs.lastVersionCodeKey, AppUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        PostTopicJobTest.signIn("10002");
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SlidingMainActivity.class).putExtra("destination_tab", "destination_explore")).setup().get();
        Await.until("the circles and topics", () -> rows((ListView) main.findViewById(R.id.listView)) > 0);
        shot(main, "tab_community");
        assertShown(main, R.id.community_topic_gridView);
        assertShown(main, R.id.forum_view_pager);
        ListView topics = (ListView) main.findViewById(R.id.listView);
        assertTrue(onScreen(topics.getChildAt(1))); // the second topic row
        int ad = topics.getHeaderViewsCount();
        while (topics.getAdapter().getItemViewType(ad) != 1) { // the feed's ad row, after its first topics
            ad++;
        }
        for (int first : new int[] {0, ad}) { // from the top, then from the ad row down: each laid-out row whole within the feed
            topics.setSelection(first);
            shot(main, "tab_community");
            for (int i = 0; i < topics.getChildCount(); i++) {
                assertTrue((topics.getFirstVisiblePosition() + i) + ": " + topics.getChildAt(i).getHeight(), topics.getChildAt(i).getHeight() < topics.getHeight());
            }
        }

        ((ViewPager) main.findViewById(R.id.forum_view_pager)).setCurrentItem(2, false); // 视频趣闻
        Await.until("the info videos", () -> main.findViewById(R.id.info_listView) != null
                && ((RecyclerView) main.findViewById(R.id.info_listView)).getAdapter().getItemCount() > 1);
        shot(main, "info_videos");
        RecyclerView videos = (RecyclerView) main.findViewById(R.id.info_listView);
        assertShown(main, R.id.info_listView);
        TextView title = (TextView) videos.getChildAt(0).findViewById(R.id.main_info_title);
        assertTrue(onScreen(title) && title.getText().length() > 0);
        videos.getChildAt(0).findViewById(R.id.main_info_video_icon).performClick(); // on mobile data it asks first: 继续播放
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shot(main, "info_video_playing");
        ClVideoPlayerView player = (ClVideoPlayerView) main.findViewById(R.id.main_video_player);
        assertTrue(player.isShown());
        assertEquals(200, ((HttpURLConnection) new URL(player.getUrl()).openConnection()).getResponseCode()); // its file

        // the 报名 tab: its school rows lie in its refresh layout's scrolling page
        Activity apply = Robolectric.buildActivity(SlidingMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SlidingMainActivity.class).putExtra("destination_tab", "destination_sign")).setup().get();
        ListView schools = (ListView) apply.findViewById(R.id.apply_main_school_list);
        Await.until("the schools", () -> rows(schools) > 0);
        shot(apply, "tab_apply");
        assertTrue(onScreen(schools.getChildAt(0))); // a school row

        Activity center = Robolectric.buildActivity(CLMessageCenterActivity.class).setup().get();
        Await.until("the message rows", () -> rows((ListView) center.findViewById(R.id.list_view)) > 0);
        shot(center, "message_center");
        ListView messages = (ListView) center.findViewById(R.id.list_view);
        assertTrue(onScreen(messages.getChildAt(messages.getHeaderViewsCount()))); // a message row

        Activity rank = Robolectric.buildActivity(ExamAndScoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExamAndScoreActivity.class).putExtra(ExamAndScoreActivity.EXTRA_TAB, 1)).setup().get();
        Await.until("the ranking", () -> rank.findViewById(R.id.tvMyRank) != null && rank.findViewById(R.id.tvMyRank).isShown());
        ListView ranks = (ListView) rank.findViewById(android.R.id.list);
        Await.until("the ranked rows", () -> rows(ranks) > 0);
        shot(rank, "exam_rank_signed_in");
        assertTrue(ranks.getLastVisiblePosition() >= ranks.getHeaderViewsCount()); // a ranked row on screen
        TextView first = (TextView) rank.findViewById(R.id.firstScore);
        Rect seen = new Rect();
        assertTrue(first.getGlobalVisibleRect(seen) && seen.height() == first.getHeight()); // both lines of first place's score

        AppointmentListActivity.launch(main);
        Activity appointments = Robolectric.buildActivity(AppointmentListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView booked = (ListView) appointments.findViewById(R.id.listview);
        Await.until("my appointments", () -> rows(booked) > 0);
        shot(appointments, "my_appointments");
        assertTrue(onScreen(booked.getChildAt(booked.getHeaderViewsCount()))); // an appointment row

        OrderListActivity.start(main);
        Activity orders = Robolectric.buildActivity(OrderListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.listview);
        Await.until("my orders", () -> rows(list) > 0);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.apply_order_item_pay).performClick(); // the unpaid order's 去支付
        Activity pay = Robolectric.buildActivity(ApplyPayActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        Await.until("the order", () -> text(pay, R.id.apply_name_phone).length() > 0);
        shot(pay, "apply_pay");
        assertShown(pay, R.id.tv_name);
        assertShown(pay, R.id.apply_name_phone);
        assertShown(pay, R.id.apply_class_pay_price);
    }

    @Test
    public void specialPageAndWrongBookShowTheirEntries() throws Exception {
        ShadowChoreographer.setPaused(true); // the main screen animates without end: frames come as the clock moves
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        PrefsProvider.getAppPrefs().saveCarType(1);
        Activity testing = open(SlidingMainActivity.class, new Intent(), "tab_testing");
        Await.until("the question bank", () -> !CustomApplication.getInstance().dbLoading);
        tap(testing.findViewById(R.id.subject14_easy_fail_practice));
        Activity special = open(PracticeGuideSpecialActivity.class, shadowOf(testing).getNextStartedActivity(), "special_practice");
        for (String tag : new String[] {"判断题", "图片题"}) { // the grid's tags, each read on one line
            ArrayList<View> found = new ArrayList<View>();
            special.getWindow().getDecorView().findViewsWithText(found, tag, View.FIND_VIEWS_WITH_TEXT);
            assertShownText(special, tag);
            assertEquals(1, ((TextView) found.get(0)).getLineCount());
        }
        for (int entry : new int[] {R.id.practice_guide_special_order, R.id.practice_guide_special_unanswered}) { // the page scrolls to them
            View view = special.findViewById(entry);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shot(special, "special_practice_end");
            assertShown(special, entry);
            tap(view);
        }
        Intent unanswered = shadowOf(special).getNextStartedActivity();
        assertEquals(UnansweredPracticeActivity.class.getName(), unanswered.getComponent().getClassName());
        Intent byOrder = shadowOf(special).getNextStartedActivity();
        assertEquals(PracticeGuideOrderActivity.class.getName(), byOrder.getComponent().getClassName());
        // 章节练习: the footer under the chapters opens the question feedback
        Activity orderPage = open(PracticeGuideOrderActivity.class, byOrder, "chapter_practice");
        ListView order = (ListView) orderPage.findViewById(R.id.listview);
        Await.until("the chapters", () -> order.getCount() > order.getHeaderViewsCount() + order.getFooterViewsCount());
        order.setSelection(order.getCount() - 1);
        PracticeJobsTest.awaitDrawn(orderPage, "the list's end", () -> order.getLastVisiblePosition() == order.getCount() - 1);
        ArrayList<View> footer = new ArrayList<View>();
        orderPage.getWindow().getDecorView().findViewsWithText(footer, "题目有误？点此反馈", View.FIND_VIEWS_WITH_TEXT);
        PracticeJobsTest.tapShown((View) footer.get(0).getParent());
        assertEquals(WebActivity.class.getName(), shadowOf(orderPage).getNextStartedActivity().getComponent().getClassName());

        // a question answered wrong: the 错题 tab's chapter row starts wrong practice by chapter
        AbstractPracticeActivity practice = open(UnansweredPracticeActivity.class, unanswered, "practice");
        ViewGroup pages = (ViewGroup) practice.findViewById(R.id.view_pager);
        int wrong = practice.getCurrentQuestion().getRealAnswer().startsWith("A") ? R.id.question_option_b : R.id.question_option_a;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (onScreen(pages.getChildAt(i).findViewById(wrong))) {
                tap(pages.getChildAt(i).findViewById(wrong));
            }
        }
        tap(testing.findViewById(R.id.subject14_learn_my_wrong));
        Activity wrongs = open(MyFavoriteWithWrongActivity.class, shadowOf(testing).getNextStartedActivity(), "my_wrongs");
        ViewGroup chapters = (ViewGroup) wrongs.findViewById(R.id.my_wrong_container);
        Await.untilWithFrames("the wrong chapters", () -> chapters.getChildCount() > 0);
        shot(wrongs, "my_wrongs");
        TextView settings = (TextView) CarPriceJobTest.find(wrongs.findViewById(R.id.abs_toolbar), "设置"); // white on the blue bar, as its title
        assertTrue(onScreen(settings) && settings.getCurrentTextColor() == Color.WHITE);
        assertEquals("1", text(wrongs, R.id.my_wrong_total_num));
        assertShown(wrongs, R.id.my_wrong_total_num);
        View chapter = chapters.getChildAt(0).findViewById(R.id.practice_chapter_item_layout);
        assertTrue(onScreen(chapter));
        tap(chapter);
        Intent byChapter = shadowOf(wrongs).getNextStartedActivity();
        assertEquals(WrongQuestionPracticeActivity.class.getName(), byChapter.getComponent().getClassName());
        assertNotNull(byChapter.getStringExtra("chapter"));

        // emptied, the book shows its empty state, not the old total
        tap(wrongs.findViewById(R.id.my_wrong_clear));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.untilWithFrames("the emptied book", () -> chapters.getChildCount() == 0);
        shot(wrongs, "my_wrongs_empty");
        assertTrue(onScreen(wrongs.findViewById(R.id.my_wrong_state_gif)));
        assertFalse(wrongs.findViewById(R.id.my_wrong_total_num).isShown());
        assertFalse(wrongs.findViewById(R.id.exam_score_tabs).isShown()); // the exam page's 成绩/排行 aren't this page's
        ((ViewPager) wrongs.findViewById(R.id.viewpager)).setCurrentItem(1, false); // 我的收藏, none kept: its empty state
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertShownText(wrongs, "暂无收藏");
    }

    @Test
    @Config(application = CoreTestApplication.class)
    public void practiceBarShowsItsActionAndOptionsTheirMark() throws Exception {
        DbAccessorQuestionsTest.importQuestionBank();
        AbstractPracticeActivity practice = open(OrderPracticeActivity.class, new Intent().putExtra("subject", 1), "practice_bar");
        for (int id : new int[] {R.id.rightAnswerView, R.id.wrongAnswerView, R.id.mFavoriteView, R.id.mSheetView}) { // in the collapsed panel
            assertShown(practice, id);
        }
        // a wrong pick: it and the right answer each show their own colour, not the untouched options' one
        View page = shownPage(practice);
        int untouched = fill(page.findViewById(R.id.question_option_a_btn));
        int right = "ABCD".indexOf(practice.getCurrentQuestion().getRealAnswer().charAt(0));
        View rightButton = page.findViewById(new int[] {R.id.question_option_a_btn, R.id.question_option_b_btn, R.id.question_option_c_btn, R.id.question_option_d_btn}[right]);
        View wrongButton = page.findViewById(right == 0 ? R.id.question_option_b_btn : R.id.question_option_a_btn);
        tap((View) wrongButton.getParent());
        shot(practice, "practice_answered");
        int wrong = fill(wrongButton);
        int shown = fill(rightButton);
        assertTrue(onScreen(rightButton));
        assertTrue(wrong != shown && wrong != untouched && shown != untouched);
        // the bar counts right and wrong in those two colours
        assertEquals(shown, icon(practice.findViewById(R.id.rightAnswerView)));
        assertEquals(wrong, icon(practice.findViewById(R.id.wrongAnswerView)));

        Activity wrongs = open(WrongQuestionPracticeActivity.class, new Intent().putExtra("subject", 1), "wrong_practice_bar");
        assertShown(wrongs, R.id.delete_fav); // 移除

        // a multi-choice pick shows before 确定
        AbstractPracticeActivity four = open(OrderPracticeActivity.class, new Intent().putExtra("subject", 4), "practice_multi");
        ViewPager pager = (ViewPager) four.findViewById(R.id.view_pager);
        while (four.getCurrentQuestion().getType() != 2) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        page = shownPage(four);
        tap(page.findViewById(R.id.question_option_a));
        shot(four, "practice_multi_picked");
        assertTrue(onScreen(page.findViewById(R.id.question_option_submit_btn))); // 确定
        assertTrue(fill(page.findViewById(R.id.question_option_a_btn)) != fill(page.findViewById(R.id.question_option_b_btn)));
    }

    @Test
    @Config(application = CoreTestApplication.class)
    public void practiceOpenedAtNightShowsTheNightOptionButtons() throws Exception {
        DbAccessorQuestionsTest.importQuestionBank();
        ExamActivity exam = open(ExamActivity.class, new Intent().putExtra("subject", 1), "exam");
        Await.until("the paper", () -> exam.questions != null);
        for (int id : new int[] {R.id.abs_testing_mode, R.id.practice_more_theme_nightly}) { // 设置, 夜间
            assertTrue(onScreen(exam.findViewById(id)));
            tap(exam.findViewById(id));
        }
        AbstractPracticeActivity practice = open(OrderPracticeActivity.class, new Intent().putExtra("subject", 1), "practice_night");
        View night = new View(practice);
        night.setBackgroundResource(R.drawable.uibase_option_btn_night);
        assertEquals(fill(night), fill(shownPage(practice).findViewById(R.id.question_option_a_btn)));
        assertEquals(night.getResources().getColor(R.color.uibase_night_bg), ((ColorDrawable) shownPage(practice).getBackground()).getColor()); // the page
        assertEquals(night.getResources().getColor(R.color.uibase_night_toolbar), ((ColorDrawable) practice.findViewById(R.id.abs_toolbar).getBackground()).getColor());
        assertEquals(night.getResources().getColor(R.color.uibase_night_text_primary), ((TextView) shownPage(practice).findViewById(R.id.question_title)).getCurrentTextColor());
        // one title: the practice's own, not the activity's label (驾考) beside it
        ArrayList<View> label = new ArrayList<View>();
        practice.findViewById(R.id.abs_toolbar).findViewsWithText(label, practice.getTitle(), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(label.isEmpty());
        assertShown(practice, R.id.abs_title);
        // in 背题 (no answer kept for the next tests): the explanation and the bar's counts read, right and wrong in two colours
        PracticeJobsTest.tapShown(practice.findViewById(R.id.abs_testing_mode));
        shot(practice, "practice_night_read");
        int page = ((ColorDrawable) shownPage(practice).getBackground()).getColor();
        for (int id : new int[] {R.id.question_explain_desc, R.id.question_best_explain}) { // the explanation under its heading 试题详解
            assertTrue(contrast(((TextView) shownPage(practice).findViewById(id)).getCurrentTextColor(), page) >= 3);
        }
        assertBarReads(practice);
        assertTrue(icon(practice.findViewById(R.id.rightAnswerView)) != icon(practice.findViewById(R.id.wrongAnswerView)));
        // the exam switched to 夜间 while open, its 设置 closed, a question answered: a night toolbar, the page night to the bar, its heading 试题详解 and its record line (4.5:1, as when opened in 夜间) read
        PracticeJobsTest.tapShown(exam.findViewById(R.id.practice_more_root));
        PracticeJobsTest.answer(exam, false);
        shot(exam, "exam_switched_night");
        assertEquals(night.getResources().getColor(R.color.uibase_night_toolbar), drawnAt(exam.findViewById(R.id.abs_toolbar)));
        assertPageToTheBar(exam, R.color.uibase_night_bg, R.color.uibase_night_secondary_bg);
        assertHeadingReads(exam);
        assertRecordReads(exam);
        assertBarReads(exam);
        // an exam opened in 夜间: its options, share row and comment count read on its page, under the night toolbar
        ExamActivity nightExam = open(ExamActivity.class, new Intent().putExtra("subject", 1), "exam_night");
        Await.until("the paper", () -> nightExam.questions != null);
        shot(nightExam, "exam_night");
        page = ((ColorDrawable) nightExam.findViewById(R.id.practice_root).getBackground()).getColor(); // under the page
        assertEquals(night.getResources().getColor(R.color.uibase_night_bg), page);
        assertPageToTheBar(nightExam, R.color.uibase_night_bg, R.color.uibase_night_secondary_bg);
        for (int id : new int[] {R.id.question_option_a_tv, R.id.share_to_wechat, R.id.share_to_friend, R.id.question_comments_count}) {
            assertTrue(contrast(((TextView) shownPage(nightExam).findViewById(id)).getCurrentTextColor(), page) >= 3);
        }
        assertEquals(night.getResources().getColor(R.color.uibase_night_toolbar), drawnAt(nightExam.findViewById(R.id.abs_toolbar)));
        assertBarReads(nightExam);
        PracticeJobsTest.answer(nightExam, false);
        assertHeadingReads(nightExam);
        assertRecordReads(nightExam);
        // that exam switched to 护眼 while open, its next question answered, then an exam opened in 护眼, a question answered: the page green to the bar, 试题详解 and 说点什么 read
        for (int id : new int[] {R.id.abs_testing_mode, R.id.practice_more_theme_protect_eyes, R.id.practice_more_root}) { // 设置, 护眼, close
            PracticeJobsTest.tapShown(nightExam.findViewById(id));
        }
        Await.untilWithFrames("the next question", () -> nightExam.viewPager.getCurrentItem() == 1);
        PracticeJobsTest.answer(nightExam, false);
        shot(nightExam, "exam_switched_eyes");
        assertHeadingReads(nightExam);
        assertBarReads(nightExam);
        ExamActivity eyesExam = open(ExamActivity.class, new Intent().putExtra("subject", 1), "exam_eyes");
        Await.until("the paper", () -> eyesExam.questions != null);
        PracticeJobsTest.answer(eyesExam, false);
        shot(eyesExam, "exam_eyes");
        assertPageToTheBar(eyesExam, R.color.uibase_eyes_bg, R.color.uibase_eyes_secondary_bg);
        assertHeadingReads(eyesExam);
        assertBarReads(eyesExam);
    }

    @Test
    @Config(application = CoreTestApplication.class)
    public void practiceOpenedAtNightShowsItsCommentButtonsAsTheSwitchPaintsThem() throws Exception {
        DbAccessorQuestionsTest.importQuestionBank();
        // a practice answered in the day theme, then switched to 夜间 from an exam's 设置: the colour the switch paints 展开
        AbstractPracticeActivity day = open(OrderPracticeActivity.class, new Intent().putExtra("subject", 1), "practice_day");
        TextView switched = answer(day, false).findViewById(R.id.question_comments_switch);
        ExamActivity exam = open(ExamActivity.class, new Intent().putExtra("subject", 1), "exam");
        Await.until("the paper", () -> exam.questions != null);
        for (int id : new int[] {R.id.abs_testing_mode, R.id.practice_more_theme_nightly}) { // 设置, 夜间
            PracticeJobsTest.tapShown(exam.findViewById(id));
        }
        assertTrue(contrast(switched.getCurrentTextColor(), drawnBeside(switched)) >= 4.5);
        // 顺序练习 opened in 夜间, answered: 展开 reads in that colour; expanded, on question 3 (no comments), so does 写评论
        AbstractPracticeActivity practice = open(OrderPracticeActivity.class, new Intent().putExtra("subject", 1), "practice_night");
        TextView expand = answer(practice, false).findViewById(R.id.question_comments_switch);
        Await.untilWithFrames("展开", () -> onScreen(expand));
        PracticeJobsTest.tapShown(expand);
        PracticeJobsTest.tapShown(practice.findViewById(R.id.mSheetView)); // 1/100
        GridView sheet = (GridView) practice.findViewById(R.id.sheet_grid_view);
        Rect seen = new Rect();
        PracticeJobsTest.awaitDrawn(practice, "the sheet open and settled", () -> sheet.getChildCount() > 1 && sheet.getGlobalVisibleRect(seen) && seen.height() == sheet.getHeight());
        PracticeJobsTest.touchShown(sheet.getChildAt(1)); // 2
        answer(practice, true); // on to 3
        ViewPager pager = (ViewPager) practice.findViewById(R.id.view_pager);
        PracticeJobsTest.awaitDrawn(practice, "question 3", () -> pager.getCurrentItem() == 2 && pager.getScrollX() == 2 * pager.getWidth());
        TextView post = answer(practice, false).findViewById(R.id.question_comments_post);
        Await.untilWithFrames("写评论", () -> onScreen(post));
        shot(practice, "practice_night_comments");
        for (TextView button : new TextView[] {expand, post}) {
            assertEquals(switched.getCurrentTextColor(), button.getCurrentTextColor());
            assertTrue(contrast(button.getCurrentTextColor(), drawnBeside(button)) >= 4.5);
        }
    }

    /** Question 1003's comment rows hold no 评论 band of their own, and a tap on 驾校推荐's row opens its page, in 标准 and in 夜间. */
    @Test
    @Config(application = CoreTestApplication.class)
    public void questionCommentRowsShowNoCaptionAndOpenTheirLinkByDayAndAtNight() throws Exception {
        StubServer.get();
        DbAccessorQuestionsTest.importQuestionBank();
        assertCommentRowOpensItsLink("comments_day");
        ExamActivity exam = open(ExamActivity.class, new Intent().putExtra("subject", 1), "exam");
        Await.until("the paper", () -> exam.questions != null);
        for (int id : new int[] {R.id.abs_testing_mode, R.id.practice_more_theme_nightly}) { // 设置, 夜间
            PracticeJobsTest.tapShown(exam.findViewById(id));
        }
        assertCommentRowOpensItsLink("comments_night");
    }

    /** 顺序练习 on question 1003, answered, 展开 tapped: its rows show no 评论, and a tap on 驾校推荐's text opens its link. */
    private static void assertCommentRowOpensItsLink(String name) throws Exception {
        AbstractPracticeActivity practice = open(OrderPracticeActivity.class, new Intent().putExtra("subject", 1), name);
        ((ViewPager) practice.findViewById(R.id.view_pager)).setCurrentItem(practice.indexOfQuestion(1003), false);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        View page = answer(practice, false);
        Field marketing = QuestionFragment.class.getDeclaredField("businessComment"); // 驾校推荐's row, asked as the page opens: a user reads before 展开
        marketing.setAccessible(true);
        for (android.support.v4.app.Fragment shown : practice.getSupportFragmentManager().getFragments()) {
            if (shown != null && shown.getView() == page) {
                Await.until("驾校推荐's comment", () -> {
                    try {
                        return marketing.get(shown) != null;
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                });
            }
        }
        PracticeJobsTest.tapScrolledTo(page.findViewById(R.id.question_comments_switch)); // 展开
        ListView comments = (ListView) page.findViewById(R.id.listView);
        Await.untilWithFrames("the comments", () -> comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount());
        comments.smoothScrollToPosition(comments.getCount() - 1);   // scrolled down to them
        PracticeJobsTest.awaitDrawn(practice, "驾校推荐's row on screen", () -> {
            View text = CarPriceJobTest.find(comments, "附近驾校报名立减200元");
            return text != null && wholeOnScreen(text);
        });
        View content = CarPriceJobTest.find(comments, "附近驾校报名立减200元");
        shot(practice, name);
        for (int i = 0; i < comments.getChildCount(); i++) {
            if (comments.getItemAtPosition(comments.getFirstVisiblePosition() + i) instanceof ReplyToMeModel) {
                assertNull(CarPriceJobTest.find(comments.getChildAt(i), "评论"));
            }
        }
        PracticeJobsTest.touchShown(content); // the row's text, as a finger
        Intent opened = shadowOf(practice).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://promotion.carforum.example/school", opened.getStringExtra(WebActivity.EXTRA_URL));
    }

    /** Taps a right or a wrong option of the practice page on screen; the page. */
    private static View answer(AbstractPracticeActivity practice, boolean right) {
        View page = shownPage(practice);
        PracticeJobsTest.tapShown(page.findViewById(PracticeJobsTest.option(practice.getCurrentQuestion(), right)));
        return page;
    }

    /** The colour the window draws inside a button beside its text (at its left padding's edge, halfway down): its own background, or the page's where it draws none. */
    private static int drawnBeside(TextView button) {
        return drawnAt(button, button.getPaddingLeft() - 2, button.getHeight() / 2);
    }

    /** What the window draws at the page's end, just above the bar, is one of the theme's two page colours: no light band. */
    private static void assertPageToTheBar(Activity exam, int bg, int secondaryBg) {
        int drawn = drawnAt(exam.findViewById(R.id.sheet_container), -2);
        assertTrue(Integer.toHexString(drawn), drawn == exam.getResources().getColor(bg) || drawn == exam.getResources().getColor(secondaryBg));
    }

    /** An answered exam page's heading 试题详解 (the one view question_best_explain) reads on the page. */
    private static void assertHeadingReads(Activity exam) {
        TextView heading = (TextView) shownPage(exam).findViewById(R.id.question_best_explain);
        assertEquals(exam.getString(R.string.practice_explain_title), heading.getText().toString());
        PracticeJobsTest.awaitDrawn(exam, "the explanation laid out", () -> heading.getHeight() > 0);
        heading.requestRectangleOnScreen(new Rect(0, 0, heading.getWidth(), heading.getHeight()), true); // scrolled to, under a long question
        assertTrue(onScreen(heading));
        assertTrue(contrast(heading.getCurrentTextColor(), drawnAt(shownPage(exam).findViewById(R.id.question_explain_container))) >= 3);
    }

    /** An answered page's record line (我共做过 N 次,做错 N 次), scrolled to, reads on what the window draws beside it. */
    private static void assertRecordReads(Activity exam) {
        TextView record = (TextView) shownPage(exam).findViewById(R.id.tvRecord);
        assertTrue(record.getText().toString().startsWith("我共做过"));
        record.requestRectangleOnScreen(new Rect(0, 0, record.getWidth(), record.getHeight()), true);
        assertTrue(onScreen(record));
        assertTrue(Integer.toHexString(record.getCurrentTextColor()), contrast(record.getCurrentTextColor(), drawnBeside(record)) >= 4.5);
    }

    /** The bar's right and wrong counts and its progress read on the bar; its 说点什么 reads on a strip of the bar's tone. */
    private static void assertBarReads(Activity activity) {
        View bar = activity.findViewById(R.id.bottom_tool_bar);
        for (int id : new int[] {R.id.rightAnswerView, R.id.wrongAnswerView, R.id.mSheetView}) {
            assertTrue(contrast(((TextView) bar.findViewById(id)).getCurrentTextColor(), ((ColorDrawable) bar.getBackground()).getColor()) >= 3);
        }
        TextView input = (TextView) bar.findViewById(R.id.fake_input_tv);
        assertTrue(onScreen(input));
        int strip = ((ColorDrawable) input.getBackground()).getColor();
        assertTrue(contrast(input.getCurrentTextColor(), strip) >= 3);
        assertTrue(contrast(strip, ((ColorDrawable) bar.getBackground()).getColor()) < 1.5);
    }

    /** The contrast ratio of two opaque colours (WCAG: 1 to 21). */
    public static double contrast(int one, int other) {
        double[] light = new double[2];
        int[] colours = {one, other};
        for (int i = 0; i < 2; i++) {
            for (int shift = 16, weight = 0; shift >= 0; shift -= 8, weight++) {
                double c = ((colours[i] >> shift) & 0xFF) / 255.0;
                light[i] += new double[] {0.2126, 0.7152, 0.0722}[weight] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
            }
        }
        return (Math.max(light[0], light[1]) + 0.05) / (Math.min(light[0], light[1]) + 0.05);
    }

    /** The colour the window draws at a view's top left corner. */
    private static int drawnAt(View view) {
        return drawnAt(view, 1);
    }

    /** The colour the window draws beside a view's left edge, dy pixels below its top (above it when negative). */
    private static int drawnAt(View view, int dy) {
        return drawnAt(view, 1, dy);
    }

    /** The colour the window draws dx pixels right of a view's left edge, dy pixels below its top. */
    private static int drawnAt(View view, int dx, int dy) {
        View decor = view.getRootView();
        Bitmap drawn = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(drawn));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return drawn.getPixel(at[0] + dx, at[1] + dy);
    }

    /** The practice page on screen. */
    private static View shownPage(Activity practice) {
        ViewGroup pages = (ViewGroup) practice.findViewById(R.id.view_pager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (onScreen(pages.getChildAt(i).findViewById(R.id.question_option_a))) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("no practice page on screen");
    }

    /** The colour of a count's icon (the plain shape left of its text). */
    private static int icon(View count) {
        return ((GradientDrawable) ((TextView) count).getCompoundDrawables()[0]).getColor().getDefaultColor();
    }

    /** The colour a view's background draws now (its level or state picks one plain shape). */
    public static int fill(View view) {
        Drawable drawable = view.getBackground();
        while (drawable.getCurrent() != drawable) {
            drawable = drawable.getCurrent();
        }
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    /** 考试排行's 全国榜 lists the best of every city, 北京's and 广州's users together; 本地榜 goes back to 北京's list. */
    @Test
    @Config(application = CoreTestApplication.class)
    public void rankingTabsSwitchBetweenTheCityAndTheWholeCountry() throws Exception {
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        PrefsProvider.getAppPrefs().putString("prefs_city_name", "北京");
        Activity scores = open(ExamAndScoreActivity.class, new Intent().putExtra(ExamAndScoreActivity.EXTRA_SUBJECT, 1), "ranking_city");
        PracticeJobsTest.tapShown(scores.findViewById(R.id.exam_score_tab_rank));   // 排行, on 本地榜
        PracticeJobsTest.awaitDrawn(scores, "北京's ranking", () -> rankedNames(scores).contains("驾校李教练") && rankedNames(scores).size() > 3);
        List<String> city = rankedNames(scores);   // its top three and rows
        assertFalse(city.toString(), city.contains("新手小陈"));   // of 广州
        PracticeJobsTest.tapShown(scores.findViewById(R.id.fragment_exam_result_charts_right));   // 全国榜
        PracticeJobsTest.awaitDrawn(scores, "the whole country's", () -> rankedNames(scores).containsAll(Arrays.asList("驾校李教练", "新手小陈")));
        shot(scores, "ranking_country");
        assertOnOneLine(scores.findViewById(R.id.ivUnLoginHead), scores.findViewById(R.id.btnLogin));   // the guest's avatar beside 登录
        assertTrue(bounds(scores.findViewById(R.id.llUnLogin)).bottom <= bounds(scores.findViewById(R.id.firstView)).top);
        assertRowsOnOneLine(scores);   // from 4 on, each row's rank, name and score on one line
        assertTrue(scores.findViewById(R.id.fragment_exam_result_charts_right).isSelected());   // marked
        assertFalse(scores.findViewById(R.id.fragment_exam_result_charts_left).isSelected());
        PracticeJobsTest.tapShown(scores.findViewById(R.id.fragment_exam_result_charts_left));   // 本地榜
        PracticeJobsTest.awaitDrawn(scores, "北京's again", () -> rankedNames(scores).equals(city));
        assertTrue(scores.findViewById(R.id.fragment_exam_result_charts_left).isSelected());
    }

    /**
     * Each ranked row on screen below the top three lays its rank, avatar, name, score and 去PK/去分享 (where it has one) out
     * on one line, apart, and its 去PK/去分享 reads on its outline; the rows are returned.
     */
    private static List<View> assertRowsOnOneLine(Activity ranking) {
        List<View> rows = rankedRows(ranking);
        for (View row : rows) {
            List<View> line = new ArrayList<View>();
            for (int id : new int[] {R.id.ranking, R.id.uimg, R.id.uname, R.id.score, R.id.time, R.id.btnPK}) {
                View view = row.findViewById(id);
                if (view.isShown() && view.getWidth() > 0) {
                    line.add(view);
                }
            }
            assertTrue(line.size() >= 4);   // at least rank, avatar, name and score
            assertOnOneLine(line.toArray(new View[0]));
            TextView pk = (TextView) row.findViewById(R.id.btnPK);
            if (pk.isShown()) {
                assertTrue(pk.getText().toString(), contrast(pk.getCurrentTextColor(), drawnBeside(pk)) >= 3);
            }
        }
        assertFalse(rows.isEmpty());
        return rows;
    }

    /** The ranking's rows below the top three whose name is on screen. */
    private static List<View> rankedRows(Activity ranking) {
        List<View> rows = new ArrayList<View>();
        ListView list = (ListView) ranking.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.uname) != null && onScreen(row.findViewById(R.id.uname))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The views stand left to right, apart, on screen, in one band: each one's middle at the height of every other. */
    private static void assertOnOneLine(View... views) {
        for (int i = 0; i < views.length; i++) {
            assertTrue(onScreen(views[i]));
            for (int j = i + 1; j < views.length; j++) {
                Rect left = bounds(views[i]);
                Rect right = bounds(views[j]);
                assertTrue(left + " " + right, left.right <= right.left);
                assertTrue(left + " " + right, left.top < right.centerY() && right.centerY() < left.bottom
                        && right.top < left.centerY() && left.centerY() < right.bottom);
            }
        }
    }

    /** An image view shows a picture: a drawable with a size (not an empty bitmap's). */
    private static boolean pictured(View image) {
        Drawable drawable = ((ImageView) image).getDrawable();
        return drawable != null && drawable.getIntrinsicWidth() > 0;
    }

    /** A view's place in the window. */
    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The names that the ranking shows on screen: its top three and the rows below them. */
    private static List<String> rankedNames(Activity ranking) {
        List<String> names = new ArrayList<String>();
        ListView list = (ListView) ranking.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.firstName, R.id.secondName, R.id.thirdName, R.id.uname}) {
                View name = list.getChildAt(i).findViewById(id);
                if (name != null && onScreen(name)) {
                    names.add(((TextView) name).getText().toString());
                }
            }
        }
        return names;
    }

    @Test
    @Config(application = CoreTestApplication.class)
    public void pkWithTheRankingsFirstEndsOnAResultWithBothPlayersAndItsButtons() throws Exception {
        pkToHisPlaceInTheRanking("1", "北京", "北京", "13900000083", true, "驾校李教练", "98");
    }

    /** 广州 ranks in 广东, which the app ranks as one: the PK's line names his place in 广东's list (not 广州's), after its seeded scores. */
    @Test
    @Config(application = CoreTestApplication.class)
    public void pkOfAGuangzhouUserEndsOnHisPlaceInGuangdongsRanking() throws Exception {
        PrefsProvider.getAppPrefs().putString("prefs_province_id_new", "19");
        PrefsProvider.getAppPrefs().putString("prefs_province_name", "广东");
        Activity ranking = pkToHisPlaceInTheRanking("170", "广州", "广东", "13900000087", false, "新手小陈", "95");
        assertEquals("广东本周TOP100学霸榜", text(ranking, R.id.tvTitle));
        assertEquals("[新手小陈, 深圳考霸, 学员0087]", rankedNames(ranking).subList(0, 3).toString());   // 广州's 95, 深圳's 93, his 0
        // 全国榜: 北京's 98 first, so he stands below the top three, his row on one line with its 去分享
        PracticeJobsTest.tapShown(ranking.findViewById(R.id.fragment_exam_result_charts_right));
        PracticeJobsTest.awaitDrawn(ranking, "his row in the whole country's", () -> rankedNames(ranking).lastIndexOf("学员0087") >= 3);
        shot(ranking, "pk_ranking_country");
        List<String> shared = new ArrayList<String>();
        for (View row : assertRowsOnOneLine(ranking)) {
            if (row.findViewById(R.id.btnPK).isShown()) {
                shared.add(((TextView) row.findViewById(R.id.uname)).getText() + " " + ((TextView) row.findViewById(R.id.btnPK)).getText());
            }
        }
        assertTrue(shared.toString(), shared.contains("学员0087 去分享"));
    }

    /**
     * A new user of the city signs in, takes a mock exam (passed: 100, else 0), plays a PK against the first of his 考试排行
     * (the range's: his city's or province's) and finds himself in it at the place that the PK's result names; the ranking is returned.
     */
    private static Activity pkToHisPlaceInTheRanking(String cityId, String cityName, String range, String phone, boolean passed, String first,
            String firstScore) throws Exception {
        DbAccessorQuestionsTest.importQuestionBank();
        PrefsProvider.getAppPrefs().putString("prefs_city_id", cityId);
        PrefsProvider.getAppPrefs().putString("prefs_city_name", cityName);
        // a new user signs in with the code that the passport sent him
        Activity login = open(LoginWithCodeActivity.class, new Intent(), "pk_login");
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        PracticeJobsTest.tapShown(login.findViewById(R.id.login_send));
        Await.untilWithFrames("the code's countdown", () -> !login.findViewById(R.id.login_send).isEnabled());
        ((EditText) login.findViewById(R.id.login_code)).setText(StubServer.get().store.obj("login_codes").get(phone).getAsString());
        PracticeJobsTest.tapShown(login.findViewById(R.id.login_submit));
        Await.untilWithFrames("the sign-in", login::isFinishing);
        PracticeMoreJobsTest.handIn(PracticeMoreJobsTest.exam(ExamActivity.class, null), passed); // a mock exam, its score not sent yet
        Activity scores = open(ExamAndScoreActivity.class, new Intent().putExtra(ExamAndScoreActivity.EXTRA_SUBJECT, 1), "pk_ranking");
        // 成绩: his avatar beside his name, the figures side by side, the 押题卷 line beside its 去考试, the exam's row on one line
        // (its badge, score, time used, date), the sync bar's prompt and 绑定 whole on screen
        assertOnOneLine(scores.findViewById(R.id.fragment_mock_score_image), scores.findViewById(R.id.fragment_mock_score_name));
        assertOnOneLine(scores.findViewById(R.id.fragment_mock_score_number), scores.findViewById(R.id.fragment_mock_score_average),
                scores.findViewById(R.id.fragment_mock_score_forecast));
        assertOnOneLine(scores.findViewById(R.id.fragment_mock_score_text), scores.findViewById(R.id.fragment_mock_score_go));
        View record = ((ListView) scores.findViewById(R.id.fragment_mock_score_list)).getChildAt(0);
        assertOnOneLine(record.findViewById(R.id.item_mock_score_title), record.findViewById(R.id.item_mock_score_score),
                record.findViewById(R.id.item_mock_score_used_time), record.findViewById(R.id.item_mock_score_time));
        assertOnOneLine(scores.findViewById(R.id.tv_exam_syn_view_warn), scores.findViewById(R.id.tv_bind));
        for (int id : new int[] {R.id.fragment_mock_score_go, R.id.tv_exam_syn_view_warn, R.id.tv_bind}) {
            assertTrue(wholeOnScreen(scores.findViewById(id)));
        }
        PracticeJobsTest.tapShown(scores.findViewById(R.id.exam_score_tab_rank));   // 排行
        PracticeJobsTest.awaitDrawn(scores, "the ranking", () -> scores.findViewById(R.id.firstName) != null
                && first.equals(text(scores, R.id.firstName)) && onScreen(scores.findViewById(R.id.btnFirstPK)));
        PracticeJobsTest.tapShown(scores.findViewById(R.id.btnFirstPK));   // 去PK
        Activity start = open(StartPKActivity.class, shadowOf(scores).getNextStartedActivity(), "pk_start");
        PracticeJobsTest.tapShown(start.findViewById(R.id.start_pk_start));
        PKExamActivity exam = PracticeMoreJobsTest.exam(PKExamActivity.class, shadowOf(start).getNextStartedActivity());
        PracticeMoreJobsTest.handIn(exam, false);   // 0 loses to 98

        Activity result = open(PKResultActivity.class, shadowOf(exam).getNextStartedActivity(), "pk_result");   // drawn under its ribbon
        for (int id : new int[] {R.id.ivHead1, R.id.tvName1, R.id.ivHead2, R.id.tvName2, R.id.ivResult, R.id.tvScore1, R.id.tvScore2, R.id.btnShare}) {
            assertShown(result, id);
        }
        assertEquals("学员" + phone.substring(7), text(result, R.id.tvName1));
        assertEquals(first, text(result, R.id.tvName2));
        assertEquals("0", text(result, R.id.tvScore1));
        assertEquals(firstScore, text(result, R.id.tvScore2));
        // the scores went to the ranking (index/exam), the mock exam's and the PK's: the line under the scores names his rank in his city (or province)
        PracticeJobsTest.awaitDrawn(result, "the PK's rank", () -> result.findViewById(R.id.llRule).isShown() && text(result, R.id.tvRule).matches("你(上升\\d+位,)?成为" + range + "榜第\\d+名"));
        shot(result, "pk_result_rank");
        assertShown(result, R.id.tvRule);
        int place = Integer.parseInt(text(result, R.id.tvRule).replaceAll(".*第(\\d+)名", "$1"));
        PracticeJobsTest.tapShown(result.findViewById(R.id.btnAgain));   // 不服再战: the same opponent again
        assertEquals(StartPKActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // his city's (or province's) 考试排行 lists him at that place, with his best of today, the mock exam's
        Activity ranking = open(ExamAndScoreActivity.class, new Intent().putExtra(ExamAndScoreActivity.EXTRA_SUBJECT, 1), "pk_ranking_again");
        PracticeJobsTest.tapShown(ranking.findViewById(R.id.exam_score_tab_rank));
        assertTrue("a place among the top three", place <= 3);
        TextView name = (TextView) ranking.findViewById(new int[] {R.id.firstName, R.id.secondName, R.id.thirdName}[place - 1]);
        PracticeJobsTest.awaitDrawn(ranking, "his place and the names", () -> onScreen(ranking.findViewById(R.id.tvMyRank)) && name.length() > 0);
        shot(ranking, "pk_ranking_after");
        // the places no one holds yet show the default avatar: in the top three (虚位以待) and the rows below (虚以待位)
        int[] tops = {R.id.firstView, R.id.secondView, R.id.thirdView};
        int[] topNames = {R.id.firstName, R.id.secondName, R.id.thirdName};
        for (int i = 0; i < 3; i++) {
            if ("虚位以待".equals(text(ranking, topNames[i]))) {
                assertTrue(pictured(ranking.findViewById(tops[i]).findViewById(R.id.header)));
            }
        }
        int vacant = 0;
        for (View row : rankedRows(ranking)) {
            if ("虚以待位".contentEquals(((TextView) row.findViewById(R.id.uname)).getText())) {
                assertTrue(onScreen(row.findViewById(R.id.uimg)) && pictured(row.findViewById(R.id.uimg)));
                vacant++;
            }
        }
        assertTrue(vacant > 0);
        Rect avatar = bounds(ranking.findViewById(R.id.llLogin).findViewById(R.id.header));
        for (int id : new int[] {R.id.tvName, R.id.tvMyRank, R.id.tvScore}) {   // his avatar beside his name, place and best score
            Rect line = bounds(ranking.findViewById(id));
            assertTrue(onScreen(ranking.findViewById(id)) && avatar.right <= line.left && avatar.top < line.bottom && line.top < avatar.bottom);
        }
        assertTrue(onScreen(ranking.findViewById(R.id.btnGoToExam)));
        assertTrue(bounds(ranking.findViewById(R.id.llLogin)).bottom <= bounds(ranking.findViewById(R.id.firstView)).top);
        assertEquals("第" + place + "名", text(ranking, R.id.tvMyRank));
        assertTrue(text(ranking, R.id.tvScore), text(ranking, R.id.tvScore).startsWith("本周最佳成绩  " + (passed ? 100 : 0) + "分"));
        assertEquals("学员" + phone.substring(7), name.getText().toString());
        assertTrue(onScreen(name));
        assertEquals(2, Json.filter(StubServer.get().store.list("exam_scores"), e -> Json.is(e, "uid", PrefsProvider.getUserPrefs().getUid()), null).size());
        // 考试记录 lists both exams
        Activity records = open(ExamAndScoreActivity.class, new Intent().putExtra(ExamAndScoreActivity.EXTRA_SUBJECT, 1), "pk_exam_records");
        assertEquals("2", text(records, R.id.fragment_mock_score_number));
        assertShown(records, R.id.fragment_mock_score_number);
        return ranking;
    }

    @Test
    @Config(application = CoreTestApplication.class) // its membership manager reads the user's own: none
    public void vipEntriesHoldTheirMenuAndOpenItsPagesAlsoSignedIn() throws Exception {
        DbAccessorQuestionsTest.importQuestionBank();
        ShadowChoreographer.setPaused(true); // the testing tab animates without end
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1"); // the menu's third entry is the city's
        SlidingMainActivity testing = open(SlidingMainActivity.class, new Intent(), "tab_testing");
        View page = QuestionJobTest.subjectPage(testing, 1);
        Await.untilWithFrames("the VIP menu", () -> "北京考场".equals(((TextView) page.findViewById(R.id.tv_title_vip_subject_service)).getText().toString()));
        // a guest: each entry opens the menu's page
        Intent[] opened = vipEntries(testing, page, new String[][] {{"考前密卷", "精选500题"}, {"技巧速记", "口诀记题"}, {"北京考场", "本地考场须知"}});
        String[] pages = {"secret.html?course=1", "skill.html?course=1", "room.html?city=1"};
        for (int i = 0; i < 3; i++) {
            assertTrue(opened[i].getStringExtra(WebActivity.EXTRA_URL).endsWith(pages[i]));
        }

        // signed in: 科四's entries hold its menu, and each opens its own page for a signed-in user
        PostTopicJobTest.signIn("10001");
        View four = vipPageOfFour(testing);
        opened = vipEntries(testing, four, new String[][] {{"科四密卷", "精选300题"}, {"常识速记", "安全文明要点"}, {"考试当天", "北京考场流程"}});
        assertVipIntro(opened[0], 4, "49", "49"); // the bank's 科四 questions of the edition and city, beside the VIP course's, drawn from them alone
        InformationDetailActivity article = Robolectric.buildActivity(InformationDetailActivity.class, linked(opened[1], InformationDetailActivity.class)).setup().get();
        Await.untilWithFrames("the article", () -> "科目四安全文明常识要点".equals(((TextView) article.findViewById(R.id.info_title)).getText().toString()));
        ForumSingleActivity topic = Robolectric.buildActivity(ForumSingleActivity.class, linked(opened[2], ForumSingleActivity.class)).setup().get();
        Await.untilWithFrames("the topic", () -> "考试当天流程".equals(text(topic, R.id.single_title)));

        // and 科一's VIP course shows 科一's count
        int[] left = new int[2];
        PracticeJobsTest.tapShown(CarPriceJobTest.row(testing.getSupportFragmentManager().findFragmentByTag("tab_testing").getView().findViewById(R.id.tabs), "科一"));
        PracticeJobsTest.awaitDrawn(testing, "科一's page slid in", () -> {
            page.getLocationOnScreen(left);
            return left[0] == 0;
        });
        assertVipIntro(vipEntries(testing, page, new String[][] {{"考前密卷", "精选500题"}, {"技巧速记", "口诀记题"}, {"北京考场", "本地考场须知"}})[0], 1, "97", "97");
    }

    @Test
    public void vipEntriesOutsideBeijingHoldTheMenuOfEveryCity() throws Exception {
        ShadowChoreographer.setPaused(true); // the testing tab animates without end
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "9"); // 上海
        PostTopicJobTest.signIn("10001");
        SlidingMainActivity testing = open(SlidingMainActivity.class, new Intent(), "tab_testing");
        View page = QuestionJobTest.subjectPage(testing, 1);
        Await.untilWithFrames("科一's VIP menu", () -> "考场须知".equals(((TextView) page.findViewById(R.id.tv_title_vip_subject_service)).getText().toString()));
        Intent[] opened = vipEntries(testing, page, new String[][] {{"考前密卷", "精选500题"}, {"技巧速记", "口诀记题"}, {"考场须知", "考试带什么"}});
        ForumSingleActivity topic = Robolectric.buildActivity(ForumSingleActivity.class, linked(opened[2], ForumSingleActivity.class)).setup().get();
        Await.untilWithFrames("its topic", () -> "科一考试可以带什么".equals(text(topic, R.id.single_title)));

        View four = vipPageOfFour(testing);
        vipEntries(testing, four, new String[][] {{"科四密卷", "精选300题"}, {"常识速记", "安全文明要点"}, {"考试当天", "当天领证"}});
    }

    /** Taps 科四's tab on screen; its page, once slid in with its VIP menu. */
    private static View vipPageOfFour(SlidingMainActivity testing) {
        PracticeJobsTest.tapShown(CarPriceJobTest.row(testing.getSupportFragmentManager().findFragmentByTag("tab_testing").getView().findViewById(R.id.tabs), "科四"));
        View four = QuestionJobTest.subjectPage(testing, 4);
        int[] left = new int[2];
        PracticeJobsTest.awaitDrawn(testing, "科四's page slid in, with its VIP menu", () -> {
            four.getLocationOnScreen(left);
            return left[0] == 0 && "考试当天".equals(((TextView) four.findViewById(R.id.tv_title_vip_subject_service)).getText().toString());
        });
        return four;
    }

    /** The page's three VIP entries hold the menu's icon, title and subtitle, no red point without a badge; a tap on each one's words opens its link. */
    private static Intent[] vipEntries(Activity testing, View page, String[][] menu) throws Exception {
        int[][] entries = {{R.id.vip_subject, R.id.iv_icon_vip_subject, R.id.tv_title_vip_subject, R.id.tv_subtitle_vip_subject, R.id.iv_red_point_vip_subject},
                {R.id.vip_subject_card, R.id.iv_icon_vip_subject_card, R.id.tv_title_vip_subject_card, R.id.tv_subtitle_vip_subject_card, R.id.iv_red_point_vip_subject_card},
                {R.id.vip_subject_service, R.id.iv_icon_vip_subject_service, R.id.tv_title_vip_subject_service, R.id.tv_subtitle_vip_subject_service, R.id.iv_red_point_vip_subject_service}};
        Intent[] opened = new Intent[3];
        for (int i = 0; i < 3; i++) {
            View words = page.findViewById(entries[i][2]);
            View entry = page.findViewById(entries[i][0]);
            entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()), true);
            shot(testing, "tab_testing_vip");
            Rect box = new Rect();
            entry.getGlobalVisibleRect(box);
            for (int part = 1; part <= 3; part++) { // icon, title, subtitle: on screen within the entry
                Rect seen = new Rect();
                assertTrue(onScreen(page.findViewById(entries[i][part])) && page.findViewById(entries[i][part]).getGlobalVisibleRect(seen) && box.contains(seen));
            }
            assertEquals(menu[i][0], ((TextView) words).getText().toString());
            assertEquals(menu[i][1], ((TextView) page.findViewById(entries[i][3])).getText().toString());
            assertFalse(page.findViewById(entries[i][4]).isShown());
            PracticeJobsTest.touchWhole(words);
            opened[i] = shadowOf(testing).getNextStartedActivity();
        }
        return opened;
    }

    /** The screen that an entry's in-app link opens through the web page. */
    private static Intent linked(Intent link, Class<?> screen) {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, link).setup().get();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The subject's VIP course, opened by its entry's link, introduces it with the subject's question count beside the VIP one. */
    private static void assertVipIntro(Intent link, int subject, String count, String vipCount) throws Exception {
        Intent course = linked(link, VipCourseActivity.class);
        assertEquals(subject, course.getIntExtra(VipCourseActivity.EXTRA_COURSE_TYPE, 0));
        Activity intro = open(VipCourseActivity.class, course, "vip_intro_" + subject);
        View counts = intro.findViewById(R.id.expertSelectionView);
        counts.requestRectangleOnScreen(new Rect(0, 0, counts.getWidth(), counts.getHeight()), true);
        shot(intro, "vip_intro_" + subject);
        assertTrue(onScreen(intro.findViewById(R.id.tvOriginalQuestionCount)) && onScreen(intro.findViewById(R.id.tvRealQuestionCount)));
        assertEquals(count, text(intro, R.id.tvOriginalQuestionCount));
        assertEquals(vipCount, text(intro, R.id.tvRealQuestionCount));
    }

    /** The bank imported and user 10001 signed in, a member whose 科一 course stands as given. */
    private static void signInAMember(String course) throws Exception {
        DbAccessorQuestionsTest.importQuestionBank();
        PostTopicJobTest.signIn("10001");
        PrefsProvider.getVipPracticePrefs().putString(VipPracticePrefs.LAST_VIP_USER_SUBJECT_INFO,
                "{\"is_vip\":1,\"expired\":0,\"device_can_use\":1,\"course1_info\":" + course + "}");
    }

    @Test
    @Config(application = CoreTestApplication.class) // its membership manager reads the one kept below
    public void memberVipCourseFollowsTheCityPickedInTheTitleBar() throws Exception {
        signInAMember("{\"stage\":1}"); // 第二阶段: each city's own question is there
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1"); // 北京, as the title bar reads it
        PrefsProvider.getAppPrefs().putString("prefs_city_name", "北京");
        ShadowChoreographer.setPaused(true); // the testing tab animates without end
        SlidingMainActivity main = open(SlidingMainActivity.class, new Intent(), "tab_testing");
        String beijing = "在本市五环路以内，外地号牌的小型客车在高峰时段不受通行限制。", shanghai = "在本市中心城区道路上，机动车应当怎样使用喇叭？";
        List<String> lesson = firstVipLesson(main);
        assertTrue(lesson.toString(), lesson.contains(beijing) && !lesson.contains(shanghai));

        // 上海, picked in the title bar's city picker
        PracticeJobsTest.tapShown(main.findViewById(R.id.abs_city));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        CityListActivity picker = Robolectric.buildActivity(CityListActivity.class, request.intent).setup().get();
        ListView cities = (ListView) picker.findViewById(R.id.city_listview);
        Await.until("the server's city list", () -> cities.getCount() > 0);
        ShellJobsTest.tapRow(cities, "上海");
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("上海", text(main, R.id.abs_city));
        lesson = firstVipLesson(main);
        assertTrue(lesson.toString(), lesson.contains(shanghai) && !lesson.contains(beijing));
    }

    /** The 科一 page's VIP course, its 专家课程, the current stage and its first lesson: the question each of its pages shows. */
    private static List<String> firstVipLesson(SlidingMainActivity main) throws Exception {
        tap(QuestionJobTest.subjectPage(main, 1).findViewById(R.id.vip_subject));
        Activity vip = open(VipCourseActivity.class, shadowOf(main).getNextStartedActivity(), "vip_city_course");
        PracticeJobsTest.tapScrolledTo(vip.findViewById(R.id.btn_gotocourse));
        Activity stages = open(ExpertCourseActivity.class, shadowOf(vip).getNextStartedActivity(), "vip_city_stages");
        PracticeJobsTest.tapScrolledTo(stages.findViewById(R.id.stageItemTwo).findViewById(R.id.ll_contain));
        Activity lessons = open(BasicClassActivity.class, shadowOf(stages).getNextStartedActivity(), "vip_city_lessons");
        PracticeJobsTest.tapShown(((ListView) lessons.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.tv_gotocourse));
        Activity practice = open(VipSubjectPracticeActivity.class, shadowOf(lessons).getNextStartedActivity(), "vip_city_lesson");
        ViewPager pager = (ViewPager) practice.findViewById(R.id.view_pager);
        Await.untilWithFrames("the lesson", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            shown.add(((TextView) shownPage(practice).findViewById(R.id.question_title)).getText().toString());
        }
        return shown;
    }

    @Test
    @Config(application = CoreTestApplication.class) // its membership manager reads the one kept below
    public void memberVipCourseScrollsToItsButtons() throws Exception {
        signInAMember("{\"stage\":1,\"exam_times\":2,\"avg_score\":85}");
        ShadowChoreographer.setPaused(true); // the testing tab animates without end
        SlidingMainActivity main = open(SlidingMainActivity.class, new Intent(), "tab_testing");
        View[] page = new View[1];
        Await.untilWithFrames("the 科一 page", () -> (page[0] = QuestionJobTest.subjectPage(main, 1)) != null);
        tap(page[0].findViewById(R.id.vip_subject));
        Activity vip = open(VipCourseActivity.class, shadowOf(main).getNextStartedActivity(), "vip_course");
        assertFalse(vip.findViewById(R.id.charView).isShown()); // no exam yet: no chart, nor its band
        int[] buttons = {R.id.btn_gotocourse, R.id.btn_starttest};
        Class<?>[] opened = {ExpertCourseActivity.class, VipExamGuideActivity.class}; // 专家课程, 开始模考
        for (int i = 0; i < buttons.length; i++) { // the page scrolls to them
            View view = vip.findViewById(buttons[i]);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shot(vip, "vip_course_end");
            assertShown(vip, buttons[i]);
            tap(view);
            assertEquals(opened[i].getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void topicHeadReadsInOrderAndAnEmptyTopicListShowsItsIcon() throws Exception {
        PostTopicJobTest.signIn("10001");
        Activity topic = ReplyTopicJobTest.openTopic(Robolectric.buildActivity(Activity.class).setup().get(), "106");
        Await.untilWithFrames("the topic", () -> text(topic, R.id.my_content).length() > 0 && topic.findViewById(R.id.my_content).getHeight() > 0);
        ListView replies = (ListView) topic.findViewById(R.id.tieba_single_listview);
        Await.untilWithFrames("its reply", () -> rows(replies) == 1 && replies.getChildCount() > replies.getHeaderViewsCount());
        shot(topic, "topic");
        int above = -1;
        for (int id : new int[] {R.id.single_title, R.id.uimg, R.id.my_content}) { // the title, the author's line, the text
            int[] at = new int[2];
            topic.findViewById(id).getLocationInWindow(at);
            assertTrue(onScreen(topic.findViewById(id)) && at[1] > above);
            above = at[1];
        }
        assertTrue(topic.findViewById(R.id.uimg).getHeight() <= topic.getResources().getDisplayMetrics().density * 48); // an avatar's size
        int[] list = new int[2];
        int[] bar = new int[2];
        topic.findViewById(R.id.tieba_single_listview).getLocationInWindow(list);
        topic.findViewById(R.id.send_view).getLocationInWindow(bar);
        assertTrue(list[1] + topic.findViewById(R.id.tieba_single_listview).getHeight() <= bar[1]); // the reply bar under the list
        View reply = replies.getChildAt(replies.getHeaderViewsCount()); // a reply without a quote
        View avatar = reply.findViewById(R.id.uimg);
        int[] face = new int[2];
        int[] author = new int[2];
        avatar.getLocationInWindow(face);
        reply.findViewById(R.id.user_info).getLocationInWindow(author);
        assertTrue(onScreen(avatar) && avatar.getHeight() <= topic.getResources().getDisplayMetrics().density * 48
                && face[0] + avatar.getWidth() <= author[0] && author[1] < face[1] + avatar.getHeight() // beside the author line
                && face[1] + avatar.getHeight() <= bar[1]); // above the reply bar
        assertTrue(onScreen(reply.findViewById(R.id.my_content)) && !reply.findViewById(R.id.other_voice_view).isShown()); // its text, no quote band
        assertEquals(topic.getString(R.string.layouts_fake_input), text(topic, R.id.send_input_et)); // its input's word
        assertEquals("1", text(topic, R.id.comment_text)); // the count by the comment icon
        for (int id : new int[] {R.id.send_input_et, R.id.comment_icon_layout, R.id.zan_icon_iv, R.id.share_icon_iv}) {
            assertShown(topic, id);
        }

        // a user who posted nothing: his topics page says so under its icon
        Activity none = Robolectric.buildActivity(TopicsListActivity.class, new Intent().putExtra(TopicsListActivity.EXTRA_UID, "10009")).setup().get();
        View icon = none.findViewById(R.id.alert_img);
        Await.until("the empty list's alert", () -> icon.isShown());
        shot(none, "topics_empty");
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        Bitmap art = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable history = none.getDrawable(R.drawable.alert_history);
        history.setBounds(0, 0, icon.getWidth(), icon.getHeight());
        history.draw(new Canvas(art));
        assertEquals(art.getPixel(icon.getWidth() / 2, icon.getHeight() / 2), drawn.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)); // the icon, no placeholder over it
    }

    @Test
    public void brandDrawerShowsSeveralSeriesRows() throws Exception {
        StubServer.get();
        Activity baojia = open(SlidingMainActivity.class, new Intent().putExtra("destination_tab", "destination_car"), "tab_baojia");
        View brands = baojia.findViewById(R.id.car_listView);
        Await.untilWithFrames("the head's brands", () -> CarPriceJobTest.find(brands.findViewById(R.id.recyclerview), "大众") != null);
        CarPriceJobTest.tap(brands.findViewById(R.id.recyclerview), "大众"); // the list head's brand
        ListView series = (ListView) baojia.findViewById(R.id.car_sub_list);
        Await.untilWithFrames("the brand's series and the first one's picture", () -> series.getChildCount() > 1
                && ((ImageView) series.getChildAt(0).findViewById(R.id.car_img)).getDrawable() != null
                && !(((ImageView) series.getChildAt(0).findViewById(R.id.car_img)).getDrawable() instanceof GradientDrawable)); // not the placeholder
        shot(baojia, "brand_series");
        TextView name = (TextView) series.getChildAt(1).findViewById(R.id.car_name); // the second series
        TextView price = (TextView) series.getChildAt(1).findViewById(R.id.price_region);
        assertTrue(onScreen(name) && onScreen(price) && name.length() > 0 && price.length() > 0);
    }

    private static int rows(ListView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks, then lets a frame pass (ButterKnife's clicks wait for one). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    private static void assertShownText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !found.isEmpty() && onScreen(found.get(0)));
    }

    /** Shown, with a size, and within the window. */
    public static boolean onScreen(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** On screen, none of it cut off by the window or a parent. */
    public static boolean wholeOnScreen(View view) {
        Rect seen = new Rect();
        return onScreen(view) && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    /** A view the user must read or tap: on screen with a size, with a word where it is text. */
    private static void assertShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(onScreen(view));
        if (view instanceof TextView) {
            assertTrue(((TextView) view).getText().length() > 0);
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent, String name) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        shot(activity, name);
        return activity;
    }

    /** Lays the activity out at the phone's size and draws it to target/screens/NAME.png. */
    public static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
