/*
 * Tests the coach and team booking grids without a server: each test builds TeachPlan and
 * AppointmentHours objects by hand. It adds the fragment to a bare AppCompatActivity with
 * commitNow, sets its plan and rule fields directly and calls showPlanTimes. It then keeps the
 * fragment's RecyclerView in grid. The cell, text, shade and tap helpers work through that grid's
 * adapter, so grid must be set before any of them is used. Times are Unix seconds.
 */
package cn.branonex.drivingtest.ui.fragment.appoint;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.AppointmentHours;
import cn.branonex.drivingtest.model.appointment.PersonTeachPlan;
import cn.branonex.drivingtest.model.appointment.TeachPlan;
import cn.branonex.drivingtest.model.appointment.TeachPlanItem;
import cn.branonex.drivingtest.model.appointment.TeamTeachPlan;

import org.junit.Before;
import org.junit.Test;
import stubserver.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking practice slots with my coach: a past slot can't be booked, a full one shows as full, and
 * picking a free slot respects the daily limit, counting the hours already booked that day; in a
 * team plan, the holiday limit and the hours left this week; a night slot that needs a package is
 * offered for sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class PracticeSlotBookingTest {

    /**
     * Builds an active one-hour slot (end = start + 3600). The grid shows attends over quota, so
     * slot("3", t, 2, 4, 0) renders "2/4", and booked = 1 marks the slot as already booked by this
     * student.
     */
    static TeachPlanItem slot(String id, long start, int attends, int quota, int booked) {
        TeachPlanItem item = new TeachPlanItem();
        item.setPlanId(id);
        item.setStartTime(start);
        item.setEndTime(start + 3600);
        item.setActive(1);
        item.setAttends(attends);
        item.setQuota(quota);
        item.setIsAppointment(booked);
        return item;
    }

    SubjectAppointPersonFragment screen;
    RecyclerView grid;

    /**
     * Builds and binds a fresh holder on each call, so every read shows what the adapter binds now
     * and not an on-screen view.
     */
    RecyclerView.ViewHolder cell(int slot) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
        // Position 0 is the first day's header, and each later day adds its own header. In the
        // two-day team plan, slot 3 is therefore position 4, the workday's first slot, because
        // position 3 is that day's header.
        adapter.bindViewHolder(holder, slot + 1);
        return holder;
    }

    String text(int slot) {
        return ((TextView) cell(slot).itemView.findViewById(R.id.appoint_grid_item_text)).getText().toString();
    }

    /** The colour a slot's cell shows in its state. */
    int shade(int slot) {
        // The background's current drawable follows the cell's selected and enabled state as
        // bound, so the colour changes with a tap.
        return SchoolBookingTest.shade(cell(slot).itemView.findViewById(R.id.appoint_grid_item));
    }

    void tap(int slot) {
        cell(slot).itemView.findViewById(R.id.appoint_grid_item).performClick();
        // Runs the work posted to the main looper, such as toasts and the grid refresh, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cases here are the app's own, with no answer from a server: the stand-in server of this JVM is stopped. */
    @Before
    public void withoutServer() {
        StubServer.get().stop();
    }

    @Test
    public void bookingKeepsToTheDailyLimit() {
        // Slot 1 is already booked and counts toward tomorrow's limit of 2 hours. Slot 4 began two
        // hours ago, so it shows 不可约 and is disabled. Slot 5 has 4 of 4 places taken, so it shows
        // 约满.
        long now = System.currentTimeMillis() / 1000;
        long tomorrow = now + 86400;
        TeachPlan day = new TeachPlan();
        day.setDateTime(tomorrow);
        day.setPlanList(new ArrayList<TeachPlanItem>(Arrays.asList(
                slot("1", tomorrow, 1, 4, 1),
                slot("2", tomorrow + 3600, 0, 4, 0),
                slot("3", tomorrow + 7200, 2, 4, 0),
                slot("4", now - 7200, 0, 4, 0),
                slot("5", tomorrow + 10800, 4, 4, 0))));
        PersonTeachPlan plan = new PersonTeachPlan();
        plan.setTeachPlan(Collections.singletonList(day));
        AppointmentHours rule = new AppointmentHours();
        rule.setCanAppointment(1);
        rule.setLeftHours(10);
        rule.setWeekMaxHours(10);
        rule.setDayMaxHours(2);
        rule.setHolidayMaxHours(4);

        screen = SubjectAppointPersonFragment.newInstance(2, "c1");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        screen.teachPlan = plan;
        screen.appointRule = rule;
        screen.showPlanTimes();
        grid = screen.mRecyclerView;

        assertEquals("已预约\n1/4", text(0));
        assertEquals("2/4", text(2));
        assertEquals("不可约", text(3));
        assertFalse(cell(3).itemView.findViewById(R.id.appoint_grid_item).isEnabled());
        assertEquals("约满", text(4));
        // Submit stays disabled until a slot is chosen.
        assertFalse(screen.submit.isEnabled());

        tap(1);
        assertTrue(cell(1).itemView.findViewById(R.id.appoint_grid_item).isSelected());
        // the chosen slot, a free one and a past one each look their own
        assertEquals(3, new HashSet<Integer>(Arrays.asList(shade(1), shade(2), shade(3))).size());
        assertTrue(screen.appointInfo.getText().toString().startsWith("您已选择1个课时"));
        assertTrue(screen.submit.isEnabled());

        tap(2);
        // One booked hour plus slot 1 chosen already reach the daily limit of 2, so slot 2 is
        // refused.
        assertEquals("每天最多可以预约2课时", ShadowToast.getTextOfLatestToast());
        assertFalse(cell(2).itemView.findViewById(R.id.appoint_grid_item).isSelected());

        // Tapping a chosen slot again unselects it; that frees an hour, so slot 2 can then be
        // chosen.
        tap(1);
        assertFalse(cell(1).itemView.findViewById(R.id.appoint_grid_item).isSelected());
        tap(2);
        assertTrue(cell(2).itemView.findViewById(R.id.appoint_grid_item).isSelected());
    }

    @Test
    public void aWeekWithoutSlotsShowsOnlyTheDays() {
        TeachPlan day = new TeachPlan();
        day.setDateTime(System.currentTimeMillis() / 1000 + 86400);
        day.setPlanList(new ArrayList<TeachPlanItem>());
        PersonTeachPlan plan = new PersonTeachPlan();
        plan.setTeachPlan(Collections.singletonList(day));

        screen = SubjectAppointPersonFragment.newInstance(2, "c1");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        screen.teachPlan = plan;
        screen.showPlanTimes();
        shadowOf(Looper.getMainLooper()).idle();

        // With no slots, only the day's header is laid out; the idle call lets the grid lay out
        // first.
        assertEquals(1, screen.mRecyclerView.getChildCount());
    }

    @Test
    public void aTeamSlotOfAnHourAndAHalfCountsAsSuch() {
        long tomorrow = System.currentTimeMillis() / 1000 + 86400;
        TeachPlan day = new TeachPlan();
        day.setDateTime(tomorrow);
        day.setPlanList(new ArrayList<TeachPlanItem>(Collections.singletonList(slot("1", tomorrow, 0, 8, 0))));
        // The end is 5400 seconds after the start, so the slot lasts 1.5 hours, and 10 hours left
        // minus 1.5 gives the 8.5 shown.
        day.getPlanList().get(0).setEndTime(tomorrow + 5400);
        TeamTeachPlan plan = new TeamTeachPlan();
        plan.setTeachPlan(Collections.singletonList(day));
        SubjectAppointTeamFragment team = showTeamPlan(plan, 10, 4);

        tap(0);
        assertTrue(cell(0).itemView.findViewById(R.id.appoint_grid_item).isSelected());
        assertEquals("您已选择1.5个课时\n本周还可预约8.5个课时", team.appointInfo.getText().toString());
    }

    @Test
    public void teamBookingKeepsToHolidayAndWeeklyLimits() {
        long tomorrow = System.currentTimeMillis() / 1000 + 86400;
        TeachPlan holiday = new TeachPlan();
        holiday.setDateTime(tomorrow);
        holiday.setPlanList(new ArrayList<TeachPlanItem>(Arrays.asList(
                slot("1", tomorrow, 0, 8, 0), slot("2", tomorrow + 3600, 0, 8, 0))));
        for (TeachPlanItem item : holiday.getPlanList()) {
            // Day type 2 marks tomorrow's slots as holiday ones, so the holiday limit of 1 passed
            // below applies to them.
            item.setDayType(2);
        }
        TeachPlan workday = new TeachPlan();
        workday.setDateTime(tomorrow + 86400);
        workday.setPlanList(new ArrayList<TeachPlanItem>(Arrays.asList(
                slot("3", tomorrow + 86400, 0, 8, 0), slot("4", tomorrow + 90000, 0, 8, 0))));
        // Time type 2 together with buy type 1 makes this slot show 可购买 at text(4).
        workday.getPlanList().get(1).setTimeType(2);
        workday.getPlanList().get(1).setTimeBuyType(1);
        TeamTeachPlan plan = new TeamTeachPlan();
        plan.setTeachPlan(Arrays.asList(holiday, workday));
        SubjectAppointTeamFragment team = showTeamPlan(plan, 2, 1);
        AppointmentHours rule = team.appointRule;

        assertEquals("可购买", text(4));
        tap(0);
        assertTrue(cell(0).itemView.findViewById(R.id.appoint_grid_item).isSelected());
        tap(1);
        assertEquals("节假日每天最多可以预约1课时", ShadowToast.getTextOfLatestToast());
        tap(3);
        assertTrue(cell(3).itemView.findViewById(R.id.appoint_grid_item).isSelected());
        // The fragment holds this same rule object, so lowering the hours left takes effect on the
        // next tap without a refresh.
        rule.setLeftHours(1);
        tap(3);
        // The first tap unselects slot 3 and the second tries it again. One holiday hour already
        // chosen plus this hour makes 2, more than the 1 hour now left, so the toast names the
        // limit of 1.
        tap(3);
        assertEquals("本周最多可以预约1课时", ShadowToast.getTextOfLatestToast());
        assertFalse(cell(3).itemView.findViewById(R.id.appoint_grid_item).isSelected());
    }

    /** Shows the team plan under a bookable rule with these hours left this week and this holiday limit. */
    private SubjectAppointTeamFragment showTeamPlan(TeamTeachPlan plan, int leftHours, int holidayMaxHours) {
        // Always bookable, with a weekly cap of 10 and a daily cap of 4; only the hours left and
        // the holiday cap vary between tests.
        AppointmentHours rule = new AppointmentHours();
        rule.setCanAppointment(1);
        rule.setLeftHours(leftHours);
        rule.setWeekMaxHours(10);
        rule.setDayMaxHours(4);
        rule.setHolidayMaxHours(holidayMaxHours);

        SubjectAppointTeamFragment team = SubjectAppointTeamFragment.newInstance(2);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, team).commitNow();
        team.teamPlan = plan;
        team.appointRule = rule;
        team.showPlanTimes();
        // Sets grid so the cell, text, shade and tap helpers read this team fragment's grid.
        grid = team.mRecyclerView;
        return team;
    }
}
