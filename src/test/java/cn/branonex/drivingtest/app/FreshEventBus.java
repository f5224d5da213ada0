package cn.branonex.drivingtest.app;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Gives each test a fresh default EventBus, before Robolectric creates the Application. The bus
 * outlives a test in its JVM: a delivery to the main thread that it had queued when the test ended
 * is dropped with the main looper's queue, and the bus then waits for it and delivers no other
 * event posted from a background thread (the ads' answers among them) in the later tests.
 */
public class FreshEventBus implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
