package cn.branonex.drivingtest;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.ui.ClWelfareActivity;
import com.dratetia.module.feedback.FeedbackActivity;
import com.dratetia.module.feedback.FeedbackRecordsActivity;
import com.dratetia.support.cldata.CLData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.branonex.baojia.CarPriceJobTest;
import cn.branonex.baojia.ui.ApplyForLoanActivity;
import cn.branonex.drivingtest.adapter.video.VideoListAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.download.DownloadService;
import cn.branonex.drivingtest.download.DownloadTask.DownloadStatus;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.CLJKHeadLineActivity;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.LiveActivity;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.apply.ChooseSchoolListActivity;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.ui.apply.VideoListActivity;
import cn.branonex.drivingtest.ui.bbs.ServiceSubmitTopic;
import cn.branonex.drivingtest.ui.bbs.InformationDetailActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumMainAreaActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.forum.PostTopicJobTest;
import cn.branonex.drivingtest.ui.fragment.SubjectLearnFragment;
import cn.branonex.drivingtest.ui.fragment.home.CommunityTopicsJobTest;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.drivingtest.widget.business.BusinessBigGroup;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;
import cn.branonex.supercoach.ui.SuperCommentCoachActivity;
import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the stand-in server answers for the jobs the app runs from its own screens and the
 * links the server hands out: a video downloads to done, an exam article opens with its body, replies show their
 * floor, a coach takes comments up to the server's limit, schools show a price and their training
 * ground's distance, and the server's links open the app's own pages (circles, feedback, the welfare
 * shop, the loan page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class StandInAnswersJobsTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The texts a user reads under this view, a list's rows included. */
    static void texts(View view, List<String> out) {
        if (view instanceof android.widget.AbsListView && ((android.widget.AbsListView) view).getAdapter() != null) {
            android.widget.AbsListView list = (android.widget.AbsListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                texts(list.getAdapter().getView(i, null, list), out);
            }
        } else if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static String shown(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return String.join("|", out);
    }

    /** Taps the row or cell that shows this text (the nearest view with a click listener above it). */
    static boolean tap(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the control with this word in the row of a list that shows the text. */
    static boolean tapRow(android.widget.AbsListView list, String text, String word) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shown(row).contains(text) && tap(row, word)) {
                return true;
            }
        }
        return false;
    }

    private static android.graphics.Rect seen(View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    static <T extends Activity> T next(Class<T> type, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void videoDownloadsToDoneAndShowsInTheDownloads() throws Exception {
        StubServer.get();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        PrefsProvider.getAppPrefs().saveCarType(1);
        Intent intent = new Intent(app(), VideoListActivity.class).putExtra(VideoListActivity.EXTRA_COURSE, 2);
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        ListView rows = (ListView) videos.findViewById(R.id.listview);
        VideoListAdapter adapter = (VideoListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        Await.until("the videos", () -> adapter.getRawCount() > 0);
        adapter.getView(0, null, rows).findViewById(R.id.video_list_item_1).performClick();
        LiveActivity live = next(LiveActivity.class, videos);
        // at phone size: the video, under it its title, 下载 and the comments
        TextView title = (TextView) live.findViewById(R.id.layout_live_header_name);
        ListView comments = (ListView) live.findViewById(R.id.activity_live_list);
        PracticeJobsTest.awaitDrawn(live, "the title and the comments", () -> LayoutScreensTest.onScreen(title) && title.length() > 0
                && comments.getChildCount() > 1 && LayoutScreensTest.onScreen(comments.getChildAt(1)));
        View box = live.findViewById(R.id.videoView);
        assertTrue(LayoutScreensTest.onScreen(box));
        // a touch on the video shows its controls: back in the title bar at the box's top, play/pause,
        // the seek bar and the time in the control bar at its bottom
        View titleBar = live.findViewById(R.id.controller_title_layout);
        View controlBar = live.findViewById(R.id.controller_control_layout);
        if (!titleBar.isShown()) {
            touchVideo(live);
        }
        assertTrue(LayoutScreensTest.onScreen(titleBar) && LayoutScreensTest.onScreen(controlBar));
        assertEquals(seen(box).top, seen(titleBar).top);
        assertEquals(seen(box).bottom, seen(controlBar).bottom);
        assertTrue(seen(titleBar).bottom < seen(box).centerY() && seen(controlBar).top > seen(box).centerY());
        assertTrue(seen(titleBar).contains(seen(live.findViewById(R.id.controller_back))));
        for (int id : new int[] {R.id.controller_control_turn, R.id.controller_control_seek, R.id.controller_control_time}) {
            assertTrue(LayoutScreensTest.onScreen(live.findViewById(id)) && seen(controlBar).contains(seen(live.findViewById(id))));
        }

        clearOfTheBars(live, live.findViewById(R.id.bulletView));
        goesFullScreenAndBack(live);

        PracticeJobsTest.tapShown(live.findViewById(R.id.layout_live_header_download));
        Intent started;
        do { // the job library may start its own service first
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !DownloadService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        Await.until("the download done", () -> CustomApplication.getInstance().getDataManager().getVideo("201") != null
                && CustomApplication.getInstance().getDataManager().getVideo("201").getStatus() == DownloadStatus.Finished.getCode());
        TextView state = (TextView) live.findViewById(R.id.layout_live_header_download_text);
        Await.until("the button", () -> "已下载".equals(state.getText().toString()));
        assertTrue(LayoutScreensTest.onScreen(state));

        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app(), DownloadService.class), Robolectric.setupService(DownloadService.class).onBind(null));
        live.findViewById(R.id.layout_live_header_download).performClick();   // a finished download opens the downloads
        Activity downloads = next(cn.branonex.drivingtest.ui.Subject23VideoDownloadActivity.class, live);
        Await.until("the downloads", () -> shown(downloads.getWindow().getDecorView()).contains("倒车入库要点"));
        // the video list's 已下载 opens them too
        View downloaded = videos.findViewById(R.id.abs_downloaded_container);
        assertEquals("已下载", shown(downloaded));
        PracticeJobsTest.tapShown(downloaded);
        next(cn.branonex.drivingtest.ui.Subject23VideoDownloadActivity.class, videos);
    }

    /** Shows the player's controls, as a touch on the video does, and gives the player's control of that id. */
    private static View control(LiveActivity page, int id) {
        View controller = page.findViewById(R.id.video_controller).getVisibility() == View.VISIBLE
                ? page.findViewById(R.id.video_controller) : page.findViewById(R.id.live_controller);
        if (!controller.findViewById(R.id.controller_control_layout).isShown()) {
            touchVideo(page);
        }
        return controller.findViewById(id);
    }

    /** A touch on the video near its left edge, which shows the player's controls. */
    private static void touchVideo(LiveActivity page) {
        View box = page.findViewById(R.id.videoView);
        long now = android.os.SystemClock.uptimeMillis();
        box.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, seen(box).left + 30, seen(box).centerY(), 0));
        box.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, seen(box).left + 30, seen(box).centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /** With the player's controls shown, 返回 and 弹幕 lie whole in the title bar, and this overlay whole on the video, clear of the title and control bars. */
    private static void clearOfTheBars(LiveActivity page, View overlay) {
        View titleBar = control(page, R.id.controller_title_layout);
        View controlBar = control(page, R.id.controller_control_layout);
        for (View view : new View[] {control(page, R.id.controller_back), control(page, R.id.controller_bullet), overlay}) {
            assertTrue(LayoutScreensTest.wholeOnScreen(view));
        }
        assertTrue(seen(titleBar).contains(seen(control(page, R.id.controller_back))) && seen(titleBar).contains(seen(control(page, R.id.controller_bullet))));
        assertTrue(seen(page.findViewById(R.id.video_layout)).contains(seen(overlay)));
        assertFalse(android.graphics.Rect.intersects(seen(overlay), seen(titleBar)) || android.graphics.Rect.intersects(seen(overlay), seen(controlBar)));
    }

    /** The player's 全屏, showing its icon before its first tap, fills the page with the video; the phone's back, and then the player's own back, bring the page back. */
    static void goesFullScreenAndBack(LiveActivity page) {
        View box = page.findViewById(R.id.video_layout);
        View list = page.findViewById(R.id.activity_live_list);
        int height = box.getHeight();
        assertEquals(R.drawable.video_btn_full, shadowOf(((android.widget.ImageView) control(page, R.id.controller_scale)).getDrawable()).getCreatedFromResId());
        for (boolean phonesBack : new boolean[] {true, false}) {
            PracticeJobsTest.tapShown(control(page, R.id.controller_scale));
            PracticeJobsTest.awaitDrawn(page, "the video on the whole page", () -> seen(box).equals(seen(page.findViewById(android.R.id.content))) && !LayoutScreensTest.onScreen(list));
            if (phonesBack) {
                page.onBackPressed();
            } else {
                PracticeJobsTest.tapShown(control(page, R.id.controller_back));
            }
            PracticeJobsTest.awaitDrawn(page, "the page again", () -> box.getHeight() == height && LayoutScreensTest.onScreen(list));
            assertFalse(page.isFinishing());
        }
    }

    /** From the start, the testing tab's 科二 page: its live block, once it is listed and the page has slid in, laid out. */
    static View subjectTwosLive() {
        StubServer.get();
        ShadowChoreographer.setPaused(true);    // the testing tab animates without end: frames come as the clock moves
        PrefsProvider.getAppPrefs().putLong("first_app_enter_slidemainactivity", System.currentTimeMillis());
        PrefsProvider.getAppPrefs().saveCarType(1);
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        Fragment testing = main.getSupportFragmentManager().findFragmentByTag("tab_testing");
        PracticeJobsTest.tapShown(CarPriceJobTest.row(testing.getView().findViewById(R.id.tabs), "科二"));
        View[] lives = new View[1];
        Await.untilWithFrames("科二's live", () -> {
            for (Fragment f : testing.getChildFragmentManager().getFragments()) {
                View found = f instanceof SubjectLearnFragment && f.getView() != null ? f.getView().findViewById(R.id.subject23_live_container) : null;
                lives[0] = found != null && shown(found).contains("科目二直播答疑") ? found : lives[0];
            }
            return lives[0] != null;
        });
        int[] left = new int[2];
        PracticeJobsTest.awaitDrawn(main, "the page slid in, laid out", () -> {
            lives[0].getLocationOnScreen(left);
            return left[0] == 0 && !main.getWindow().getDecorView().isLayoutRequested();
        });
        return lives[0];
    }

    /** 科二's one live sits beside the empty place of a second; its page shows 直播来源, which opens the school, and goes full screen and back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void subjectTwosLiveOpensWithItsSourceAndGoesFullScreen() {
        View lives = subjectTwosLive();
        SlidingMainActivity main = (SlidingMainActivity) lives.getContext();
        View first = lives.findViewById(R.id.subject23_video_item_1);
        View second = lives.findViewById(R.id.subject23_video_item_2);
        int[] left = new int[2];
        // 更多 lists 科二's lives two a row, the one live again beside the second's place
        PracticeJobsTest.tapScrolledTo(lives.findViewById(R.id.subject23_live_header_more));
        cn.branonex.drivingtest.ui.apply.LiveListActivity all = next(cn.branonex.drivingtest.ui.apply.LiveListActivity.class, main);
        ListView rows = (ListView) all.findViewById(R.id.listview);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);    // a frame lays the page out
        PracticeJobsTest.awaitDrawn(all, "the live list", () -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.live_list_item_1) != null);
        View one = rows.getChildAt(0).findViewById(R.id.live_list_item_1);
        View two = rows.getChildAt(0).findViewById(R.id.live_list_item_2);
        assertTrue(shown(one).contains("科目二直播答疑") && two.getVisibility() == View.INVISIBLE);
        assertTrue(two.getTop() == one.getTop() && two.getLeft() >= one.getRight());
        PracticeJobsTest.tapScrolledTo(first);
        // the one live keeps the second's place beside it, and nothing blank lies under it
        int[] at = new int[2];
        int[] beside = new int[2];
        first.getLocationOnScreen(at);
        second.getLocationOnScreen(beside);
        assertEquals(View.INVISIBLE, second.getVisibility());
        assertTrue(beside[1] == at[1] && beside[0] >= at[0] + first.getWidth());
        lives.getLocationOnScreen(left);
        assertEquals(left[1] + lives.getHeight(), at[1] + first.getHeight());

        LiveActivity live = next(LiveActivity.class, main);
        TextView source = (TextView) live.findViewById(R.id.layout_live_header_source);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);    // a frame lays the page out
        PracticeJobsTest.awaitDrawn(live, "the live's source", () -> LayoutScreensTest.onScreen(source));
        assertEquals("直播来源：东城驾校", source.getText().toString());
        // a comment's row holds no moderator's 管理 (only the forum's topic lists show it, to a moderator)
        Await.untilWithFrames("a comment's row", () -> live.findViewById(R.id.manage_view) != null);   // (its words come first as a 弹幕)
        assertFalse(live.findViewById(R.id.manage_view).isShown());
        // 驾校推荐's comment, which has no user, shows no empty badge box after its name
        ListView comments = (ListView) live.findViewById(R.id.activity_live_list);
        PracticeJobsTest.awaitDrawn(live, "驾校推荐's comment", () -> {
            View name = CarPriceJobTest.find(comments, "驾校推荐");
            return name != null && LayoutScreensTest.onScreen(name);
        });
        View recommended = CarPriceJobTest.find(comments, "驾校推荐");
        while (recommended.getParent() != comments) {
            recommended = (View) recommended.getParent();
        }
        CommunityTopicsJobTest.assertNoEmptyBadge(recommended);
        // the live's switcher and its bullets keep clear of the player's bars (they covered 弹幕)
        clearOfTheBars(live, live.findViewById(R.id.live_switcher));
        clearOfTheBars(live, live.findViewById(R.id.bulletView));
        goesFullScreenAndBack(live);
        PracticeJobsTest.tapShown(source);
        SchoolDetailActivity school = next(SchoolDetailActivity.class, live);
        Await.untilWithFrames("the school", () -> shown(school.getWindow().getDecorView()).contains("东城驾校"));
    }

    /** Signed in, a comment sent from the input of 科二's live and of its video 倒车入库要点 is kept: each page, opened again, lists it first, the seeded comments under it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void commentsOnALiveAndAVideoAreKeptAndListedFirst() {
        PostTopicJobTest.signIn("10003");
        View lives = subjectTwosLive();
        commentIsKept(lives.findViewById(R.id.subject23_video_item_1), "直播讲得很细，谢谢教练", "直播很有帮助");
        View videos = ((View) lives.getParent()).findViewById(R.id.studyVideoView);
        Await.untilWithFrames("科二's videos", () -> CarPriceJobTest.find(videos, "倒车入库要点") != null);
        commentIsKept(CarPriceJobTest.row(videos, "倒车入库要点"), "看点位这招管用", "讲得清楚，学会了", "记住先看后视镜再倒车");
        commentIsKept(CarPriceJobTest.row(videos, "倒车入库要点"), "方向盘回正的时机讲得好", "看点位这招管用", "讲得清楚，学会了", "记住先看后视镜再倒车");
    }

    /** Signed in, a 赞 on a comment of 科二's live leaves the input for a comment of its own (发送), not a reply to the liked one (回复). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aLikedCommentIsNotRepliedTo() {
        PostTopicJobTest.signIn("10003");
        View lives = subjectTwosLive();
        PracticeJobsTest.tapScrolledTo(lives.findViewById(R.id.subject23_video_item_1));
        LiveActivity page = next(LiveActivity.class, (Activity) lives.getContext());
        ListView comments = (ListView) page.findViewById(R.id.activity_live_list);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);    // a frame lays the page out
        PracticeJobsTest.awaitDrawn(page, "直播很有帮助", () -> CarPriceJobTest.find(comments, "直播很有帮助") != null
                && LayoutScreensTest.onScreen(CarPriceJobTest.find(comments, "直播很有帮助")));
        View row = CarPriceJobTest.find(comments, "直播很有帮助");
        while (row.getParent() != comments) {
            row = (View) row.getParent();
        }
        PracticeJobsTest.tapShown(row.findViewById(R.id.right_one_tv));

        EditText input = (EditText) page.findViewById(R.id.send_input_et);
        PracticeJobsTest.touchShown(input);
        assertEquals("发送", ((TextView) page.findViewById(R.id.send_btn)).getText().toString());
    }

    /** Sends a comment with 发送 from the input of the page that the item opens, through the submit service; the page opened again lists it first, with the earlier ones, and its header counts them all. */
    private static void commentIsKept(View item, String comment, String... seeded) {
        Activity main = (Activity) item.getContext();
        PracticeJobsTest.tapScrolledTo(item);
        LiveActivity page = next(LiveActivity.class, main);
        EditText input = (EditText) page.findViewById(R.id.send_input_et);
        PracticeJobsTest.touchShown(input);
        input.setText(comment);
        TextView send = (TextView) page.findViewById(R.id.send_btn);
        assertEquals("发送", send.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        PracticeJobsTest.tapShown(send);
        int draft = CustomApplication.getHelper().getDraftByState(1).getDid();
        Robolectric.buildService(ServiceSubmitTopic.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        Await.untilWithFrames("the answer", () -> CustomApplication.getHelper().getDraft(draft) == null || CustomApplication.getHelper().getDraft(draft).getState() == 8);
        NotificationManager notices = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("回复成功", String.valueOf(shadowOf(shadowOf(notices).getNotification(0)).getContentText())); // not 帖子不存在
        Await.untilWithFrames("the notice cleared", () -> shadowOf(notices).getNotification(0) == null);   // the service clears it 2 s on: the next notice is the next comment's

        PracticeJobsTest.tapScrolledTo(item);
        LiveActivity again = next(LiveActivity.class, main);
        ListView comments = (ListView) again.findViewById(R.id.activity_live_list);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);    // a frame lays the page out
        PracticeJobsTest.awaitDrawn(again, "the comment first", () -> comments.getChildCount() > 1
                && LayoutScreensTest.onScreen(comments.getChildAt(1)) && shown(comments.getChildAt(1)).contains(comment));
        for (String text : seeded) {
            assertTrue(text, shown(comments).contains(text));
        }
        int listed = 0;
        for (int i = 0; i < comments.getAdapter().getCount(); i++) {
            Object row = comments.getAdapter().getItem(i);
            listed += row instanceof ReplyToMeModel && !((ReplyToMeModel) row).isNativeAdd() ? 1 : 0;     // 驾校推荐's ad row aside
        }
        assertEquals(seeded.length + 1, listed);
        TextView header = (TextView) again.findViewById(R.id.layout_live_header_comment);
        Await.untilWithFrames("the header's count", () -> LayoutScreensTest.onScreen(header) && ("评论(" + (seeded.length + 1) + ")").equals(header.getText().toString()));
    }

    @Test
    public void examArticleOpensAndRepliesShowTheirFloors() {
        StubServer.get();
        Intent intent = new Intent(app(), CLJKHeadLineActivity.class).putExtra(CLJKHeadLineActivity.SUBJECT_KEY, 1);
        CLJKHeadLineActivity headlines = Robolectric.buildActivity(CLJKHeadLineActivity.class, intent).setup().get();
        ListView list = (ListView) headlines.findViewById(R.id.listView);
        Await.until("the headlines", () -> tapRow(list, "新规：科目一考试题量调整", "新规：科目一考试题量调整"));
        InformationDetailActivity article = next(InformationDetailActivity.class, headlines);
        Await.until("the article", () -> "新规：科目一考试题量调整".equals(((TextView) article.findViewById(R.id.info_title)).getText().toString()));
        assertEquals("学车资讯", ((TextView) article.findViewById(R.id.info_source)).getText().toString());
        ShadowWebView body = shadowOf((WebView) article.findViewById(R.id.info_content));
        Await.until("the article's body", () -> body.getLastLoadDataWithBaseURL() != null);
        assertTrue(body.getLastLoadDataWithBaseURL().data, body.getLastLoadDataWithBaseURL().data.contains("<div><p>新规实施后，科目一考试仍为100题"));

        ForumSingleActivity.openTopic(headlines, "101", "12");
        ForumSingleActivity topic = next(ForumSingleActivity.class, headlines);
        ListView replies = (ListView) topic.findViewById(R.id.tieba_single_listview);
        List<String> floors = new ArrayList<>();
        Await.until("the replies", () -> replies.getAdapter().getCount() - replies.getHeaderViewsCount() - replies.getFooterViewsCount() == 3);
        for (int i = replies.getHeaderViewsCount(); i < replies.getHeaderViewsCount() + 3; i++) {
            floors.add(((TextView) replies.getAdapter().getView(i, null, replies).findViewById(R.id.ulc)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("沙发", "2楼", "3楼"), floors);
    }

    @Test
    public void coachTakesCommentsUpToTheServersLimit() {
        EnrolmentFormTest.signIn("10001", "13800000001");
        SuperCoachInfo coach = new SuperCoachInfo();
        coach.cid = "502";
        coach.name = "张教练";
        SuperCommentCoachActivity comment = Robolectric.buildActivity(SuperCommentCoachActivity.class,
                new Intent(app(), SuperCommentCoachActivity.class).putExtra("SuperCoachInfo", coach)).setup().get();
        View rating = comment.findViewById(R.id.ll_multi_comment);
        ListView mine = (ListView) comment.findViewById(R.id.listview_my_comment_coach);
        for (int i = 1; i <= 3; i++) {
            int made = i - 1;
            Await.until("the form after " + made, () -> rating.getVisibility() == View.VISIBLE // my comments as the app reloaded them
                    && mine.getAdapter().getCount() - mine.getHeaderViewsCount() - mine.getFooterViewsCount() == made);
            ((RatingBar) comment.findViewById(R.id.rating_multi_comment)).setRating(5);
            ((EditText) comment.findViewById(R.id.edit_comment_coach)).setText("第" + i + "次练车，讲得很细");
            comment.findViewById(R.id.comment_coach_submit).performClick();
        }
        Await.until("the limit", () -> rating.getVisibility() == View.GONE);
        // the refresh after the second comment may answer after the third is stored, so the limit's toast need not be the last one
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.showedToast("已评价超过3次，无法再次评价"));
    }

    @Test
    public void schoolsShowTheirPriceAndTheTrainingGroundsDistance() {
        StubServer.get();
        PrefsProvider.getAppPrefs().setPullUpHintShown(true);
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        CustomApplication.getInstance().setCityInfo(new CityInfo("1", "北京", "010"), false);
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class,
                new Intent().putExtra(SlidingMainActivity.EXTRA_DESTINATION_TAB, "destination_sign")).setup().get();
        Await.until("the schools", () -> main.findViewById(R.id.apply_main_school_list_more_container).performClick()
                && shadowOf(main).peekNextStartedActivity() != null);
        ChooseSchoolListActivity list = next(ChooseSchoolListActivity.class, main);
        ListView schools = (ListView) list.findViewById(R.id.listView);
        Await.until("the city's schools", () -> shown(schools).contains("朝阳陪练中心") && shown(schools).contains("西山驾校"));
        assertFalse(shown(schools), shown(schools).contains("2147483647"));

        int first = schools.getHeaderViewsCount();
        schools.performItemClick(schools.getAdapter().getView(first, null, schools), first, first);
        SchoolDetailActivity detail = next(SchoolDetailActivity.class, list);
        View content = detail.findViewById(android.R.id.content);
        Await.until("the training ground", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return shown(content).contains("距离我");
        });
        assertTrue(shown(content), shown(content).matches(".*距离我\\d+\\.\\dkm.*"));
    }

    @Test
    public void serversLinksOpenTheAppsOwnPages() {
        StubServer.get();
        CLData.init(RuntimeEnvironment.getApplication());
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        // 社区: a circle opens under its forum's name, with its topic list
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class,
                new Intent().putExtra("destination_tab", "destination_explore")).setup().get();
        Await.until("the circles", () -> tapRow((android.widget.AbsListView) main.findViewById(R.id.community_topic_gridView), "北京考友圈", "北京考友圈"));
        WebActivity link = next(WebActivity.class, main);
        ForumMainAreaActivity circle = next(ForumMainAreaActivity.class, link);
        Await.until("the circle's topics", () -> shown(circle.findViewById(R.id.listView)).contains("倒车入库总压线怎么办？"));
        Await.until("the circle's name", () -> shown(circle.findViewById(R.id.abs_toolbar)).contains("北京考友圈"));

        // 我的 → 意见反馈: the feedback module, and its history
        ShadowChoreographer.setPaused(true);
        SlidingMainActivity my = Robolectric.buildActivity(SlidingMainActivity.class,
                new Intent().putExtra("destination_tab", "destination_my")).setup().get();
        View welfare = my.findViewById(R.id.welfare_view);
        Await.until("the welfare menu", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            welfare.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            welfare.layout(0, 0, 1080, welfare.getMeasuredHeight());
            return tap(welfare, "意见反馈");
        });
        FeedbackActivity feedback = next(FeedbackActivity.class, next(WebActivity.class, my));
        feedback.findViewById(R.id.clfb_feedback_records_btn).performClick();
        next(FeedbackRecordsActivity.class, feedback);

        // the 车品 block's 更多: the welfare shop's home; a loan item: the app's own loan page
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessBigGroup group = new BusinessBigGroup(host);
        host.setContentView(group);
        Await.untilWithFrames("the business index", () -> group.getVisibility() == View.VISIBLE);
        group.findViewById(R.id.goodCargoView).findViewById(R.id.more_layout).performClick();
        next(ClWelfareActivity.class, host);
        group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        group.layout(0, 0, 1080, group.getMeasuredHeight());
        assertTrue(tap(group.findViewById(R.id.car_loan_layout), "低首付轻松贷"));
        Intent loan = shadowOf(host).getNextStartedActivity();
        assertEquals(ApplyForLoanActivity.class.getName(), loan.getComponent().getClassName());
    }
}
