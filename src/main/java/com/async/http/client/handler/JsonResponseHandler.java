package com.async.http.client.handler;

/**
 * Alias name over the app's own http stack: the async-http fork's typed JSON response handler
 * (the app's own com.example.http.client.JsonResponseHandler) under the name that
 * ForumSendTopicActivity and TopicZanListActivity use for it.
 */
public class JsonResponseHandler<T> extends com.example.http.client.JsonResponseHandler<T> {
}
