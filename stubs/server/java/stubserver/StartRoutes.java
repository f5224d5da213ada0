/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the requests of the start, the main screen, ads, online config and sign-in (issue 20).
 */
package stubserver;

final class StartRoutes {
    private StartRoutes() {
    }

    static void register(StubServer server) {
    }
}
