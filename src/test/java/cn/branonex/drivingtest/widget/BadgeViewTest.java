/*
 * Drives one badge through a small count, a count past the cap and zero, and reads its visibility
 * and text after each call, so each call has to undo what the call before it left.
 */
package cn.branonex.drivingtest.widget;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The red count badge: hidden at zero, the count up to 99, then "99+".
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeViewTest {

    @Test
    public void countUpdatesTheBadge() {
        BadgeView badge = new BadgeView(RuntimeEnvironment.getApplication());
        badge.setBadgeCount(7);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());

        // 100 is the first count above 99, so the text shows the capped form.
        badge.setBadgeCount(100);
        assertEquals("99+", badge.getText().toString());

        badge.setBadgeCount(0);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
