package com.a.a.a;

import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Stand-in for the response handler interface of the app's async-http fork (com.a.a.a, a fork of
 * loopj android-async-http 1.4.x). It is the served loopj ResponseHandlerInterface under the fork's name.
 */
public interface v extends ResponseHandlerInterface {
}
