package com.network.async.http;

import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Stand-in: a handler that is told of an upload's progress, under the name that DrivingTestApi uses
 * (the async-http fork's handler interface, the served loopj ResponseHandlerInterface under the
 * fork's name).
 */
public interface ProgressHandler extends ResponseHandlerInterface {
}
