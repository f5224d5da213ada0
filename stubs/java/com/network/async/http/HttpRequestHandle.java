package com.network.async.http;

import com.a.a.a.c;
import com.a.a.a.t;

/**
 * Stand-in: the async-http fork's request handle (com.a.a.a.t) under the name that DrivingTestApi
 * uses for it.
 */
public class HttpRequestHandle extends t {

    public HttpRequestHandle(c request) {
        super(request);
    }
}
