package com.a.a.a.b;

import com.example.http.client.JsonResponseHandler;

/**
 * Alias name (the fork's obfuscated one) over the app's own http stack: the async-http fork's typed
 * JSON response handler (com.a.a.a.b.c): the app's own com.example.http.client.JsonResponseHandler
 * under the fork's name. The body is parsed as the type argument that the subclass gives, e.g. new
 * c&lt;TopicResponse&gt;() {...}.
 */
public class c<T> extends JsonResponseHandler<T> {
}
