/*
 * Stand-in server for the app's API hosts (stubs/server, see README): the requests of the community feed, topics, posting, replies, news and messages.
 */
package stubserver;

final class ForumRoutes {
    private ForumRoutes() {
    }

    static void register(StubServer server) {
    }
}
