package com.async.http.client.handler;

import com.a.a.a.b.c;

/**
 * Alias name over the app's own http stack: the async-http fork's typed JSON response handler
 * (com.a.a.a.b.c) under the name that ForumSendTopicActivity uses for it.
 */
public class JsonResponseHandler<T> extends c<T> {
}
