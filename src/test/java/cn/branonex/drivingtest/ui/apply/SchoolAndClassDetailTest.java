package cn.branonex.drivingtest.ui.apply;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A school's and a class's detail, opened with the extras their callers pass: each asks the server
 * for its item and, when the network fails, shows the network-error state; a class opened for an
 * upgrade offers the upgrade, and nothing can be signed up for before the class has loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SchoolAndClassDetailTest {

    static <T extends Activity> T open(Class<T> type, Activity from) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static void awaitNetworkError(Activity screen) throws InterruptedException {
        View gif = screen.findViewById(R.id.tips_view).findViewById(R.id.state_gif);
        View loading = screen.findViewById(R.id.loading_view);
        // the gif starts visible: the wait is for the loading view to go
        for (int i = 0; i < 100 && (gif.getVisibility() != View.VISIBLE || loading.getVisibility() != View.GONE); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void schoolDetailShowsItsNameThenTheNetworkError() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchoolDetailActivity.startWithName(from, "42", "list", "", "阳光驾校");
        SchoolDetailActivity school = open(SchoolDetailActivity.class, from);
        assertEquals("阳光驾校", ((TextView) school.findViewById(R.id.abs_title)).getText().toString());
        awaitNetworkError(school);

        SchoolDetailActivity.start(from, "", null, null);
        assertTrue(open(SchoolDetailActivity.class, from).isFinishing());
    }

    @Test
    public void classDetailForAnUpgradeWaitsForTheClass() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ClassDetailActivity.startForUpgrade(from, "7", "order-1", 2);
        ClassDetailActivity detail = open(ClassDetailActivity.class, from);
        TextView apply = (TextView) detail.findViewById(R.id.class_detail_apply);
        assertEquals("升级到此班型", apply.getText().toString());
        awaitNetworkError(detail);
        assertEquals(View.GONE, detail.findViewById(R.id.class_detail_bottom).getVisibility());

        apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(detail).getNextStartedActivity());

        ClassDetailActivity.start(from, "7", true, "school", "");
        assertEquals("立即报名", ((TextView) open(ClassDetailActivity.class, from)
                .findViewById(R.id.class_detail_apply)).getText().toString());
    }
}
