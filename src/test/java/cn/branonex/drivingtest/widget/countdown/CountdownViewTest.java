/*
 * Runs the countdown view and the bare timer on the main looper and moves that looper's clock with
 * idleFor, so seconds pass without real waiting. A shared end counter, fresh in each test
 * instance, records both end-listener and onFinish calls.
 */
package cn.branonex.drivingtest.widget.countdown;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offer countdowns: the time left ticks down each second in the chosen fields, a larger field
 * not shown folds into the next one, and the end is reported once at zero.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

    private int ends;

    @Test
    public void ticksEverySecondAndReportsTheEndOnce() {
        CountdownView view = new CountdownView(RuntimeEnvironment.getApplication());
        view.setIsShowAllTime(true);
        view.setTimeFieldsShown(false, true, true, true, false);
        view.setOnCountdownEndListener(new CountdownView.CountdownEndListener() {
            @Override
            public void onCountdownEnd(CountdownView cv) {
                ends++;
            }
        });

        // 1 day 1 hour 2 minutes 5 seconds: the day folds into the hours.
        view.start(((25 * 60 + 2) * 60 + 5) * 1000L);
        // (25*60+2)*60+5 gives 90125 seconds; with the day field off, that reads as 25 hours, 2
        // minutes and 5 seconds.
        assertEquals("25时02分05秒", view.getText().toString());

        // Six seconds later 90119 seconds are left, which reads 25:01:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("25时01分59秒", view.getText().toString());
        assertEquals(0, ends);

        // Twenty-six hours runs well past the end, so the text settles at zero, and an end count
        // of 1 shows that the end fired only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(26));
        assertEquals("00时00分00秒", view.getText().toString());
        assertEquals(1, ends);
    }

    @Test
    public void stoppedCountdownNoLongerTicks() {
        CountdownView view = new CountdownView(RuntimeEnvironment.getApplication());
        view.setTimeFieldsShown(true, false, false, false, false);
        // Three days and five seconds; with only the day field on, the extra seconds do not show.
        view.start(3 * 24 * 3600 * 1000L + 5000);
        assertEquals("3天", view.getText().toString());

        view.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertEquals("3天", view.getText().toString());
    }

    @Test
    public void aPausedTimerStartedAgainRunsToItsEnd() {
        CountdownTimer timer = new CountdownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ends++;
            }
        };
        timer.start();
        timer.pause();
        // A 3000 ms timer started again after pause, with no resume in between, must still finish
        // within four seconds.
        timer.start();   // restarted without a resume
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, ends);
    }
}
