/*
 * Robolectric tests of the analytics store. Each test first drains what is pending, because the
 * database is shared across tests. Then one test logs events and follows them through batching,
 * upload and repeated failed uploads, and the other logs a startup with a city but no position.
 */
package cn.branonex.analytics.storage;

import android.content.Context;

import cn.branonex.analytics.AnalyticsParams;
import cn.branonex.analytics.SessionTracker;
import cn.branonex.analytics.model.LogRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Analytics events are stored, loaded for upload at most 100 at a time, and leave the store once
 * uploaded or after ten failed uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    @Test
    public void eventsAreBatchedAndLeaveTheStoreWhenUploadedOrGivenUp() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsParams params = new AnalyticsParams();
        params.context = context;
        LogWriter store = new LogWriter(context);
        // the database helper is a process-wide singleton: drop what earlier tests logged
        for (List<LogRecord> old = store.loadPendingEvents(); !old.isEmpty(); old = store.loadPendingEvents()) {
            store.markUploaded(old);
        }

        // 104 taps and one "open" make 105 events: a first batch of 100 leaves 5.
        for (int i = 0; i < 104; i++) {
            store.logEvent(params, "tap");
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("page", "exam");
        store.logEventWithParams(params, "open", values);

        List<LogRecord> batch = store.loadPendingEvents();
        assertEquals(100, batch.size());
        assertEquals("tap", batch.get(0).eventName);
        // Each record carries the guid that the params give for the context.
        assertEquals(params.getGuid(context), batch.get(0).guid);

        // Removing the uploaded 100 leaves only the 5 newest.
        store.markUploaded(batch);
        List<LogRecord> rest = store.loadPendingEvents();
        assertEquals(5, rest.size());
        // Four taps then "open": the event logged last is loaded last, so loading keeps the order
        // of logging.
        assertEquals("open", rest.get(4).eventName);
        // The extra values are kept as a JSON object on the record.
        assertEquals("exam", rest.get(4).pjsonObject.getAsJsonObject().get("page").getAsString());

        // Ten failed uploads, each counted on every pending event, reach the limit for all five,
        // so none are left.
        for (int i = 0; i < 10; i++) {
            store.incrementUploadCount(store.loadPendingEvents());
        }
        assertTrue(store.loadPendingEvents().isEmpty());
    }

    @Test
    public void aStartupKeepsItsCityWhenNoPositionIsKnown() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsParams params = new AnalyticsParams();
        params.context = context;
        // Empty uid, latitude and longitude, but a city code.
        params.infoProvider = new SessionTracker.InfoProvider() {
            @Override public String getUid(Context c) { return ""; }
            @Override public String getCityCode() { return "310100"; }
            @Override public String getLatitude() { return ""; }
            @Override public String getLongitude() { return ""; }
        };
        LogWriter store = new LogWriter(context);
        // Drains the pending logs so that the startup is the first record loaded below.
        store.markUploaded(store.loadPendingLogs());

        store.logStartup(params);

        LogRecord startup = store.loadPendingLogs().get(0);
        assertEquals("sys_startup", startup.eventName);
        // The provider's city code 310100 is kept even though no position is known.
        assertEquals("310100", startup.pjsonObject.getAsJsonObject().get("gdCityCode").getAsString());
    }
}
