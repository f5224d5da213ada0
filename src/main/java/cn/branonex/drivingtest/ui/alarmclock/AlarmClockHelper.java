/*
 * Keeps the study-reminder setting (on or off, hour, minute) in the settings prefs and turns it
 * into one daily repeating RTC_WAKEUP alarm that broadcasts ACTION_ALARM to DrivingReceiver. save
 * writes all three values and then either re-arms or cancels. resetAlarm and removeUnusedAlarms
 * each re-read the stored flag instead of taking it as an argument, so the prefs must be written
 * before they are called. Every schedule and every cancel builds its PendingIntent through
 * alarmIntent, which is how a new schedule replaces the old one and how cancel finds it.
 */
package cn.branonex.drivingtest.ui.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.receiver.DrivingReceiver;

/**
 * 学习提醒闹钟：每天在设定的时间唤起 DrivingReceiver，由它发出本地消息提醒
 */
public class AlarmClockHelper {

    public static final String ACTION_ALARM = "cn.branonex.drivingtest.ACTION_STUDY_ALARM";
    static final String KEY_ENABLED = "alarm_clock_enabled";
    static final String KEY_HOUR = "alarm_clock_hour";
    static final String KEY_MINUTE = "alarm_clock_minute";
    public static final int DEFAULT_HOUR = 20;
    public static final int DEFAULT_MINUTE = 30;

    public static boolean isEnabled() {
        // Defaults to enabled, so with nothing stored the reminder fires at
        // DEFAULT_HOUR:DEFAULT_MINUTE once scheduleReminders runs.
        return PrefsProvider.getSettingsPrefs().getBoolean(KEY_ENABLED, true);
    }

    public static int getHour() {
        return PrefsProvider.getSettingsPrefs().getInt(KEY_HOUR, DEFAULT_HOUR);
    }

    public static int getMinute() {
        return PrefsProvider.getSettingsPrefs().getInt(KEY_MINUTE, DEFAULT_MINUTE);
    }

    /**
     * 保存提醒设置并重新设定闹钟
     */
    public static void save(Context context, boolean enabled, int hour, int minute) {
        SettingsPrefs prefs = PrefsProvider.getSettingsPrefs();
        // Written first because resetAlarm and removeUnusedAlarms read isEnabled rather than the
        // enabled argument.
        prefs.putBoolean(KEY_ENABLED, enabled);
        prefs.putInt(KEY_HOUR, hour);
        prefs.putInt(KEY_MINUTE, minute);
        if (enabled) {
            resetAlarm(context, hour, minute);
        } else {
            removeUnusedAlarms(context);
        }
    }

    /**
     * 设定每天的提醒；hour 或 minute 小于 0 时用保存的时间
     */
    public static void resetAlarm(Context context, int hour, long minute) {
        // When disabled this returns and leaves any existing alarm alone; cancelling is left to
        // removeUnusedAlarms.
        if (!isEnabled()) {
            return;
        }
        int h = hour < 0 ? getHour() : hour;
        int m = minute < 0 ? getMinute() : (int) minute;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // Repeats every INTERVAL_DAY from the next trigger; because the PendingIntent matches the
        // earlier one, this replaces the previous schedule rather than adding a second alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTriggerTime(System.currentTimeMillis(), h, m),
                AlarmManager.INTERVAL_DAY, alarmIntent(context));
    }

    /**
     * 提醒开启时保证闹钟已设定
     */
    public static void scheduleReminders(Context context) {
        resetAlarm(context, -1, -1L);
    }

    /**
     * 提醒关闭时取消闹钟
     */
    public static void removeUnusedAlarms(Context context) {
        if (isEnabled()) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent(context));
        }
    }

    /**
     * 今天的 hour:minute，已过则为明天
     */
    static long nextTriggerTime(long now, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: now is 21:00, hour 20, minute 30; today at 20:30 is not after now, so one day
        // is added and tomorrow at 20:30 is returned. At exactly 20:30:00.000 the same happens
        // because the test is <=.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, DrivingReceiver.class).setAction(ACTION_ALARM);
        // Same component, action and request code 0 make every call yield a matching
        // PendingIntent, which cancel relies on; FLAG_IMMUTABLE keeps the sent intent from being
        // changed.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
