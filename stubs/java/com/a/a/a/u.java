package com.a.a.a;

import com.loopj.android.http.RequestParams;

/**
 * Stand-in for the async-http fork's request parameters (com.a.a.a.u, the fork's RequestParams);
 * the served loopj RequestParams does the work.
 */
public class u extends RequestParams {

    /** Adds a value under the key, next to those already there (loopj's add). */
    public void a(String key, String value) {
        add(key, value);
    }
}
