/*
 * Stand-in server for the app's API hosts (stubs/server, see README): helpers that build the answers'
 * JSON in the forms the app's models read (BaseResponse {code, msg, message}, data, paging).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public final class Json {
    public static final Gson GSON = new Gson();

    private Json() {
    }

    /** {code, msg, message, data}: the wrapper of the JK, forum and car-price hosts (code 1 is success). */
    public static JsonObject answer(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        if (data != null) {
            o.add("data", tree(data));
        }
        return o;
    }

    public static JsonObject ok(Object data) {
        return answer(1, "ok", data);
    }

    public static JsonObject fail(int code, String msg) {
        return answer(code, msg, null);
    }

    /** An object from key, value pairs. */
    public static JsonObject of(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.add(String.valueOf(pairs[i]), tree(pairs[i + 1]));
        }
        return o;
    }

    public static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** A deep copy, so that an answer never hands out (and a later change never alters) the stored item. */
    public static JsonObject copy(JsonObject o) {
        return GSON.fromJson(o, JsonObject.class);
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static boolean is(JsonObject o, String field, Object value) {
        return value == null || String.valueOf(value).equals(str(o, field));
    }

    /** The items that pass the test, sorted when an order is given. */
    public static List<JsonObject> filter(JsonArray items, Predicate<JsonObject> test, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) {
            if (test == null || test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        if (order != null) {
            out.sort(order);
        }
        return out;
    }

    /** Items [from, from + count) as a JSON array. */
    public static JsonArray slice(List<JsonObject> items, int from, int count) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < items.size() && i < from + count; i++) {
            out.add(copy(items.get(i)));
        }
        return out;
    }

    public static JsonArray array(List<JsonObject> items) {
        return slice(items, 0, items.size());
    }
}
