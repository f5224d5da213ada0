package com.network.async.http;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Stand-in for the async-http fork's request (the fork's AsyncHttpRequest). Unlike the served loopj
 * AsyncHttpRequest, the fork exposes the client, context, request and handler to subclasses and lets
 * them override the single attempt makeRequest() (private in loopj); cancelling is loopj's.
 */
public class HttpRequest extends AsyncHttpRequest {

    protected final AbstractHttpClient client;
    protected final HttpContext context;
    protected final HttpUriRequest request;
    protected final ResponseHandlerInterface responseHandler;

    private int executionCount;
    private volatile boolean finished;

    public HttpRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
             ResponseHandlerInterface responseHandler) {
        super(client, context, request, responseHandler);
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        if (isCancelled()) {
            return;
        }
        responseHandler.sendStartMessage();
        if (isCancelled()) {
            return;
        }
        try {
            makeRequestWithRetries();
        } catch (IOException ex) {
            if (!isCancelled()) {
                responseHandler.sendFailureMessage(0, null, null, ex);
            }
        }
        if (isCancelled()) {
            return;
        }
        responseHandler.sendFinishMessage();
        finished = true;
    }

    /**
     * One attempt: executes the request and hands the response to the handler.
     */
    protected void makeRequest() throws IOException {
        if (isCancelled()) {
            return;
        }
        if (request.getURI().getScheme() == null) {
            throw new MalformedURLException("No valid URI scheme was provided");
        }
        HttpResponse response = client.execute(request, context);
        if (!isCancelled()) {
            responseHandler.onPreProcessResponse(responseHandler, response);
            if (!isCancelled()) {
                responseHandler.sendResponseMessage(response);
            }
            if (!isCancelled()) {
                responseHandler.onPostProcessResponse(responseHandler, response);
            }
        }
    }

    private void makeRequestWithRetries() throws IOException {
        HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
        while (true) {
            try {
                makeRequest();
                return;
            } catch (IOException ex) {
                if (isCancelled()) {
                    return;
                }
                if (retryHandler == null || !retryHandler.retryRequest(ex, ++executionCount, context)) {
                    throw ex;
                }
                responseHandler.sendRetryMessage(executionCount);
            }
        }
    }

    /**
     * Readies the request to be submitted again (as when the server asks for it to be resent): its
     * attempts count and finished state start afresh.
     */
    public void reset() {
        executionCount = 0;
        finished = false;
    }

    @Override
    public boolean isDone() {
        return isCancelled() || finished;
    }
}
