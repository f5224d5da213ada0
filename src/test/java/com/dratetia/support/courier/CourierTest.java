/*
 * Registers TestCourierServer under "testmodule" by class name, then takes clients from the
 * Courier singleton. The server records its life-cycle calls in the static list calls, which the
 * tests read to see which calls reached it. Tests check that a client's greet and fetch are
 * answered by the server's methods of the same signature, that an unregistered key gives no
 * client, and how onApplication and scheme handling reach servers.
 */
package com.dratetia.support.courier;

import android.content.Context;
import android.net.Uri;

import com.dratetia.support.courier.annotation.CourierExported;
import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.interfaces.CourierCallBack;
import com.dratetia.support.courier.interfaces.CourierClient;
import com.dratetia.support.courier.interfaces.CourierServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Courier: modules register their servers by key, clients reach them through proxies, and schemes
 * go to the first other module that handles them.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierTest {

    /**
     * Static and never cleared, so entries made in one test stay visible in later tests.
     */
    static final List<String> calls = new ArrayList<>();

    @CourierInject("testmodule")
    public interface TestCourierClient extends CourierClient {
        String greet(String name);

        /**
         * Declared here only so the test can show that the call is not forwarded to the server's
         * onAppStart.
         */
        void onAppStart();

        void fetch(CourierCallBack callBack);
    }

    @CourierExported("testmodule")
    public static class TestCourierServer implements CourierServer {
        public void onApplication(String module) {
            calls.add("init " + module);
        }

        public void onAppStart() {
            calls.add("start");
        }

        public void onAppExit() {
        }

        public boolean handleScheme(Context context, Uri uri) {
            return "test".equals(uri.getHost());
        }

        public String greet(String name) {
            return "hi " + name;
        }

        public void fetch(CourierCallBack callBack) {
            // Two values under "count". The test reads 3, so the value added first is the one
            // getData returns.
            callBack.onResult(new CourierData.Builder().addData("count", 3).addData("count", 4).build());
        }
    }

    @CourierInject("absent")
    public interface AbsentClient extends CourierClient {
    }

    @Test
    public void clientsReachTheRegisteredServerThroughOneProxy() {
        // Registration has to happen before create. Both tests repeat it because test order isn't
        // fixed.
        Courier.addImplementation("testmodule", TestCourierServer.class.getName());
        Courier courier = Courier.getInstance();
        TestCourierClient client = courier.create(TestCourierClient.class);

        assertEquals("hi 王", client.greet("王"));
        // A second create for the same interface returns the same proxy object.
        assertSame(client, courier.create(TestCourierClient.class));
        // life-cycle calls are Courier's own and don't pass through a client
        client.onAppStart();
        assertFalse(calls.contains("start"));

        final List<Integer> counts = new ArrayList<>();
        client.fetch(new CourierCallBack() {
            @Override
            public void onResult(CourierData data) {
                counts.add(data.<Integer>getData("count"));
            }
        });
        // counts is read right after fetch returns, so the callback must have run synchronously
        // inside fetch.
        assertEquals(3, (int) counts.get(0));

        // A client whose key has no registered server comes back as null.
        assertNull(courier.create(AbsentClient.class));
    }

    @Test
    public void schemesGoToOtherModulesAndInitReachesEachServer() {
        Courier.addImplementation("testmodule", TestCourierServer.class.getName());
        Courier courier = Courier.getInstance();
        // Passing the module names makes each named server receive onApplication with its module
        // name, which records "init testmodule".
        courier.onApplication(RuntimeEnvironment.getApplication(), new String[]{"testmodule"});
        assertTrue(calls.contains("init testmodule"));

        Context context = RuntimeEnvironment.getApplication();
        assertTrue(courier.handleSchemeByOtherModule(context, Uri.parse("autopaiwz://test/page")));
        assertFalse(courier.handleSchemeByOtherModule(context, Uri.parse("autopaiwz://other/page")));
    }
}
