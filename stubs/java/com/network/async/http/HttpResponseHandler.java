package com.network.async.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Stand-in for the async-http fork's base response handler (the fork's AsyncHttpResponseHandler)
 * under the name DrivingTestApi uses for it; its JSON and text handlers are HttpResponseHandlers.
 * The served loopj AsyncHttpResponseHandler does the work.
 */
public abstract class HttpResponseHandler extends AsyncHttpResponseHandler implements ProgressHandler {
}
