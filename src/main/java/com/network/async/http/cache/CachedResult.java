package com.network.async.http.cache;

import com.example.http.cache.JsonResult;

/**
 * Alias name over the app's own http stack: the async-http fork's cached result (the app's own
 * com.example.http.cache.JsonResult) under the name that DrivingTestApi uses for it.
 */
public class CachedResult<T> extends JsonResult<T> {
}
