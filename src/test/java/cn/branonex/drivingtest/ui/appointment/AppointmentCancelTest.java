/*
 * Drives the appointment screens end to end: a signed-in user lists their appointments, cancels
 * one, rates another and tries to pay a rating's thanks fee, and the changes are read back through
 * other screens. Helpers open each activity from the intent the previous one started, pump the
 * main looper after clicks, and use Await.until to poll list adapters until the server's rows
 * arrive. Each helper builds a fresh activity, so every read reflects the server's current state.
 * The last case needs no sign-in and only checks the cancel form's local rules.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.appointment.Redpack;
import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.drivingtest.ui.fragment.appoint.SubjectAppointPersonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cancelling an appointment: a reason must be picked (and "other" must be spelled out) before
 * anything is sent; the coach reason is offered for a practice slot only. My appointments come from
 * the server: a cancelled one gives its place back to the coach's week, and a rated one's comment
 * joins the coach's comments, with a thanks fee for the coach whose payment stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class AppointmentCancelTest {

    /**
     * Builds an Appointment with just an id and course type, starts the cancel screen through its
     * own start() and then builds the activity from the intent that start() produced, so the
     * screen reads its extras as it would in the app.
     */
    static AppointmentCancelActivity open(int courseType) {
        Appointment appointment = new Appointment();
        appointment.setId("9");
        appointment.setCourseType(courseType);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppointmentCancelActivity.start(from, appointment);
        return Robolectric.buildActivity(AppointmentCancelActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Idling the main looper after the click runs whatever the click posted, so the caller can
     * assert on toasts and selection straight away.
     */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the appointment list through its launch() entry point and returns only the Appointment
     * rows, in list order.
     */
    static List<Appointment> mine(Activity from) {
        AppointmentListActivity.launch(from);
        final ListView list = (ListView) Robolectric.buildActivity(AppointmentListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get().findViewById(R.id.listview);
        // Waits until row 0 is an Appointment rather than just any row, since the adapter may hold
        // items of other types; the loop below likewise skips them.
        Await.until("my appointments", () -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof Appointment);
        List<Appointment> mine = new ArrayList<Appointment>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Appointment) {
                mine.add((Appointment) list.getAdapter().getItem(i));
            }
        }
        return mine;
    }

    /**
     * Same pattern as mine(), but for a coach's comment list, keeping only Comment rows.
     */
    static List<Comment> comments(Activity from, String coachId) {
        CoachCommentListActivity.start(from, coachId);
        final ListView list = (ListView) Robolectric.buildActivity(CoachCommentListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get().findViewById(R.id.listview);
        Await.until("his comments", () -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof Comment);
        List<Comment> comments = new ArrayList<Comment>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Comment) {
                comments.add((Comment) list.getAdapter().getItem(i));
            }
        }
        return comments;
    }

    /** The coach's slot in his week's grid, as the booking page shows it (a day is its header and four slots). */
    static String slot(String coachId, int day, int index) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                SubjectAppointPersonFragment.newInstance(2, coachId)).commitNow();
        final RecyclerView grid = (RecyclerView) host.findViewById(R.id.appoint_coach_grid);
        Await.until("his week", () -> grid.getAdapter().getItemCount() > 0);
        // Creates a view of type 0 and binds it at a computed position rather than scrolling the
        // grid; each day takes five positions, a header then four slots, so day 2, index 2 is 2 *
        // 5 + 1 + 2 = 13.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, day * 5 + 1 + index);
        return ((TextView) holder.itemView.findViewById(R.id.appoint_grid_item_text)).getText().toString();
    }

    @Test
    public void cancelFreesThePlaceAndRatingJoinsTheComments() {
        // Signs in as the user whose server data has two appointments: one booked and one waiting
        // for a rating.
        EnrolmentFormTest.signIn("10002", "13800000002");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        List<Appointment> before = mine(from);
        assertEquals(2, before.size());
        assertEquals("已预约", before.get(0).getStatusName());
        assertEquals("待评价", before.get(1).getStatusName());
        // Before cancelling, the coach's slot shows its status above a taken/total count, one of
        // two places taken.
        assertEquals("已预约\n1/2", slot("501", 2, 2));

        AppointmentCancelActivity.start(from, before.get(0));
        final AppointmentCancelActivity cancel = Robolectric.buildActivity(AppointmentCancelActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Picks the first fixed reason, which needs no typed text, so the submit goes straight to
        // the server.
        tap(cancel, R.id.appoint_cancel_1);
        tap(cancel, R.id.appoint_cancel_submit);
        // The screen finishing is the sign the cancel request succeeded; the next slot read must
        // come after it.
        Await.until("the cancel", () -> cancel.isFinishing());
        // With the place returned, the count drops to 0/2 and the slot no longer shows a booked
        // status line.
        assertEquals("0/2", slot("501", 2, 2));

        AppointCommentActivity.start(from, before.get(1));
        final AppointCommentActivity rate = Robolectric.buildActivity(AppointCommentActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((RatingBar) rate.findViewById(R.id.appoint_comment_rating)).setRating(5);
        ((EditText) rate.findViewById(R.id.appoint_comment_input)).setText("王教练很耐心");
        tap(rate, R.id.appoint_comment_submit);
        Await.until("the rating", () -> rate.isFinishing());

        // A fresh list is fetched so the statuses come from the server, not from the objects
        // changed above.
        List<Appointment> after = mine(from);
        assertEquals("已取消", after.get(0).getStatusName());
        assertEquals("已完成", after.get(1).getStatusName());
        // The new comment is expected first in the coach's comment list.
        assertEquals("王教练很耐心", comments(from, "501").get(0).getContent());
    }

    @Test
    public void thanksFeeForARatedPracticeStaysUnpaid() {
        // A different user, whose second appointment is a rated-practice case with a thanks fee.
        EnrolmentFormTest.signIn("10003", "13800000003");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        List<Appointment> mine = mine(from);
        assertEquals("待评价", mine.get(1).getStatusName());
        AppointCommentActivity.start(from, mine.get(1));
        final AppointCommentActivity rate = Robolectric.buildActivity(AppointCommentActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((RatingBar) rate.findViewById(R.id.appoint_comment_rating)).setRating(4);
        tap(rate, R.id.appoint_comment_submit);
        Await.until("the rating", () -> rate.isFinishing());

        // the rating's thanks fee, as the coach's comments carry it (no screen of the app shows its dialog)
        Redpack fee = comments(from, "503").get(0).getRedpack();
        // Delta 0: the amount must be exactly 5.
        assertEquals(5, fee.getAmount(), 0);
        RedPacketPayActivity.start(from, fee);
        final RedPacketPayActivity pay = Robolectric.buildActivity(RedPacketPayActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // the pay service answers the order's pay data; the Alipay SDK takes a pay in its first seconds for a repeat
        shadowOf(Looper.getMainLooper()).idleFor(5, java.util.concurrent.TimeUnit.SECONDS);
        tap(pay, R.id.red_packet_submit);
        Await.until("the payment's answer", () -> pay.isFinishing());
        // Only the toast's prefix is checked, since the failure text may carry more detail after
        // it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
    }

    @Test
    public void cancelWaitsForAReason() {
        // Course type 2 hides the second reason, so only the remaining reasons can be picked.
        AppointmentCancelActivity exam = open(2);
        assertEquals(View.GONE, exam.findViewById(R.id.appoint_cancel_2).getVisibility());

        // Submitting with nothing selected is refused with a toast and sends nothing.
        tap(exam, R.id.appoint_cancel_submit);
        assertEquals("请填写取消原因", ShadowToast.getTextOfLatestToast());

        tap(exam, R.id.appoint_cancel_other);
        assertTrue(exam.findViewById(R.id.appoint_cancel_other).isSelected());
        // Clearing toasts first means the assertion below can only pass from the toast of this
        // second submit.
        ShadowToast.reset();
        // Selecting "other" with an empty text box is still refused.
        tap(exam, R.id.appoint_cancel_submit);
        assertEquals("请填写取消原因", ShadowToast.getTextOfLatestToast());
        assertFalse(exam.isFinishing());

        // Selection is single-choice: picking reason 1 deselects "other".
        tap(exam, R.id.appoint_cancel_1);
        assertTrue(exam.findViewById(R.id.appoint_cancel_1).isSelected());
        assertFalse(exam.findViewById(R.id.appoint_cancel_other).isSelected());

        // Course type 1 shows the second reason.
        assertEquals(View.VISIBLE, open(1).findViewById(R.id.appoint_cancel_2).getVisibility());
    }
}
