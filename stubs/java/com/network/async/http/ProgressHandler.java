package com.network.async.http;

import com.a.a.a.v;

/**
 * Stand-in: a handler that is told of an upload's progress, under the name that DrivingTestApi uses
 * (the async-http fork's handler interface, com.a.a.a.v).
 */
public interface ProgressHandler extends v {
}
