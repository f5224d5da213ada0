/*
 * Calls DrivingReceiver.onReceive directly with alarm and boot intents, and drives ClockMainAct
 * through Robolectric. Posted notifications are read from NotificationManager's shadow and
 * scheduled alarms from AlarmManager's shadow. Each test first aligns the framework clock with
 * real time, and may switch the default time zone to reach a chosen local hour; the original zone
 * is restored afterwards. Local messages are inserted straight into the local_msg table of the app
 * database.
 */
package cn.branonex.drivingtest.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TimePicker;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.database.DrivingTestDbHelper;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.alarmclock.AlarmClockHelper;
import cn.branonex.drivingtest.ui.alarmclock.ClockMainAct;
import cn.branonex.drivingtest.utils.savelive.job.SaveLiveSyncJob;

import com.evernote.android.job.JobManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notifications and reminders: the evening local message that DrivingReceiver posts when the app
 * wasn't opened today, and the daily study reminder set on ClockMainAct that wakes the receiver,
 * which also schedules the keep-alive job again.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingReceiverTest {

    /**
     * JUnit builds a new instance for each test, so this holds the zone that was in force before
     * that test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void clockOnToday() {
        // the framework's clock (DateUtils.isToday) starts at 1970 in Robolectric; the app's is the real one
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A zone where it is now the given hour, so the receiver's evening window can be reached. */
    private static void setLocalHour(int hour) {
        // Picks a GMT offset that makes the local hour equal the one asked for. If it is 15 in UTC
        // and 21 is wanted, ((21-15)%24+24)%24 = 6, giving GMT+06:00. For 10 it gives 19, which is
        // over 12, so it becomes -5 and GMT-05:00. The double modulo handles Java's negative
        // remainders, and offsets stay within -11 to +12.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        if (offset > 12) {
            offset -= 24;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void addLocalMessage(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", "今晚来做一套模拟考试");
        values.put("url", url);
        // stime is in seconds and set one minute before now.
        values.put("stime", System.currentTimeMillis() / 1000 - 60);
        DrivingTestDbHelper.getInstance(app()).getWritableDatabase().insert("local_msg", null, values);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void eveningBroadcastPostsTheLocalMessageOnceAndItOpensItsPage() {
        setLocalHour(21);
        addLocalMessage("模拟考试提醒", "https://m.drivingtest.example/exam");
        new DrivingReceiver().onReceive(app(), new Intent(AlarmClockHelper.ACTION_ALARM));

        // Exactly one notification is posted, and its title is that of the stored message.
        assertEquals(1, shadowOf(notifications()).size());
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("模拟考试提醒", shadowOf(shown).getContentTitle().toString());
        // The notification's pending intent opens WebActivity with the message's URL.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://m.drivingtest.example/exam", open.getStringExtra(WebActivity.EXTRA_URL));

        // a second message the same evening waits for another day
        addLocalMessage("第二条", "https://m.drivingtest.example/other");
        // A second broadcast on the same evening, with a new message waiting, still leaves a
        // single notification.
        new DrivingReceiver().onReceive(app(), new Intent(AlarmClockHelper.ACTION_ALARM));
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void noLocalMessageOutsideTheEveningOrAfterTheAppWasOpenedToday() {
        addLocalMessage("模拟考试提醒", "https://m.drivingtest.example/exam");
        // At 10 in the morning the same message is not posted.
        setLocalHour(10);
        new DrivingReceiver().onReceive(app(), new Intent(AlarmClockHelper.ACTION_ALARM));
        assertEquals(0, shadowOf(notifications()).size());

        setLocalHour(21);
        PrefsProvider.getAppPrefs().setPullUpHintShown(true);
        // Setting up the main screen marks the app as opened today, so the evening broadcast that
        // follows posts nothing.
        Robolectric.buildActivity(SlidingMainActivity.class).setup();
        new DrivingReceiver().onReceive(app(), new Intent(AlarmClockHelper.ACTION_ALARM));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void studyReminderSetOnTheClockScreenWakesTheReceiverDailyAndCanBeTurnedOff() {
        // The shadow sees every alarm that the app sets through the real AlarmManager service.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ClockMainAct clock = Robolectric.buildActivity(ClockMainAct.class).setup().get();
        TimePicker time = (TimePicker) clock.findViewById(R.id.clock_time);
        time.setCurrentHour(7);
        time.setCurrentMinute(15);
        // Saving closes the screen, as the isFinishing check confirms.
        clock.findViewById(R.id.clock_save).performClick();
        assertTrue(clock.isFinishing());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        // and the keep-alive check is scheduled again
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(SaveLiveSyncJob.JOB_TAG).size());
        assertEquals(15, at.get(Calendar.MINUTE));
        // The trigger must lie after now, so a time already past today has to fall on a later day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The alarm's pending intent is aimed at DrivingReceiver itself.
        Intent wake = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DrivingReceiver.class.getName(), wake.getComponent().getClassName());

        // after a reboot the saved time is set again
        ((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        new DrivingReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        at.setTimeInMillis(alarms.getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        // and the keep-alive check is scheduled again
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(SaveLiveSyncJob.JOB_TAG).size());

        // A fresh clock screen is opened; tapping the enable control and saving clears the
        // reminder, so no alarm remains.
        ClockMainAct off = Robolectric.buildActivity(ClockMainAct.class).setup().get();
        off.findViewById(R.id.clock_enable).performClick();
        off.findViewById(R.id.clock_save).performClick();
        assertNull(alarms.getNextScheduledAlarm());
    }
}
