package com.network.async.http;

import com.loopj.android.http.RequestHandle;

/**
 * Stand-in for the async-http fork's request handle (the fork's RequestHandle) under the name that
 * DrivingTestApi uses for it; the served loopj RequestHandle does the work (cancel,
 * shouldBeGarbageCollected).
 */
public class HttpRequestHandle extends RequestHandle {

    public HttpRequestHandle(HttpRequest request) {
        super(request);
    }
}
