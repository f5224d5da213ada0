/*
 * Holds one shared Gson instance and a parse helper that returns null on malformed JSON.
 */
package cn.branonex.baojia.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 共用的 Gson 实例。
 */
public class GsonProvider {
    /**
     * A single instance is shared by every caller of getGson and fromJson.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * 解析失败时返回 null。
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
