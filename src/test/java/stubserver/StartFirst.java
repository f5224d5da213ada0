package stubserver;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts the stand-in server of this test JVM before Robolectric creates the Application, whose onCreate
 * already sends requests (host list, settings); tests reach the same server with StubServer.get().
 */
public class StartFirst implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            StubServer.get();
        } catch (IllegalStateException e) {
            // a test that needs the server fails at its own StubServer.get(); the others run without it
            System.out.println(e.getMessage());
        }
    }
}
