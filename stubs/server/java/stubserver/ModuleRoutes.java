/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the requests of car prices, the welfare shop and feedback.
 */
package stubserver;

final class ModuleRoutes {
    private ModuleRoutes() {
    }

    static void register(StubServer server) {
    }
}
