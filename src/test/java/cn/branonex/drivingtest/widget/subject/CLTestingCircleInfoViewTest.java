package cn.branonex.drivingtest.widget.subject;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;

import static org.junit.Assert.assertEquals;

/**
 * The learners' circle card of each subject page: its title names the subject, and the licence
 * subject invites learners to show their licence until the circle's count arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class CLTestingCircleInfoViewTest {

    private static String text(CLTestingCircleInfoView card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void titleFollowsTheSubject() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_subject23_learn, null);
        CLTestingCircleInfoView card = (CLTestingCircleInfoView) page.findViewById(R.id.subject23_circle_info);

        card.setSubject(SubjectLevel.Subject_1);
        assertEquals("科一考友圈", text(card, R.id.subject_testing_circle_title));

        card.setSubject(SubjectLevel.Subject_5);
        assertEquals("领证考友圈", text(card, R.id.subject_testing_circle_title));
        assertEquals("晒驾照", text(card, R.id.subject_testing_circle_count));
    }
}
