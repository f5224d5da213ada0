/*
 * Drives the study-plan screen through a user's steps under Robolectric. The settings screen's
 * alarm row opens LearnPlanActivity, where a plan is picked in the radio group and joined. Answers
 * given in OrderPracticeActivity then lower the day's remaining count. The alarm that joining
 * schedules is fired by broadcasting its saved intent, which raises a notification, and a second
 * tap on the join button leaves the plan. The practice steps reuse PracticeJobsTest's helpers, so
 * its bank import has to run first. The second test scrolls the plan's row list down and back up,
 * reading each row's number tag.
 */
package cn.branonex.drivingtest.ui.question;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.ui.SettingActivity;
import cn.branonex.drivingtest.ui.learnPlan.LearnPlanActivity;

import stubserver.Await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The study plan: chosen and joined from settings' 学车计划, today's target lowered by practice
 * answers, the daily alarm's reminder, and ending it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class LearnPlanJobTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView in that activity's layout
     * or a ClassCastException follows.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a new SettingActivity on every call, so the alarm row's label shows the plan state
     * stored by then and not that of an earlier screen.
     */
    private static String settingsPlan() {
        return text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.activity_setting_alarm_text);
    }

    @Test
    public void joinedPlanCountsAnswersRemindsAndEnds() throws Exception {
        // Calls the other class's @Before method by hand, because this class has no setup of its
        // own. The practice screen below needs the bank imported and the question cache emptied.
        new PracticeJobsTest().importBank();
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.activity_setting_alarm).performClick();
        // The intent that settings fired on the click is replayed, so the plan screen starts with
        // whatever extras settings gave it. The controller is kept for the pause and resume below.
        ActivityController<LearnPlanActivity> screen = Robolectric.buildActivity(LearnPlanActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        LearnPlanActivity plan = screen.get();
        assertEquals("告别拖延症计划  为期30天", text(plan, R.id.learn_plan_30));
        assertEquals("集中强训计划  为期10天", text(plan, R.id.learn_plan_10));
        assertEquals("考前抱佛脚计划  为期5天", text(plan, R.id.learn_plan_5));

        ((RadioGroup) plan.findViewById(R.id.learn_plan_group)).check(R.id.learn_plan_10);
        // The radio check alone, with no join tap, switches the list to the 10-day plan, and that
        // list is expected to have 6 rows.
        assertEquals(6, ((android.widget.ListView) plan.findViewById(R.id.learn_plan_list)).getAdapter().getCount());
        plan.findViewById(R.id.learn_plan_join).performClick();
        // Nothing has been answered yet, so the state line shows the full daily target of 200.
        assertEquals("集中强训计划进行中：今日还需练习200题", text(plan, R.id.learn_plan_state));
        assertEquals("集中强训计划", settingsPlan());

        OrderPracticeActivity practice = PracticeJobsTest.start(OrderPracticeActivity.class, null);
        // Answers page 0 wrong and pages 1 and 2 right. Each page is moved to without animation,
        // and the looper is idled so its fragment view exists before answer() looks it up.
        for (int i = 0; i < 3; i++) {
            practice.viewPager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            PracticeJobsTest.answer(practice, i > 0);
        }
        // The pause and resume cycle makes the screen read its state line again: 200 minus the 3
        // answers gives 197. Wrong answers count toward the target as well.
        screen.pause().resume();
        assertEquals("集中强训计划进行中：今日还需练习197题", text(plan, R.id.learn_plan_state));

        // joining set the daily alarm; its broadcast shows the plan's target
        Intent alarm = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
        // Broadcasting the alarm's saved intent by hand plays the alarm going off, and idling lets
        // the receiver run and post its notification.
        app.sendBroadcast(alarm);
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification carries the plan's full daily target of 200, not the 197 still left.
        assertEquals("集中强训计划:今日目标200题", shadowOf(shown).getContentText().toString());

        // A second tap on the same button while the plan is running quits it, which the settings
        // label then shows.
        plan.findViewById(R.id.learn_plan_join).performClick();
        assertEquals("未参加", settingsPlan());
    }

    /**
     * Rows are recycled, so the child index is the adapter position minus the first visible
     * position. The row must be on screen, or getChildAt returns null and the lookup throws.
     */
    private static String number(ListView list, int position) {
        return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition())
                .findViewById(R.id.layout_learn_plan_tag)).getText().toString();
    }

    @Test
    public void planRowsKeepTheirNumbersWhenScrolledDownAndUp() throws Exception {
        // No extras are given, so the screen opens on its default plan, which is the 30-day one
        // the await below names.
        LearnPlanActivity plan = Robolectric.buildActivity(LearnPlanActivity.class).setup().get();
        final ListView list = (ListView) plan.findViewById(R.id.learn_plan_list);
        Await.untilWithFrames("the 30-day plan's rows", () -> list.getChildCount() > 0);
        // rows: 第1-20天, its two steps, 第20-30天, its two steps; the list shows a few at a time
        list.setSelection(5);
        // Waits until the list has scrolled past its first row and position 5, the last row, is
        // laid out.
        Await.untilWithFrames("the last rows", () -> list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() == 5);
        // Positions 4 and 5 are the second phase's two steps, numbered 1 and 2 within that phase.
        // Reading them after scrolling checks that recycled rows take the new numbers.
        assertEquals("1", number(list, 4));
        assertEquals("2", number(list, 5));
        list.setSelection(0);
        Await.untilWithFrames("the first rows", () -> list.getFirstVisiblePosition() == 0);
        // Back at the top, position 1 is the first phase's first step and must read 1 again, not a
        // number left over from a reused row.
        assertEquals("1", number(list, 1));
    }
}
