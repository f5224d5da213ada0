package cn.branonex.drivingtest.ui.fragment.appoint;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.Coach;
import cn.branonex.drivingtest.ui.appointment.AppointmentDetailActivity;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.drivingtest.ui.fragment.Subject14FragmentAppointment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking with the school's coaches and exam sessions as the server keeps them: a student of a school
 * binds one of its coaches, sees his week (a slot that others filled shows as full) and booking a free
 * place takes it; the last place of an exam session is booked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SchoolBookingTest {

    static RecyclerView.ViewHolder cell(SubjectAppointPersonFragment screen, int slot) {
        RecyclerView.Adapter adapter = screen.mRecyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(screen.mRecyclerView, 0);
        adapter.bindViewHolder(holder, slot + 1);
        return holder;
    }

    static String text(SubjectAppointPersonFragment screen, int slot) {
        return ((TextView) cell(screen, slot).itemView.findViewById(R.id.appoint_grid_item_text)).getText().toString();
    }

    static void tap(SubjectAppointPersonFragment screen, int slot) {
        cell(screen, slot).itemView.findViewById(R.id.appoint_grid_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView label(View view, String words) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = label(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void boundCoachsWeekIsBookedOnTheServer() {
        EnrolmentFormTest.signIn("10002", "13800000002");
        CustomApplication.getInstance().refreshMyStatus();
        Await.until("my enrolment", () -> CustomApplication.getInstance().getAppointmentInfo() != null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AppointSubjectFragment.newInstance(2)).commitNow();
        final ListView coaches = (ListView) host.findViewById(R.id.listview);
        Await.until("the school's coaches", () -> coaches.getAdapter() != null && coaches.getAdapter().getCount() > coaches.getHeaderViewsCount()
                && coaches.getAdapter().getItem(coaches.getHeaderViewsCount()) instanceof Coach);
        Coach wang = (Coach) coaches.getAdapter().getItem(coaches.getHeaderViewsCount());
        assertEquals("王教练", wang.getName());
        View bind = SubjectTwoAppointmentJobTest.shownRow(coaches, Coach.class).findViewById(R.id.coach_item_binding);
        assertTrue("绑定 shown", bind.isShown());
        bind.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until("my coach", () -> CustomApplication.getInstance().getAppointmentInfo().getBindCoach().getCourse2Status().getHasBind() == 1);

        AppCompatActivity again = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppointSubjectFragment subject = AppointSubjectFragment.newInstance(2);
        again.getSupportFragmentManager().beginTransaction().add(android.R.id.content, subject).commitNow();
        final SubjectAppointPersonFragment screen = (SubjectAppointPersonFragment) subject.getChildFragmentManager().getFragments().get(0);
        Await.until("his week", () -> screen.teachPlan != null && screen.appointRule != null);
        // tomorrow: 08:00 (one place, taken by another student), 10:00 (two places)
        assertEquals("约满", text(screen, 5));
        assertFalse(cell(screen, 5).itemView.findViewById(R.id.appoint_grid_item).isEnabled());
        assertEquals("0/2", text(screen, 6));
        tap(screen, 6);
        screen.submit.performClick();
        Await.until("the booking", () -> screen.teachPlan.getTeachPlan().get(1).getPlanList().get(1).getAttends() == 1);
        assertEquals(AppointmentDetailActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("已预约\n1/2", text(screen, 6));
    }

    @Test
    public void lastPlaceOfAnExamSessionIsBooked() {
        EnrolmentFormTest.signIn("10002", "13800000002");
        CustomApplication.getInstance().refreshMyStatus();
        Await.until("my enrolment", () -> CustomApplication.getInstance().isAppointmentActive());
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, Subject14FragmentAppointment.newInstance(2)).commitNow();
        final View page = host.findViewById(android.R.id.content);
        Await.until("the exam sessions", () -> label(page, "剩1名额") != null);
        label(page, "剩1名额").performClick();
        host.findViewById(R.id.appoint_subject14_action).performClick();
        Await.until("the booked exam", () -> host.findViewById(R.id.appoint_subject14_success).getVisibility() == View.VISIBLE);
        assertEquals("小汤山考场", ((TextView) host.findViewById(R.id.appoint_subject14_success_place)).getText().toString());
        assertEquals("驾校李教练", ((TextView) host.findViewById(R.id.appoint_subject14_success_name)).getText().toString());
    }
}
