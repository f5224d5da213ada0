/*
 * Builds the reply sent back to a page for a bridge call: a result code, an optional message and a
 * map of data values, which getJson serializes. Instances come from build, which stores the
 * callback id and the result. Callers then add data through the put overloads and may set a
 * message. getJson reads the current state each time it is called.
 */
package com.dratetia.support.clwebview;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CLWebViewCallbackMsg {

    protected boolean canRepeatCallback = false;
    protected boolean isCallback;
    protected String callbackId;
    private int result;
    private String message;
    /**
     * HashMap keeps no fixed order, so keys in the getJson output can come in a different order
     * from the put calls. Putting a key again replaces its value.
     */
    private Map<String, Object> data = new HashMap<>();

    public void put(String key, int value) {
        data.put(key, value);
    }

    public void put(String key, long value) {
        data.put(key, value);
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    public void put(String key, List<Map<String, String>> list) {
        data.put(key, list);
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Keys are appended without quotes, so the text is a JavaScript object literal rather than
     * strict JSON. For example, result 1, message "ok" and data code=1 give
     * {result:1,message:"ok",data:{code:1}}.
     */
    public String getJson() {

        StringBuilder builder = new StringBuilder()
                .append("{");

        builder.append("result:").append(result);
        // The message is left out when it is null or empty; when present, quote escapes it.
        if (!TextUtils.isEmpty(message)) {
            builder.append(",").append("message:").append(JSONObject.quote(message));
        }
        if (!data.isEmpty()) {
            int index = 0;
            int size = data.size();
            builder.append(",").append("data:").append("{");
            // index counts the keys written so far, so a comma goes between entries but not after
            // the last one.
            for (String key : data.keySet()) {
                index++;
                builder.append(key).append(":");
                Object obj = data.get(key);
                if (obj instanceof Integer) {
                    builder.append(((Integer) obj).intValue());
                } else if (obj instanceof Long) {
                    builder.append(((Long) obj).longValue());
                } else if (obj instanceof String) {
                    builder.append(JSONObject.quote((String) obj));
                } else if (obj instanceof Collection) {
                    Collection collection = (Collection) obj;
                    int length = collection.size();
                    builder.append("[");
                    Iterator iterator = collection.iterator();
                    int length2 = 0;
                    while (iterator.hasNext()) {
                        length2++;
                        Object object = iterator.next();
                        if (object instanceof Map) {
                            JSONObject jsonObject = new JSONObject((Map) object);
                            builder.append(jsonObject.toString());
                        }
                        if (length2 < length) {
                            builder.append(",");
                        }
                    }
                    builder.append("]");
                } else {
                    // Any other value, a null String among them, is written in its toString form
                    // inside double quotes, so null becomes "null".
                    builder.append("\"").append(obj).append("\"");
                }
                if (index < size) {
                    builder.append(",");
                }
            }
            builder.append("}");
        }

        builder.append("}");

        return builder.toString();
    }

    public static CLWebViewCallbackMsg build(String callbackId) {
        // The default result is 1.
        return build(callbackId, 1);
    }

    public static CLWebViewCallbackMsg build(String callbackId, int result) {
        CLWebViewCallbackMsg msg = new CLWebViewCallbackMsg();

        msg.callbackId = callbackId;
        msg.result = result;

        return msg;
    }

}
