package cn.branonex.drivingtest.ui.fragment.appoint;

import android.app.Activity;
import android.app.AlertDialog;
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

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.appointment.Coach;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P1-P3 from the launcher's main screen: the 科二 page's block carries the appointment link (the server's seed data), which
 * opens the subject's appointment page; the student binds a coach, the same link opened from outside opens the page again
 * with his week, two slots booked show in my appointments, one is cancelled, an earlier one is rated, and the coach's
 * thanks fee offered after the rating starts a payment that stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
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

    /** Await.until with the clock running along, so that frames happen (the choreographer is paused, see LoginWithCodeJobTest). */
    static void until(String what, java.util.function.BooleanSupplier done) {
        Await.until(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);   // a frame: ButterKnife's clicks wait for one
    }

    @Test
    public void subjectTwoLinkLeadsToBookingCancellingRatingAndAnUnpaidThanksFee() {
        EnrolmentFormTest.signIn("10002", "13800000002");
        CustomApplication.getInstance().refreshMyStatus();
        Await.until("my enrolment", () -> CustomApplication.getInstance().getAppointmentInfo() != null);
        ShadowChoreographer.setPaused(true);    // the testing tab animates without end (see LoginWithCodeJobTest)
        ActivityController<SlidingMainActivity> main = Robolectric.buildActivity(SlidingMainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        final SubjectLearnFragment[] subjectTwo = new SubjectLearnFragment[1];
        until("the 科二 page's block", () -> {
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

        final AppCompatActivity page = open(main.get(), SubjectAppointFragmentActivity.class);
        final ListView[] list = new ListView[1];
        until("the school's coaches", () -> (list[0] = (ListView) page.findViewById(R.id.listview)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getCount() > list[0].getHeaderViewsCount() && list[0].getAdapter().getItem(list[0].getHeaderViewsCount()) instanceof Coach);
        ListView coaches = list[0];
        tap(coaches.getAdapter().getView(coaches.getHeaderViewsCount(), null, coaches).findViewById(R.id.coach_item_binding));
        until("the binding's question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until("my coach", () -> CustomApplication.getInstance().getAppointmentInfo().getBindCoach().getCourse2Status().getHasBind() == 1);

        WebActivity outside = Robolectric.buildActivity(WebActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kaojiazhao://appointment/practice/2"))).setup().get();
        main.newIntent(next(outside, SlidingMainActivity.class));
        final AppCompatActivity again = open(main.get(), SubjectAppointFragmentActivity.class);
        final SubjectAppointPersonFragment[] week = new SubjectAppointPersonFragment[1];
        until("his week", () -> (week[0] = find(again.getSupportFragmentManager(), SubjectAppointPersonFragment.class)) != null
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
        final int booked = StubServer.get().store.list("appointments").size();
        SchoolBookingTest.tap(week[0], 6);
        SchoolBookingTest.tap(week[0], 7);
        week[0].submit.performClick();
        until("the bookings", () -> StubServer.get().store.list("appointments").size() == booked + 2);

        final ListView mine = (ListView) open(again, AppointmentListActivity.class).findViewById(R.id.listview);
        until("my appointments", () -> mine.getAdapter().getCount() >= 4 && mine.getAdapter().getItem(0) instanceof Appointment);
        tap(row(mine, "已预约").findViewById(R.id.appoint_item_container));
        final AppointmentDetailActivity detail = open((Activity) mine.getContext(), AppointmentDetailActivity.class);
        until("the appointment", () -> detail.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.appoint_detail_cancel));
        final AppointmentCancelActivity cancel = open(detail, AppointmentCancelActivity.class);
        tap(cancel.findViewById(R.id.appoint_cancel_1));
        tap(cancel.findViewById(R.id.appoint_cancel_submit));
        until("the cancel", () -> cancel.isFinishing());

        tap(row(mine, "待评价").findViewById(R.id.appoint_item_comment));
        final AppointCommentActivity rate = open((Activity) mine.getContext(), AppointCommentActivity.class);
        ((RatingBar) rate.findViewById(R.id.appoint_comment_rating)).setRating(5);
        ((EditText) rate.findViewById(R.id.appoint_comment_input)).setText("王教练很耐心");
        tap(rate.findViewById(R.id.appoint_comment_submit));
        until("the rating", () -> rate.isFinishing());
        AppointmentDetailActivity rated = open(rate, AppointmentDetailActivity.class);
        tap(((android.support.v4.app.DialogFragment) rated.getSupportFragmentManager().findFragmentByTag("redpack"))
                .getView().findViewById(R.id.red_packet_btn));
        final RedPacketPayActivity pay = open(rated, RedPacketPayActivity.class);
        // the pay service answers the order's pay data; the Alipay SDK takes a pay in its first seconds for a repeat
        shadowOf(Looper.getMainLooper()).idleFor(5, java.util.concurrent.TimeUnit.SECONDS);
        tap(pay.findViewById(R.id.red_packet_submit));
        until("the payment's answer", () -> pay.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
    }
}
