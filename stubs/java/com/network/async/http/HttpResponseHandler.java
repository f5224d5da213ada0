package com.network.async.http;

import com.a.a.a.d;

/**
 * Stand-in: the async-http fork's response handler under the name DrivingTestApi uses for it
 * (com.a.a.a.d); its JSON and text handlers are HttpResponseHandlers.
 */
public abstract class HttpResponseHandler extends d {
}
