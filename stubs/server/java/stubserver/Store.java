/*
 * Stand-in server for the app's API hosts (stubs/server, see README): its store. Every JSON file of the data
 * folder is one object whose keys name collections (arrays) or records (objects); the store holds them all,
 * in memory, for the handlers to read, filter, add to and change. Nothing is written back to the files.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    public final File dir;
    private final Map<String, JsonElement> data = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    /** Sign-in sessions: access token to uid. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();

    public Store(File dir) throws IOException {
        this.dir = dir;
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder " + dir.getAbsolutePath());
        }
        for (File file : files) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                if (data.put(e.getKey(), e.getValue()) != null) {
                    throw new IOException("key " + e.getKey() + " stands twice in " + dir);
                }
            }
        }
    }

    /** The collection under this key (created empty when no data file names it). */
    public synchronized JsonArray list(String key) {
        JsonElement e = data.get(key);
        if (e == null) {
            e = new JsonArray();
            data.put(key, e);
        }
        return e.getAsJsonArray();
    }

    /** The record under this key (created empty when no data file names it). */
    public synchronized JsonObject obj(String key) {
        JsonElement e = data.get(key);
        if (e == null) {
            e = new JsonObject();
            data.put(key, e);
        }
        return e.getAsJsonObject();
    }

    /** The first item of the collection whose field has this value (compared as text), or null. */
    public synchronized JsonObject find(String key, String field, Object value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** A new id for the collection: one more than the largest numeric "idField" it holds or handed out. */
    public synchronized int nextId(String key, String idField) {
        int max = ids.containsKey(key) ? ids.get(key) : 0;
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            try {
                max = Math.max(max, o.get(idField).getAsInt());
            } catch (RuntimeException ignored) {
                // not numeric
            }
        }
        ids.put(key, max + 1);
        return max + 1;
    }
}
