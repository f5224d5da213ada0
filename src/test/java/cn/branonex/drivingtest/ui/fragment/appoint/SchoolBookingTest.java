package cn.branonex.drivingtest.ui.fragment.appoint;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.drivingtest.ui.fragment.Subject14FragmentAppointment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Await;

import static org.junit.Assert.assertEquals;

/**
 * Booking an exam session as the server keeps it: the last place of a session is booked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SchoolBookingTest {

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
