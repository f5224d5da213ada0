package com.network.async.http.cache;

import com.a.a.a.a.c_2;

/**
 * Alias name over the app's own http stack: the async-http fork's cached result (com.a.a.a.a.c_2)
 * under the name that DrivingTestApi uses for it.
 */
public class CachedResult<T> extends c_2<T> {
}
