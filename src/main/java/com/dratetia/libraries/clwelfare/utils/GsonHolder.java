/*
 * Holds one Gson, built when the class loads and returned by every getGson call.
 */
package com.dratetia.libraries.clwelfare.utils;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例
 */
public class GsonHolder {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
