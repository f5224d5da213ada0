/*
 * Stand-in server for the app's API hosts (stubs/server, see README): one handler. It answers a JsonElement
 * (sent as JSON), a Resp, or any other object (turned into JSON by Gson).
 */
package stubserver;

public interface Route {
    Object handle(Req req) throws Exception;
}
