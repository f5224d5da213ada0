/*
 * Covers two rules for try-out items: how BaseItem sorts by end time against the server clock, and
 * the countdown views' text format and end callback. Items are parsed from JSON with Gson, so only
 * id and end_time are set.
 */
package com.dratetia.libraries.clwelfare;

import com.dratetia.libraries.clwelfare.model.BaseItem;
import com.dratetia.libraries.clwelfare.utils.ServerTime;
import com.dratetia.libraries.clwelfare.widgets.time.CountDownTimeListener;
import com.dratetia.libraries.clwelfare.widgets.time.CountDownView;
import com.dratetia.libraries.clwelfare.widgets.time.CountDownViewNoDay;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 试用列表的排序和倒计时
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareRulesTest {

    @Test
    public void tryoutsSortEndedLast() {
        // End times are offsets from ServerTime.currentTime, so "old" has already ended and the
        // other two are still running.
        long now = ServerTime.currentTime();
        Gson gson = new Gson();
        BaseItem ended = gson.fromJson("{\"id\":\"old\",\"end_time\":" + (now - 100) + "}", BaseItem.class);
        BaseItem later = gson.fromJson("{\"id\":\"later\",\"end_time\":" + (now + 500) + "}", BaseItem.class);
        BaseItem soon = gson.fromJson("{\"id\":\"soon\",\"end_time\":" + (now + 50) + "}", BaseItem.class);
        List<BaseItem> items = new ArrayList<>(Arrays.asList(ended, later, soon));
        // Expected order: running items first with the nearest end leading (+50, then +500), then
        // the ended item (-100) last.
        Collections.sort(items);
        assertEquals("soon", items.get(0).getId());
        assertEquals("later", items.get(1).getId());
        assertEquals("old", items.get(2).getId());
    }

    @Test
    public void countDownShowsDaysOrHoursAndStops() {
        CountDownView countDown = new CountDownView(RuntimeEnvironment.getApplication());
        // 86400 + 3661 seconds is 1 day, 1 hour, 1 minute and 1 second.
        countDown.setTime(86400 + 3661);
        assertEquals("1天 01:01:01", countDown.getText().toString());
        CountDownViewNoDay noDay = new CountDownViewNoDay(RuntimeEnvironment.getApplication());
        noDay.setTime(86400 + 3661);
        // With no day field, the day folds into hours: 24 + 1 = 25.
        assertEquals("25:01:01", noDay.getText().toString());

        final boolean[] ended = {false};
        countDown.setOnTimeListener(new CountDownTimeListener() {
            @Override
            public void onTimeEnd() {
                ended[0] = true;
            }
        });
        countDown.setTime(2);
        // Advancing the main looper by 3 seconds lets a 2-second countdown reach zero and call
        // onTimeEnd.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:00", countDown.getText().toString());
        assertTrue(ended[0]);
        // A negative time shows zeros rather than a negative count.
        countDown.setTime(-5);
        assertEquals("00:00:00", countDown.getText().toString());
    }
}
