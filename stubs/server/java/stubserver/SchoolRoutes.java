/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the requests of schools, classes, enrolment, orders, coaches and appointments.
 */
package stubserver;

final class SchoolRoutes {
    private SchoolRoutes() {
    }

    static void register(StubServer server) {
    }
}
