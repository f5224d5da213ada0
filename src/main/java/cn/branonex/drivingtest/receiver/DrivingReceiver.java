/*
 * Receives the app's broadcasts and turns them into notifications and alarm upkeep. Each call may
 * first post one evening announcement. The learning-plan reminder is posted only for the alarm
 * action, and after boot the alarms are re-armed. Then, whatever the action, reminders are
 * rescheduled, unused alarms are removed and the keep-alive job is restarted. The settings key
 * "last_local_msg_time" is written by showLocalMessage and read by showLocalMessageIfIdle, which
 * together limit announcements to one per day.
 */
package cn.branonex.drivingtest.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.model.LocalMessage;
import cn.branonex.drivingtest.model.learn.LearnPlanStore;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.alarmclock.AlarmClockHelper;
import cn.branonex.drivingtest.ui.learnPlan.LearnPlanActivity;
import cn.branonex.drivingtest.utils.StatisticsUtils;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.NotificationIconUtils;
import cn.branonex.drivingtest.utils.savelive.job.SaveLifeJobManager;
import cn.branonex.drivingtest.utils.savelive.component.SaveLifeReporter;

import java.util.Calendar;

public class DrivingReceiver extends BroadcastReceiver {

    /** 本地消息用它们的正数 id，计划提醒用这一个 */
    private static final int PLAN_NOTIFICATION_ID = -1;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A null context returns before anything runs, including the rescheduling and keep-alive
        // restart below.
        if (context == null) {
            return;
        }

        // This runs before the action checks, so any broadcast can post an announcement if the
        // time rules allow it.
        showLocalMessageIfIdle(context);

        // 学车计划提醒
        if (AlarmClockHelper.ACTION_ALARM.equals(intent.getAction())) {
            showPlanReminder(context);
        }

        // 开机启动广播
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Alarms are re-armed after boot; the scheduling steps below still run for this action
            // as well.
            AlarmClockHelper.resetAlarm(context, -1, -1L);
        }

        // 预约提醒
        try {
            // Only this call is guarded, so its exception is printed and the alarm cleanup and
            // keep-alive restart after it still happen.
            AlarmClockHelper.scheduleReminders(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 删除无用闹钟
        AlarmClockHelper.removeUnusedAlarms(context);

        // 收到广播之后重启保活任务
        LogUtils2.debug("ccm=====","收到广播  SaveLifeJobManager reStartService");
        // The keep-alive job is restarted on every broadcast that gets past the null-context
        // check.
        SaveLifeJobManager.getInstance().reStartService();
    }

    /**
     * Shows nothing if the app was launched today or an announcement was already shown today. A
     * missing key defaults to 0, which is never today. Otherwise it shows one only between 20:00
     * and 22:59 local time. Example: at 21:30, hour 21 is in [20, 23), so it shows; at 23:05, hour
     * 23 fails the check.
     */
    private void showLocalMessageIfIdle(Context context) {
        SettingsPrefs prefs = PrefsProvider.getSettingsPrefs();
        long lastShowTime = prefs.getLong("last_local_msg_time", 0L);
        if (DateUtils.isToday(prefs.getLong("last_app_launched_time", 0L)) || DateUtils.isToday(lastShowTime)) {
            return;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 20 && hour < 23) {
            showLocalMessage(context);
        }
    }

    /**
     * 有进行中的学车计划时，在设定的提醒时间发出今日目标
     */
    private void showPlanReminder(Context context) {
        // A null push text means there is nothing to remind about, and no notification is posted.
        String text = new LearnPlanStore().getPushText();
        if (text == null) {
            return;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent each time and
        // refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, LearnPlanActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(NotificationIconUtils.getSmallIcon());
        notificationBuilder.setContentTitle(context.getString(R.string.learn_plan_title));
        notificationBuilder.setContentText(text);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(PLAN_NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Public, so it can be called without the idle and time checks. A null announcement posts
     * nothing and records nothing. The notification id is msg.id, so a message with a new id adds
     * a notification and one with the same id replaces it.
     */
    public void showLocalMessage(Context context) {
        LocalMessage msg = CustomApplication.getInstance().getDataManager().getAnnouncement();
        if (msg == null) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        // WebActivity gets the announcement URL plus a flag marking that it was opened from a
        // local message.
        intent.putExtra("url", msg.url);
        intent.putExtra("extra_from_local_msg", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher));
        notificationBuilder.setSmallIcon(NotificationIconUtils.getSmallIcon());
        notificationBuilder.setContentTitle(msg.title);
        notificationBuilder.setContentText(msg.content);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        // Builds an android.resource URI from the package name and the numeric id of a raw sound
        // resource looked up by name.
        notificationBuilder.setSound(Uri.parse("android.resource://" +
                context.getPackageName() + "/" +
                context.getResources().getIdentifier("umeng_push_notification_default_sound",
                        "raw", context.getPackageName())
        ));
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(msg.id, notificationBuilder.build());
        SaveLifeReporter.report(context);
        try {
            // A failure to mark the announcement is only printed, and the timestamp below is still
            // written.
            CustomApplication.getInstance().getDataManager().markAnnouncementShown(msg.stime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This timestamp is what blocks a second announcement on the same day in
        // showLocalMessageIfIdle.
        PrefsProvider.getSettingsPrefs().putLong("last_local_msg_time", System.currentTimeMillis());
        StatisticsUtils.trackEvent(context, "540_local_msg_show");
    }
}
