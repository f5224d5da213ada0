/*
 * Turns JSON text into Java objects with Gson and keeps two shared Gson instances that both read
 * dates as "yyyy-MM-dd". The plain instance maps every field, while the cache instance skips any
 * field named "lucky" or "task_info". Each jsonToType overload passes a loadFromCache flag that
 * picks one of the two instances.
 */
package com.android.volley.extend;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonHelper {

    private static Gson gson;
    private static Gson gsonForCache;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static Gson getGsonInstance() {
        if (null == gson) {
            gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create();
        }
        return gson;
    }

    public static Gson getCacheGsonInstance() {
        if (null == gsonForCache) {
            CacheExclusionStrategy strategy = new CacheExclusionStrategy();
            gsonForCache = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .setExclusionStrategies(strategy)
                .create();
        }
        return gsonForCache;
    }

    public static <T> T jsonToType(String json, Class<T> clazz) throws JsonSyntaxException {
        return jsonToType(json, clazz, false);
    }

    public static <T> T jsonToType(String json, Class<T> clazz, boolean loadFromCache) throws JsonSyntaxException {
        // When loadFromCache is true, fields named "lucky" or "task_info" keep their Java default
        // values.
        return loadFromCache ? getCacheGsonInstance().fromJson(json, clazz) : getGsonInstance().fromJson(json, clazz);
    }

    public static <T> T jsonToType(String json, Type type, boolean loadFromCache) throws JsonSyntaxException {
        return loadFromCache ? getCacheGsonInstance().<T> fromJson(json, type) : getGsonInstance().<T> fromJson(json, type);
    }

    // Leaves out the "lucky" and "task_info" fields when reading cached data
    static class CacheExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No whole class is skipped, so exclusion happens field by field only.
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // Matches by field name alone, so a field with either name is skipped in every class
            // Gson reads.
            return "lucky".equals(field.getName())
                            || "task_info".equals(field.getName());
        }
    }

}
