package cn.branonex.drivingtest.ui.fragment.appoint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.appointment.Coach;
import cn.branonex.drivingtest.ui.LoginWithCodeActivity;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.appointment.AppointCommentActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentCancelActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentDetailActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentListActivity;
import cn.branonex.drivingtest.ui.appointment.RedPacketPayActivity;
import cn.branonex.drivingtest.ui.appointment.SubjectAppointFragmentActivity;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.drivingtest.ui.fragment.SubjectLearnFragment;
import cn.branonex.drivingtest.ui.pay.CommonPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import stubserver.Await;
import stubserver.Json;
import stubserver.StubServer;

import static cn.branonex.drivingtest.ui.LayoutScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the launcher's main screen: a student who signs in during the session gets his appointment pages; the 科二
 * page's block carries the appointment link (the server's seed data), which opens the subject's appointment page; he binds
 * a coach by its shown 绑定 and the page turns to his week (a slot that others filled shows as full), two slots booked
 * count in his 科二 week (a 科三 booking doesn't) when the same link is opened from outside, they show in my appointments,
 * one is cancelled, an earlier one is rated, and the coach's thanks fee offered after the rating starts a payment that
 * stays unpaid. A student of a school that teaches in mode 3 (hours paid)
 * picks two hours and reaches the pay page (with its ID number field) that charges them, unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn: a time label too wide for its column wraps
public class SubjectTwoAppointmentJobTest {

    static Intent next(Activity from, Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        assertNotNull(type.getSimpleName(), intent);
        return intent;
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    static java.util.List<Fragment> pages(FragmentManager fm) {
        return fm.getFragments() == null ? java.util.Collections.<Fragment>emptyList() : fm.getFragments();
    }

    static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : pages(fm)) {
            T found = f == null || !f.isAdded() ? null : type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row of the first appointment in that status, laid out in the list (its clicks wait for a frame). */
    static View row(ListView list, String status) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof Appointment && status.equals(((Appointment) item).getStatusName())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(status);
    }

    /** The first row of that type laid out in the list (as a user sees it). */
    static View shownRow(ListView list, Class<?> type) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getItemAtPosition(list.getFirstVisiblePosition() + i))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The 科二 page's appointment link, from the testing tab of the main screen. */
    static AppCompatActivity subjectTwoAppointments(ActivityController<SlidingMainActivity> main) {
        ((ViewPager) main.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        final SubjectLearnFragment[] subjectTwo = new SubjectLearnFragment[1];
        Await.untilWithFrames("the 科二 page's block", () -> {
            for (Fragment f : pages(main.get().getSupportFragmentManager().findFragmentByTag("tab_testing").getChildFragmentManager())) {
                subjectTwo[0] = f instanceof SubjectLearnFragment && f.getArguments().getInt("subject") == 2 ? (SubjectLearnFragment) f : subjectTwo[0];
            }
            return subjectTwo[0] != null && subjectTwo[0].getView().findViewById(R.id.businessBigGroup).getVisibility() == View.VISIBLE;
        });
        View block = subjectTwo[0].getView().findViewById(R.id.businessBigGroup);
        RecyclerView goods = (RecyclerView) block.findViewById(R.id.goodCargoView).findViewById(R.id.mListView);
        RecyclerView.ViewHolder tile = goods.getAdapter().createViewHolder(goods, 0);
        goods.getAdapter().bindViewHolder(tile, 1);
        tile.itemView.performClick();
        main.newIntent(next(open(main.get(), WebActivity.class), SlidingMainActivity.class));
        return open(main.get(), SubjectAppointFragmentActivity.class);
    }

    @Test
    public void subjectTwoLinkLeadsToBookingCancellingRatingAndAnUnpaidThanksFee() {
        ShadowChoreographer.setPaused(true);    // the testing tab animates without end (see LoginWithCodeJobTest)
        ActivityController<SlidingMainActivity> main = Robolectric.buildActivity(SlidingMainActivity.class).setup();
        // he signs in during the session: the app asks for his enrolment then
        LoginWithCodeActivity login = Robolectric.buildActivity(LoginWithCodeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000002");
        login.findViewById(R.id.login_send).performClick();
        Await.untilWithFrames("the code sent and its countdown", () -> StubServer.get().store.obj("login_codes").has("13800000002")
                && !login.findViewById(R.id.login_send).isEnabled());
        ((EditText) login.findViewById(R.id.login_code)).setText(StubServer.get().store.obj("login_codes").get("13800000002").getAsString());
        login.findViewById(R.id.login_submit).performClick();
        Await.untilWithFrames("my enrolment", () -> CustomApplication.getInstance().getAppointmentInfo() != null);

        final AppCompatActivity page = subjectTwoAppointments(main);
        final ListView[] list = new ListView[1];
        Await.untilWithFrames("the school's coaches", () -> (list[0] = (ListView) page.findViewById(R.id.listview)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getCount() > list[0].getHeaderViewsCount() && list[0].getAdapter().getItem(list[0].getHeaderViewsCount()) instanceof Coach);
        View bind = shownRow(list[0], Coach.class).findViewById(R.id.coach_item_binding);
        assertTrue("绑定 shown", bind.isShown());
        tap(bind);
        Await.untilWithFrames("the binding's question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the same page turns to his week once the app holds his coach
        final SubjectAppointPersonFragment[] week = new SubjectAppointPersonFragment[1];
        Await.untilWithFrames("his week", () -> (week[0] = find(page.getSupportFragmentManager(), SubjectAppointPersonFragment.class)) != null
                && week[0].teachPlan != null && week[0].appointRule != null);
        // each time label stands beside its row of slots (the grid's first row holds the days)
        View weekView = week[0].getView();
        weekView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        weekView.layout(0, 0, 1080, 1920);
        View label = ((ViewGroup) weekView.findViewById(R.id.appoint_coach_time)).getChildAt(1);
        View slot = ((RecyclerView) weekView.findViewById(R.id.appoint_coach_grid)).getChildAt(2);
        int[] labelAt = new int[2];
        int[] slotAt = new int[2];
        label.getLocationInWindow(labelAt);
        slot.getLocationInWindow(slotAt);
        assertEquals(slotAt[1], labelAt[1]);
        assertEquals(slot.getHeight(), label.getHeight());
        assertTrue(labelAt[0] + label.getWidth() <= slotAt[0]);
        // tomorrow: 08:00 (one place, taken by another student), 10:00 (two places)
        RecyclerView grid = week[0].mRecyclerView;
        assertEquals("约满", text(grid, 6));
        assertFalse(cell(grid, 6).findViewById(R.id.appoint_grid_item).isEnabled());
        assertEquals("0/2", text(grid, 7));
        final int booked = StubServer.get().store.list("appointments").size();
        tap(cell(grid, 7).findViewById(R.id.appoint_grid_item));
        tap(cell(grid, 8).findViewById(R.id.appoint_grid_item));
        week[0].submit.performClick();
        final Intent[] myList = new Intent[1];  // the booking's answer opens my appointments
        Await.untilWithFrames("my appointments opened", () -> (myList[0] = shadowOf(page).getNextStartedActivity()) != null
                && new ComponentName(page, AppointmentListActivity.class).equals(myList[0].getComponent()));
        JsonObject third = Json.copy(StubServer.get().store.list("appointments").get(booked).getAsJsonObject());   // a 科三 booking of his
        third.addProperty("id", "9001");
        third.addProperty("course", 3);
        StubServer.get().store.list("appointments").add(third);

        // the link opened from outside: his 科二 week counts his coming 科二 hours (one seed booking and these two)
        WebActivity outside = Robolectric.buildActivity(WebActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kaojiazhao://appointment/practice/2"))).setup().get();
        main.newIntent(next(outside, SlidingMainActivity.class));
        final AppCompatActivity again = open(main.get(), SubjectAppointFragmentActivity.class);
        Await.untilWithFrames("his week's hours", () -> (week[0] = find(again.getSupportFragmentManager(), SubjectAppointPersonFragment.class)) != null
                && week[0].appointRule != null && week[0].appointInfo.getText().toString().startsWith("您已预约"));
        assertEquals("您已预约3个课时\n本周还可预约7个课时", week[0].appointInfo.getText().toString());

        final ListView mine = (ListView) Robolectric.buildActivity(AppointmentListActivity.class, myList[0]).setup().get().findViewById(R.id.listview);
        Await.untilWithFrames("my appointments", () -> mine.getAdapter().getCount() >= 4 && mine.getAdapter().getItem(0) instanceof Appointment);
        tap(row(mine, "已预约").findViewById(R.id.appoint_item_container));
        final AppointmentDetailActivity detail = open((Activity) mine.getContext(), AppointmentDetailActivity.class);
        Await.untilWithFrames("the appointment", () -> detail.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.appoint_detail_cancel));
        final AppointmentCancelActivity cancel = open(detail, AppointmentCancelActivity.class);
        tap(cancel.findViewById(R.id.appoint_cancel_1));
        tap(cancel.findViewById(R.id.appoint_cancel_submit));
        Await.untilWithFrames("the cancel", () -> cancel.isFinishing());

        tap(row(mine, "待评价").findViewById(R.id.appoint_item_comment));
        final AppointCommentActivity rate = open((Activity) mine.getContext(), AppointCommentActivity.class);
        ((RatingBar) rate.findViewById(R.id.appoint_comment_rating)).setRating(5);
        ((EditText) rate.findViewById(R.id.appoint_comment_input)).setText("王教练很耐心");
        tap(rate.findViewById(R.id.appoint_comment_submit));
        Await.untilWithFrames("the rating", () -> rate.isFinishing());
        AppointmentDetailActivity rated = open(rate, AppointmentDetailActivity.class);
        tap(((android.support.v4.app.DialogFragment) rated.getSupportFragmentManager().findFragmentByTag("redpack"))
                .getView().findViewById(R.id.red_packet_btn));
        final RedPacketPayActivity pay = open(rated, RedPacketPayActivity.class);
        // the pay service answers the order's pay data; the Alipay SDK takes a pay in its first seconds for a repeat
        shadowOf(Looper.getMainLooper()).idleFor(5, java.util.concurrent.TimeUnit.SECONDS);
        tap(pay.findViewById(R.id.red_packet_submit));
        Await.untilWithFrames("the payment's answer", () -> pay.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
    }

    @Test
    public void hoursOfATimingSchoolArePaidOnThePayPage() {
        EnrolmentFormTest.signIn("10004", "13800000004");    // 西山驾校 teaches in mode 3; his class holds no free hours
        CustomApplication.getInstance().refreshMyStatus();
        Await.until("my enrolment", () -> CustomApplication.getInstance().getAppointmentInfo() != null);
        ShadowChoreographer.setPaused(true);
        final AppCompatActivity page = subjectTwoAppointments(Robolectric.buildActivity(SlidingMainActivity.class).setup());
        final RecyclerView[] grid = new RecyclerView[1];
        Await.untilWithFrames("the coach's hours and their price", () -> (grid[0] = (RecyclerView) page.findViewById(R.id.subject_appoint_time_grid)) != null
                && grid[0].getAdapter().getItemCount() > 8 && text(grid[0], 7).startsWith("￥"));
        tap(cell(grid[0], 7).findViewById(R.id.appoint_grid_item));    // tomorrow 10:00 and 14:00
        tap(cell(grid[0], 8).findViewById(R.id.appoint_grid_item));
        View label = ((ViewGroup) page.findViewById(R.id.subject_appoint_time_ll)).getChildAt(1); // the first time label: one line, beside its row of hours (the grid's first row holds the days)
        assertTrue(((TextView) label.findViewById(R.id.appoint_coach_time_text)).getLineCount() == 1 && label.getTop() == grid[0].getLayoutManager().findViewByPosition(1).getTop());
        assertEquals("确认支付", ((TextView) page.findViewById(R.id.subject_appoint_time_action_confirm)).getText().toString());
        assertTrue(page.findViewById(R.id.subject_appoint_time_action_confirm).isShown());
        tap(page.findViewById(R.id.subject_appoint_time_action_confirm));
        Await.untilWithFrames("the pay page", () -> shadowOf(page).peekNextStartedActivity() != null);
        final CommonPayActivity pay = open(page, CommonPayActivity.class);
        assertTrue("ID number asked", pay.findViewById(R.id.apply_class_identify_et).isShown());
        assertEquals("待支付￥160.0", ((TextView) pay.findViewById(R.id.apply_pay_price)).getText().toString());
        tap(pay.findViewById(R.id.apply_pay_go));
        Await.untilWithFrames("the hours' unpaid order", () -> Json.filter(StubServer.get().store.list("pay_orders"), o -> Json.str(o, "serial_number").startsWith("SN-H")
                && o.get("amount").getAsDouble() == 160 && o.get("paid").getAsInt() == 0, null).size() == 1);
    }

    static View cell(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(RecyclerView grid, int position) {
        return ((TextView) cell(grid, position).findViewById(R.id.appoint_grid_item_text)).getText().toString();
    }
}
