/*
 * Drives the coach search, binding, booking and comment screens under Robolectric, against a
 * StubServer whose store the tests read and edit directly. Screens are chained through next, which
 * builds each activity from the exact intent its predecessor started, so the extras pass along as
 * in the app. Server answers are waited on with Await.until, or untilWithFrames where frames must
 * advance. Prefs written by signIn or by the flow itself carry state from one screen to the next
 * within a test.
 */
package cn.branonex.supercoach.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.DateCarList;
import cn.branonex.drivingtest.model.DateCarOrderList;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.ContinuousCaptureActivity;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.MyAppointmentActivity;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.drivingtest.ui.school.BrowseSchoolsTest;
import cn.branonex.supercoach.jsonbean.LearnerCommentCoachBean;
import cn.branonex.supercoach.jsonbean.LearnerNewComment;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Await;
import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding and binding my coach: the index leads to the phone search and the scanner; a scanned code
 * without a query is refused, a coach handed in waits for the coach's check, and a bind made
 * elsewhere closes the screen; a bound coach opens his card. A coach found by his phone is bound, shows as
 * my coach, and is unbound from his scan result; his card shows the server's coach and comments, and my
 * comment joins them; a coach of 查看全部教练 opens his card, which scrolls to his 服务特色 and 私信 and keeps 报名 at hand; booking my coach's free period lists it among my bookings and takes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class BindMyCoachTest {

    /**
     * Looks up the id in the window's decor view, so any view in the window is found. A missing id
     * ends in a NullPointerException, which fails the test.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Copies the extras onto an explicit intent and takes the activity through setup, so onCreate
     * reads them as launch extras.
     */
    static SuperScanResultActivity scanned(Intent extras) {
        Intent intent = new Intent(CustomApplication.getAppContext(), SuperScanResultActivity.class).putExtras(extras);
        return Robolectric.buildActivity(SuperScanResultActivity.class, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the scanner leaves room for its button
    public void indexLeadsToPhoneSearchAndScanner() {
        SuperBindIndexCoachActivity index = Robolectric.buildActivity(SuperBindIndexCoachActivity.class).setup().get();
        PracticeJobsTest.tapShown(index.findViewById(R.id.activity_coach_index_mobile));
        // Idling the main looper runs any work the tap posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SuperBindCoachListActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        PracticeJobsTest.tapShown(index.findViewById(R.id.activity_coach_index_scanner));
        shadowOf(Looper.getMainLooper()).idle();
        // Builds the scanner from the intent the index started. The following idle lets its layout
        // settle before the on-screen checks.
        ContinuousCaptureActivity scanner = next(ContinuousCaptureActivity.class, index);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LayoutScreensTest.onScreen(scanner.findViewById(R.id.barcode_scanner)));
        assertTrue(LayoutScreensTest.onScreen(BrowseSchoolsTest.find(scanner.getWindow().getDecorView(),
                scanner.getString(R.string.scan_trigger))));
    }

    /** The index's banner fails to load: its loading dialog closes, so the three ways stay at hand. */
    @Test
    public void failedBannerClosesTheLoadingDialog() {
        // The existing route is saved so the finally block can put it back for the other tests
        // that share the server.
        stubserver.Route banner = StubServer.get().routed("xc_v6/findCoach/topBanner");
        java.util.concurrent.CountDownLatch seen = new java.util.concurrent.CountDownLatch(1);
        // The handler blocks on the latch, so the 503 cannot arrive before the test has seen the
        // dialog showing. The wait is capped at ten seconds.
        StubServer.get().route("xc_v6/findCoach/topBanner", r -> {
            seen.await(10, java.util.concurrent.TimeUnit.SECONDS); // the failure answers once the dialog is seen
            return new stubserver.Resp(503, "text/plain", new byte[0]);
        });
        try {
            Robolectric.buildActivity(SuperBindIndexCoachActivity.class).setup();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            seen.countDown();
            Await.until("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Counting down a latch already at zero does nothing. If an assertion failed first,
            // this frees the blocked handler so the server thread is not left waiting.
            seen.countDown();
            StubServer.get().route("xc_v6/findCoach/topBanner", banner);
        }
    }

    @Test
    public void scanResultRefusesABadCodeAndWaitsForTheCoach() {
        // A scan extra whose address has no query is the refused case: both the error text and its
        // container must be visible.
        SuperScanResultActivity bad = scanned(new Intent().putExtra("bindscanurl", "http://coach.example/bind"));
        assertEquals("您扫描的二维码不正确，\n请扫描超级教练客户端的二维码", text(bad, R.id.activity_scan_result_error));
        assertEquals(View.VISIBLE, bad.findViewById(R.id.activity_scan_result_error_container).getVisibility());

        SuperCoachInfo coach = new SuperCoachInfo();
        coach.cid = "c1";
        coach.name = "王教练";
        coach.schoolname = "阳光驾校";
        SuperScanResultActivity found = scanned(new Intent().putExtra(SuperScanResultActivity.COACHINFO, coach));
        assertEquals("王教练", text(found, R.id.activity_scan_result_name));
        // A coach handed in directly gives a disabled bind button that reads as waiting, with the
        // cancel control still visible.
        assertEquals("等待教练验证", text(found, R.id.activity_scan_result_bind));
        assertFalse(found.findViewById(R.id.activity_scan_result_bind).isEnabled());
        assertEquals(View.VISIBLE, found.findViewById(R.id.cancel_bd).getVisibility());

        // A local broadcast with this action, delivered once the main looper idles, must finish
        // the waiting scan-result screen.
        LocalBroadcastManager.getInstance(CustomApplication.getAppContext())
                .sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(found.isFinishing());
    }

    @Test
    public void boundCoachOpensTheCardFromTheScanResult() {
        // Bind status 1 together with a stored coach phone equal to the scanned one makes the
        // result read as bound.
        PrefsProvider.getUserPrefs().put("sc_bind_status", 1);
        PrefsProvider.getUserPrefs().put("sc_bind_coachphone", "13900139000");
        SuperScanResultActivity bound = scanned(new Intent().putExtra(SuperScanResultActivity.COACHPHONE, "13900139000"));
        assertEquals("已绑定", text(bound, R.id.activity_scan_result_bind));

        bound.findViewById(R.id.activity_scan_result_bind).performClick();
        Intent card = shadowOf(bound).getNextStartedActivity();
        assertEquals(SuperVisitingCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("13900139000", card.getStringExtra(SuperVisitingCardActivity.COACH_MOBILE));
    }

    /**
     * Asserts the class of the last started intent, then builds and sets up that activity from the
     * same intent. If nothing was started, the null intent fails the test.
     */
    static <T extends Activity> T next(Class<T> type, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Signs in a fixed learner and sets the city to id 1, for the tests below that need a
     * signed-in learner and a city.
     */
    static void signIn() {
        EnrolmentFormTest.signIn("10001", "13800000001");
        CustomApplication.getInstance().setCityInfo(new CityInfo("1", "北京", "010"), false);
    }

    /** At phone size: a phone that finds no coach leads to 邀请教练, whose three rows are labelled, and the invitation is kept. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void coachNotFoundByPhoneIsInvited() {
        signIn();
        SuperBindIndexCoachActivity index = Robolectric.buildActivity(SuperBindIndexCoachActivity.class).setup().get();
        PracticeJobsTest.tapShown(index.findViewById(R.id.activity_coach_index_mobile));
        final SuperBindCoachListActivity search = next(SuperBindCoachListActivity.class, index);
        ((EditText) search.findViewById(R.id.activity_bind_coach_list_search)).setText("13912345678");
        PracticeJobsTest.tapShown(search.findViewById(R.id.tv_search_go));
        // When no coach matches the phone, the search screen finishes itself. The intent it
        // started is the invite screen, which next picks up.
        Await.until("no coach found", () -> search.isFinishing());
        SuperInviteCoachActivity invite = next(SuperInviteCoachActivity.class, search);
        View root = invite.getWindow().getDecorView();
        for (String label : new String[] {"我的姓名", "教练姓名", "教练电话"}) {
            assertTrue(label, LayoutScreensTest.onScreen(BrowseSchoolsTest.find(root, label)));
        }
        assertEquals("13912345678", text(invite, R.id.activity_invite_coach_mobile));
        // The tips view is expected off screen while the invitation form is shown.
        assertFalse(LayoutScreensTest.onScreen(invite.findViewById(R.id.tips_view)));
        ((EditText) invite.findViewById(R.id.activity_invite_my_name)).setText("王小明");
        ((EditText) invite.findViewById(R.id.activity_invite_coach_name)).setText("赵教练");
        PracticeJobsTest.tapShown(invite.findViewById(R.id.activity_invite_coach_submit));
        // The submit is confirmed by polling the server store for an invitation row keyed by the
        // entered phone, then reading the coach name saved in it.
        Await.until("the invitation", () -> StubServer.get().store.find("coach_invitations", "tel", "13912345678") != null);
        assertEquals("赵教练", StubServer.get().store.find("coach_invitations", "tel", "13912345678").get("coachname").getAsString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the scan result's loaded coach without the waiting text
    public void coachFoundByPhoneIsBoundThenUnbound() {
        signIn();
        SuperBindIndexCoachActivity index = Robolectric.buildActivity(SuperBindIndexCoachActivity.class).setup().get();
        PracticeJobsTest.tapShown(index.findViewById(R.id.activity_coach_index_mobile));
        SuperBindCoachListActivity search = next(SuperBindCoachListActivity.class, index);
        ((EditText) search.findViewById(R.id.activity_bind_coach_list_search)).setText("13900139001");
        PracticeJobsTest.tapShown(search.findViewById(R.id.tv_search_go));
        final ListView found = (ListView) search.findViewById(R.id.activity_bind_coach_list_container);
        // Waiting on item 0's type as well as the count keeps the cast below from failing on any
        // other kind of row.
        Await.until("the coach found", () -> found.getAdapter().getCount() > 0 && found.getAdapter().getItem(0) instanceof SuperCoachInfo);
        SuperCoachInfo coach = (SuperCoachInfo) found.getAdapter().getItem(0);
        assertEquals("王教练", coach.name);
        assertEquals("13900139001", coach.getMobile()); // sent DES-encoded

        // The row is built straight from the adapter rather than taken from the list's children,
        // so its bind button can be clicked without a layout pass.
        found.getAdapter().getView(0, null, found).findViewById(R.id.item_bind_coach_bind).performClick();
        final SuperBindCoachActivity bind = next(SuperBindCoachActivity.class, search);
        ((EditText) bind.findViewById(R.id.activity_bind_coach_name)).setText("王小明");
        bind.findViewById(R.id.activity_bind_coach_submit).performClick();
        Await.until("the binding", () -> bind.isFinishing());
        // After the bind screen finishes, the coach's phone sits under the same prefs key that the
        // bound-coach test sets by hand.
        assertEquals("13900139001", PrefsProvider.getL().getString("sc_bind_coachphone", ""));
        final SuperMyCoachActivity mine = next(SuperMyCoachActivity.class, bind);
        Await.until("my coach", () -> "王教练".equals(text(mine, R.id.my_coach_name)));
        assertEquals("阳光驾校", text(mine, R.id.my_coach_school));

        // A fresh scan of the same phone reads as bound before any wait, while the coach's name
        // only arrives later from the server.
        final SuperScanResultActivity scan = scanned(new Intent().putExtra(SuperScanResultActivity.COACHPHONE, "13900139001"));
        assertEquals("已绑定", text(scan, R.id.activity_scan_result_bind));
        Await.until("the coach", () -> "王教练".equals(text(scan, R.id.activity_scan_result_name)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LayoutScreensTest.onScreen(scan.findViewById(R.id.activity_scan_result_name))
                && LayoutScreensTest.onScreen(scan.findViewById(R.id.cancel_bd)));
        assertFalse("正在获取教练信息 is gone", LayoutScreensTest.onScreen(scan.findViewById(R.id.activity_scan_result_error)));
        // Calls the confirm callback directly with the cancel request code, instead of tapping the
        // dialog's button.
        scan.onPositiveButtonClicked(SuperScanResultActivity.REQ_CANCEL); // 取消关注教练？ 确定
        Await.until("the unbinding", () -> scan.isFinishing());
        // A newly built my-coach screen, with the binding gone, is expected to put its empty tip
        // inside tips_view.
        final SuperMyCoachActivity none = Robolectric.buildActivity(SuperMyCoachActivity.class).setup().get();
        final View tips = none.findViewById(R.id.tips_view);
        Await.until("no coach", () -> BrowseSchoolsTest.find(tips, "还没有绑定教练") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the day's periods and the chosen one on screen
    public void myCoachsFreePeriodTomorrowIsBookedAndListed() {
        EnrolmentFormTest.signIn("10003", "13800000003");
        CustomApplication.getInstance().refreshSuperCoach(); // as the coach entry of "mine" does
        // Waits until the refresh has stored a coach token before building the my-coach screen.
        Await.until("my coach's token", () -> !PrefsProvider.getL().getString("sc_coach_token", "").isEmpty());
        final SuperMyCoachActivity mine = Robolectric.buildActivity(SuperMyCoachActivity.class).setup().get();
        Await.until("my coach's days", () -> "刘教练".equals(text(mine, R.id.my_coach_name))
                && ((ViewPager) mine.findViewById(R.id.vp_content)).getAdapter() != null);
        final ViewPager days = (ViewPager) mine.findViewById(R.id.vp_content);
        days.setCurrentItem(1); // tomorrow
        shadowOf(Looper.getMainLooper()).idle();
        final View tomorrow = ((Fragment) days.getAdapter().instantiateItem(days, 1)).getView();
        final GridView periods = (GridView) tomorrow.findViewById(R.id.gv_time);
        // Tomorrow is expected to offer exactly four periods. Item 1 is the free one that gets
        // booked and later appears as the 10:00 order.
        Await.until("tomorrow's periods", () -> periods.getAdapter() != null && periods.getAdapter().getCount() == 4);
        DateCarList.DatecarconfigperiodsEntity ten = (DateCarList.DatecarconfigperiodsEntity) periods.getAdapter().getItem(1);
        assertEquals(2, ten.getStatus()); // free
        // The tap waits until tomorrow's page begins at the pager's scroll offset, so it lands on
        // a page at rest.
        PracticeJobsTest.awaitDrawn(mine, "tomorrow's page in place", () -> tomorrow.getLeft() == days.getScrollX());
        // Three taps toggle the same period. The first shows the selected time, the second clears
        // it, and the third chooses it again, which enables submit.
        PracticeJobsTest.tapShown(periods.getChildAt(1).findViewById(R.id.item_view));
        assertTrue(LayoutScreensTest.onScreen(tomorrow.findViewById(R.id.tv_selected_time))
                && text(tomorrow, R.id.tv_selected_time).length() > 0);
        PracticeJobsTest.tapShown(periods.getChildAt(1).findViewById(R.id.item_view)); // unchosen: its time goes
        assertFalse(LayoutScreensTest.onScreen(tomorrow.findViewById(R.id.tv_selected_time)));
        PracticeJobsTest.tapShown(periods.getChildAt(1).findViewById(R.id.item_view));
        assertTrue(mine.findViewById(R.id.my_coach_submit).isEnabled());
        mine.findViewById(R.id.my_coach_submit).performClick();
        // Peeking, rather than taking, the started intent leaves it for next to read below.
        Await.until("the booking", () -> shadowOf(mine).peekNextStartedActivity() != null);

        MyAppointmentActivity booked = next(MyAppointmentActivity.class, mine);
        final ListView list = (ListView) booked.findViewById(R.id.listview);
        Await.until("my bookings", () -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof DateCarOrderList.ListEntity);
        DateCarOrderList.ListEntity order = (DateCarOrderList.ListEntity) list.getAdapter().getItem(0);
        assertEquals("刘教练", order.getCoachname());
        assertEquals("10:00", order.getOrderstarttime());
        // Once the booking is taken, period 1 of the still-open day grid turns from status 2 to
        // status 4.
        Await.until("the period taken", () -> ((DateCarList.DatecarconfigperiodsEntity) periods.getAdapter().getItem(1)).getStatus() == 4);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the comment page's coach, stars and 提交 on screen
    public void coachCardShowsTheServersCoachAndMyCommentJoinsTheList() {
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // enter is given the coach's phone and null. The card is built from the intent that enter
        // started from the plain activity.
        SuperVisitingCardActivity.enter(from, "13900139001", null);
        final SuperVisitingCardActivity card = next(SuperVisitingCardActivity.class, from);
        Await.until("the card", () -> "王教练".equals(text(card, R.id.activity_visiting_card_name)));
        Await.until("the comments", () -> "查看全部2条评价".equals(text(card, R.id.tv_learner_comment_coach_total)));
        // the two comments read on the card; the third comment card, left unbound, shows nothing
        View first = card.findViewById(R.id.coach_card_learner_comment_list1).findViewById(R.id.tv_my_comment);
        // The first comment is scrolled into view. The second only needs isShown, and the third
        // card's rating must not be shown at all.
        scrollTo(first);
        assertTrue(LayoutScreensTest.onScreen(first)
                && card.findViewById(R.id.coach_card_learner_comment_list2).findViewById(R.id.tv_my_comment).isShown());
        assertFalse(card.findViewById(R.id.coach_card_learner_comment_list3).findViewById(R.id.rating).isShown());

        SuperCoachInfo coach = new SuperCoachInfo();
        coach.cid = "501";
        coach.name = "王教练";
        // The comment screen is given a SuperCoachInfo under the key SuperCoachInfo, holding only
        // id 501 and a name.
        final SuperCommentCoachActivity comment = Robolectric.buildActivity(SuperCommentCoachActivity.class,
                new Intent(from, SuperCommentCoachActivity.class).putExtra("SuperCoachInfo", coach)).setup().get();
        final ListView mine = (ListView) comment.findViewById(R.id.listview_my_comment_coach);
        Await.until("my comments", () -> comment.findViewById(R.id.ll_multi_comment).getVisibility() == View.VISIBLE);
        assertTrue(LayoutScreensTest.onScreen(comment.findViewById(R.id.activity_visiting_card_name))
                && LayoutScreensTest.onScreen(comment.findViewById(R.id.activity_visiting_card_school)));
        RatingBar stars = (RatingBar) comment.findViewById(R.id.rating_multi_comment);
        assertTrue(LayoutScreensTest.onScreen(stars));
        stars.setRating(4);
        ((EditText) comment.findViewById(R.id.edit_comment_coach)).setText("倒库讲得很清楚，推荐");
        PracticeJobsTest.tapShown(comment.findViewById(R.id.comment_coach_submit));
        // Header rows come first in the adapter, so the first comment sits at index
        // getHeaderViewsCount. The wait needs that item to exist and be non-null before the cast.
        Await.until("my comment", () -> mine.getAdapter().getCount() > mine.getHeaderViewsCount()
                && mine.getAdapter().getItem(mine.getHeaderViewsCount()) != null);
        assertEquals("倒库讲得很清楚，推荐", ((LearnerNewComment.InfolistBean) mine.getAdapter().getItem(mine.getHeaderViewsCount())).getContent());

        final ListView all = (ListView) Robolectric.buildActivity(LearnerCommentCoachActivity.class,
                new Intent(from, LearnerCommentCoachActivity.class).putExtra(LearnerCommentCoachActivity.COACH_ID, "501"))
                .setup().get().findViewById(R.id.listview_my_comment);
        Await.until("the coach's comments", () -> all.getAdapter().getCount() > 0 && all.getAdapter().getItem(0) instanceof LearnerCommentCoachBean);
        assertEquals("倒库讲得很清楚，推荐", ((LearnerCommentCoachBean) all.getAdapter().getItem(0)).getContent());
        // The wrapped adapter excludes headers and footers, so its count of 3 is the comment rows
        // alone.
        assertEquals(3, ((HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void coachCommentsEndAtAnEmptyPage() {
        // Twenty-five comments for coach 591 go straight into the store's list, with ids from 9100
        // and ctime rising by one each. The first five, the oldest by ctime, are kept for removal.
        com.google.gson.JsonArray comments = StubServer.get().store.list("coach_comments");
        java.util.List<com.google.gson.JsonObject> oldest = new java.util.ArrayList<>();
        for (int i = 0; i < 25; i++) {
            com.google.gson.JsonObject comment = Json.of("id", 9100 + i, "coach_id", "591", "uid", "10002", "name", "学员" + i, "nick", "学员" + i,
                    "avatar", "", "tel", "", "stars", 5, "content", "评价" + i, "reply", "", "ctime", 1780000000 + i);
            comments.add(comment);
            if (i < 5) oldest.add(comment);
        }
        LearnerCommentCoachActivity page = Robolectric.buildActivity(LearnerCommentCoachActivity.class,
                new Intent(CustomApplication.getAppContext(), LearnerCommentCoachActivity.class).putExtra(LearnerCommentCoachActivity.COACH_ID, "591")).setup().get();
        final cn.branonex.drivingtest.widget.LoadMoreListView all = (cn.branonex.drivingtest.widget.LoadMoreListView) page.findViewById(R.id.listview_my_comment);
        final android.widget.ListAdapter rows = ((HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter();
        Await.until("the first page", () -> rows.getCount() > 0);
        // The first page holds 20 of the 25 comments, so five are still left on the server at this
        // point.
        assertEquals(20, rows.getCount());
        // the five oldest are taken down before the user reaches the end: the next page comes empty
        oldest.forEach(comments::remove);
        // startLoadMore returns true when a load starts. After the empty page it returns false, so
        // the list stops asking for more.
        assertTrue(all.startLoadMore());
        Await.until("the next page", () -> all.getLoadMoreView().getVisibility() != View.VISIBLE);
        View none = cn.branonex.baojia.CarPriceJobTest.find(page.getWindow().getDecorView(), "暂无评价");
        // The empty page leaves the 20 rows as they are, and the no-comments text, if it exists,
        // stays hidden.
        assertTrue(rows.getCount() == 20 && (none == null || !none.isShown()));
        assertFalse(all.startLoadMore());
    }

    /** Scrolls the view's scrolling parent until the view is whole on screen, as the user's swipe would. */
    static void scrollTo(View view) {
        // The rectangle is in the view's own coordinates, and immediate is true, so the parents
        // scroll at once without animating.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void allCoachesRowOpensTheCardThatScrollsToItsServicesAndCall() {
        signIn();
        // The pull-up hint is marked as shown and the city id is stored before the main screen
        // opens on the sign tab given by the extra.
        PrefsProvider.getAppPrefs().setPullUpHintShown(true);
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class,
                new Intent().putExtra(SlidingMainActivity.EXTRA_DESTINATION_TAB, "destination_sign")).setup().get();
        View more = main.findViewById(R.id.apply_main_coach_list_more_container); // 查看全部教练
        Await.until("the city's coaches", () -> more.isShown());
        PracticeJobsTest.tapScrolledTo(more);
        SuperCoachListActivity all = next(SuperCoachListActivity.class, main);
        final ListView coaches = (ListView) all.findViewById(R.id.coach_list);
        Await.untilWithFrames("the coaches", () -> BrowseSchoolsTest.find(coaches, "王教练") != null);
        View wang = BrowseSchoolsTest.find(coaches, "王教练");
        // find returns the matching text view. Climbing the parents up to the list's direct child
        // gives the whole row, which is then tapped.
        while (wang.getParent() != coaches) {
            wang = (View) wang.getParent();
        }
        PracticeJobsTest.tapShown(wang);

        final SuperVisitingCardActivity card = next(SuperVisitingCardActivity.class, all);
        Await.untilWithFrames("the card", () -> "王教练".equals(text(card, R.id.activity_visiting_card_name))
                && "查看全部2条评价".equals(text(card, R.id.tv_learner_comment_coach_total)));
        GridView services = (GridView) card.findViewById(R.id.activity_visiting_card_special_grid);
        assertEquals(2, services.getAdapter().getCount());
        scrollTo(services); // 服务特色: 一人一车, 包接送
        assertTrue(LayoutScreensTest.onScreen(BrowseSchoolsTest.find(services, "包接送")));
        View call = card.findViewById(R.id.coach_tel); // 私信, the coach's one-to-one line
        PracticeJobsTest.tapScrolledTo(call);
        Intent dial = shadowOf(card).getNextStartedActivity();
        // The call row starts an activity whose data is a tel: URI built from the coach's phone.
        assertEquals("tel:13900139001", dial.getDataString());
        // 报名 is tapped with no further scroll, so it must already be on screen after the scroll to
        // 私信.
        PracticeJobsTest.tapShown(card.findViewById(R.id.apply_tv)); // 报名
        assertEquals(SuperApplyActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    /** At phone size: a learner's comment, on the coach card and in its 查看全部 list, shows five small stars, its rating filled;
     *  the list's page heads them with the coach's average, five stars as small, which a finger leaves as they are. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void learnersCommentsShowFiveStarsWithTheirRating() {
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SuperVisitingCardActivity.enter(from, "13900139001", null);
        final SuperVisitingCardActivity card = next(SuperVisitingCardActivity.class, from);
        final View comment = card.findViewById(R.id.coach_card_learner_comment_list1);
        Await.until("the comments", () -> comment.findViewById(R.id.rating).isShown());
        scrollTo(comment);
        fiveStarsFilled(comment);
        PracticeJobsTest.tapScrolledTo(card.findViewById(R.id.rl_learner_comment_coach_total));
        LearnerCommentCoachActivity page = next(LearnerCommentCoachActivity.class, card);
        final ListView all = (ListView) page.findViewById(R.id.listview_my_comment);
        Await.untilWithFrames("the coach's comments", () -> all.getChildCount() > all.getHeaderViewsCount() // the load-more footer stands first
                && all.getChildAt(all.getHeaderViewsCount()).findViewById(R.id.rating) != null);
        fiveStarsFilled(all.getChildAt(all.getHeaderViewsCount()));
        RatingBar average = (RatingBar) page.findViewById(R.id.rating);
        // The average is read from the card's own average bar, then compared with the header bar
        // on the list page.
        float read = ((RatingBar) card.findViewById(R.id.rating_rl_learnercomment)).getRating(); // the card's average
        fiveStars(average);
        // Equal heights between the header's stars and a comment's stars mean both are drawn at
        // the same small size.
        assertEquals(all.getChildAt(all.getHeaderViewsCount()).findViewById(R.id.rating).getHeight(), average.getHeight());
        assertTrue(read > 0 && average.getRating() == read);
        // A touch on the average bar must leave its rating unchanged, so the bar only displays the
        // value.
        PracticeJobsTest.touchShown(average);
        assertEquals(read, average.getRating(), 0);
    }

    /** A comment's stars on screen: five, as wide as five square stars, filled to the comment's own stars. */
    static void fiveStarsFilled(View comment) {
        RatingBar stars = (RatingBar) comment.findViewById(R.id.rating);
        fiveStars(stars);
        // The expected rating is found in the server store by matching the comment's text, so each
        // comment's content must be unique there.
        assertEquals(StubServer.get().store.find("coach_comments", "content", text(comment, R.id.tv_my_comment))
                .get("stars").getAsFloat(), stars.getRating(), 0);
    }

    /** Stars on screen: five, as wide as five square stars. */
    static void fiveStars(RatingBar stars) {
        assertTrue(LayoutScreensTest.onScreen(stars));
        assertEquals(5, stars.getNumStars());
        // One star's size is the height inside the padding, and five stars should fill the inner
        // width within half a star. For example, a 48 px inner height expects 240 px of width,
        // accepted from 216 to 264.
        int star = stars.getHeight() - stars.getPaddingTop() - stars.getPaddingBottom();
        assertEquals(5 * star, stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight(), star / 2);
    }

    /** At phone size: 赵六's coach 陈教练 has not opened bookings, so 预约练车 shows the notice and its 邀请教练 instead of the days; the invitation is kept once, and a second one is answered as made. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void coachNotOpenShowsTheNoticeOnBooking() {
        EnrolmentFormTest.signIn("10004", "13800000004");
        CustomApplication.getInstance().refreshSuperCoach(); // as the coach entry of "mine" does
        Await.until("my coach's token", () -> !PrefsProvider.getL().getString("sc_coach_token", "").isEmpty());
        final SuperMyCoachActivity mine = Robolectric.buildActivity(SuperMyCoachActivity.class).setup().get();
        final View notice = mine.findViewById(R.id.llEmptyView);
        Await.untilWithFrames("the notice", () -> notice.isShown());
        assertEquals("陈教练", text(mine, R.id.my_coach_name));
        assertTrue(LayoutScreensTest.onScreen(BrowseSchoolsTest.find(notice, mine.getString(R.string.school_coach_schedule_closed))));
        // While bookings are closed, the day pager must not be shown and the submit button must
        // not be enabled.
        assertFalse(mine.findViewById(R.id.vp_content).isShown() || mine.findViewById(R.id.my_coach_submit).isEnabled());
        PracticeJobsTest.tapShown(mine.findViewById(R.id.tv_invitecoachopen));
        Await.until("the invitation", () -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        // the invitation is kept, once: asked again, it is answered as made already
        int toasts = ShadowToast.shownToastCount();
        PracticeJobsTest.tapShown(mine.findViewById(R.id.tv_invitecoachopen));
        // The wait is on the toast count, not its text, because the second answer carries the same
        // text as the first.
        Await.until("the second answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        // Exactly one invite row for this learner and coach 504 shows the repeated request was not
        // stored a second time.
        assertEquals(1, Json.filter(StubServer.get().store.list("coach_open_invites"), i -> Json.is(i, "uid", "10004") && Json.is(i, "coach_id", "504"), null).size());
    }
}
