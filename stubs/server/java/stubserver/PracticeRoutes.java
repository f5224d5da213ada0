/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the requests of practice, exams, VIP, videos, articles and the PK game.
 */
package stubserver;

final class PracticeRoutes {
    private PracticeRoutes() {
    }

    static void register(StubServer server) {
    }
}
