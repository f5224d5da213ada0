/*
 * Stand-in server for the app's API hosts (stubs/server, see README): an answer that is not JSON
 * (a file, an image, a redirect), or JSON with another status.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class Resp {
    public final int status;
    public final String type;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Resp(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    public Resp header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
