package com.dratetia.support.clonlineconfig;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Online config: groups are stored and replaced as a whole, and a fetch that can't reach the
 * config server leaves the stored values in use.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savingAGroupReplacesItsValuesAndLeavesOtherGroups() throws Exception {
        OnlineConfigDbAccessor db = new OnlineConfigDbAccessor(context);
        db.saveConfig(new JSONObject("{\"qcp_ad_close\":\"1\",\"count\":\"12\"}"), "default");
        db.saveConfig(new JSONObject("{\"x\":\"y\"}"), "other");
        // Saving "default" again replaces the whole group: qcp_ad_close is gone and only count
        // remains, so the size is 1.
        db.saveConfig(new JSONObject("{\"count\":\"13\"}"), "default");

        Map<String, String> config = db.loadConfig("default");
        assertEquals(1, config.size());
        assertEquals("13", config.get("count"));
        // The two-argument loadConfig reads a single key of a group.
        assertEquals("y", db.loadConfig("other", "x"));

        db.clearConfig("other");
        assertTrue(db.loadConfig("other").isEmpty());
    }

    @Test
    public void aFailedFetchTellsTheListenerAndKeepsStoredValues() throws Exception {
        // Must come before loadConfigParam so that the fetch fails.
        StubServer.get().stop(); // the config server can't be reached
        new OnlineConfigDbAccessor(context).saveConfig(new JSONObject("{\"baojia_random_loan_count\":\"300\"}"), "common");

        final AtomicBoolean called = new AtomicBoolean();
        final AtomicReference<Map<String, String>> received = new AtomicReference<>();
        OnlineParams.getInstance().loadConfigParam(context, new OnlineConfigListener() {
            @Override
            public void success(Map<String, String> configs) {
                received.set(configs);
                called.set(true);
            }
        });
        // Waits up to 300 × 100 ms = 30 s, idling the main looper each round.
        for (int i = 0; i < 300 && !called.get(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(called.get());
        // On a failed fetch the listener's success is still called, but with null.
        assertNull(received.get());
        assertEquals(300L, OnlineParams.getInstance().getConfigParamLong("baojia_random_loan_count"));
        // A key that was never stored reads as -1.
        assertEquals(-1L, OnlineParams.getInstance().getConfigParamLong("absent"));
    }
}
