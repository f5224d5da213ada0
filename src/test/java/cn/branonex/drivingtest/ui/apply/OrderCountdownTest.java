/*
 * Builds OrderCountdown on two plain TextViews, with no activity involved, and drives its ticks by
 * advancing the paused main looper's clock with idleFor. One view carries the time left or the
 * cancelled text, and the other is the pay control, which is disabled at zero.
 */
package cn.branonex.drivingtest.ui.apply;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay screen's hold on an unpaid order: the time left counts down each second, and at zero the
 * order shows as cancelled and can no longer be paid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCountdownTest {

    @Test
    public void countsDownThenCancelsTheOrder() {
        TextView status = new TextView(RuntimeEnvironment.getApplication());
        TextView pay = new TextView(RuntimeEnvironment.getApplication());
        OrderCountdown countdown = new OrderCountdown(status, pay);

        // After start(2), the first display appears only once the looper runs.
        countdown.start(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("名额有限:00:00:02", status.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("名额有限:00:00:01", status.getText().toString());
        assertTrue(pay.isEnabled());

        // The second tick reaches zero, which shows the order as cancelled and disables pay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("订单已取消", status.getText().toString());
        assertFalse(pay.isEnabled());
    }

    @Test
    public void longHoldsShowDaysAndStopHalts() {
        TextView status = new TextView(RuntimeEnvironment.getApplication());
        OrderCountdown countdown = new OrderCountdown(status, new TextView(RuntimeEnvironment.getApplication()));

        // 90061 seconds is 86400 + 3600 + 60 + 1, which shows as 01天01:01:01.
        countdown.start(90061);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("名额有限:01天01:01:01", status.getText().toString());

        // After stop, five more seconds pass with no change to the text.
        countdown.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("名额有限:01天01:01:01", status.getText().toString());
    }
}
