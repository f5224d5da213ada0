package com.a.a.a;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Stand-in for the async-http fork's base response handler (com.a.a.a.d, the fork's
 * AsyncHttpResponseHandler). The served loopj AsyncHttpResponseHandler does the work.
 */
public abstract class d extends AsyncHttpResponseHandler implements v {
}
