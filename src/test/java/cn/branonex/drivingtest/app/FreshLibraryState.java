package cn.branonex.drivingtest.app;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Gives each test the libraries' static state of a new process, before Robolectric creates the
 * Application. Both outlive a test in its JVM, and both wait for a message of the main looper,
 * whose queue is dropped when a test ends: the default EventBus, with a main-thread delivery queued,
 * delivered no event posted from a background thread (the ads' answers among them) in the later
 * tests; ButterKnife's click debounce, with its ENABLE_AGAIN queued, took no bound click.
 */
public class FreshLibraryState implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
