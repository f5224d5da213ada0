package cn.branonex.drivingtest.ui.appointment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.Appointment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cancelling an appointment: a reason must be picked (and "other" must be spelled out) before
 * anything is sent; the coach reason is offered for a practice slot only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class AppointmentCancelTest {

    static AppointmentCancelActivity open(int courseType) {
        Appointment appointment = new Appointment();
        appointment.setId("9");
        appointment.setCourseType(courseType);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppointmentCancelActivity.start(from, appointment);
        return Robolectric.buildActivity(AppointmentCancelActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelWaitsForAReason() {
        AppointmentCancelActivity exam = open(2);
        assertEquals(View.GONE, exam.findViewById(R.id.appoint_cancel_2).getVisibility());

        tap(exam, R.id.appoint_cancel_submit);
        assertEquals("请填写取消原因", ShadowToast.getTextOfLatestToast());

        tap(exam, R.id.appoint_cancel_other);
        assertTrue(exam.findViewById(R.id.appoint_cancel_other).isSelected());
        ShadowToast.reset();
        tap(exam, R.id.appoint_cancel_submit);
        assertEquals("请填写取消原因", ShadowToast.getTextOfLatestToast());
        assertFalse(exam.isFinishing());

        tap(exam, R.id.appoint_cancel_1);
        assertTrue(exam.findViewById(R.id.appoint_cancel_1).isSelected());
        assertFalse(exam.findViewById(R.id.appoint_cancel_other).isSelected());

        assertEquals(View.VISIBLE, open(1).findViewById(R.id.appoint_cancel_2).getVisibility());
    }
}
