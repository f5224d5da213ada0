package com.a.a.a;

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
 * Stand-in for the async-http fork's request (com.a.a.a.c, the fork's AsyncHttpRequest). Unlike the
 * served loopj AsyncHttpRequest, the fork exposes the client, context, request and handler to
 * subclasses and lets them override the single attempt a() (loopj's private makeRequest); cancelling
 * is loopj's.
 */
public class c extends AsyncHttpRequest {

    protected final AbstractHttpClient b;
    protected final HttpContext c_3;
    protected final HttpUriRequest d;
    protected final ResponseHandlerInterface e;

    private int executionCount;
    private volatile boolean finished;

    public c(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
             ResponseHandlerInterface responseHandler) {
        super(client, context, request, responseHandler);
        this.b = client;
        this.c_3 = context;
        this.d = request;
        this.e = responseHandler;
    }

    @Override
    public void run() {
        if (c()) {
            return;
        }
        e.sendStartMessage();
        if (c()) {
            return;
        }
        try {
            makeRequestWithRetries();
        } catch (IOException ex) {
            if (!c()) {
                e.sendFailureMessage(0, null, null, ex);
            }
        }
        if (c()) {
            return;
        }
        e.sendFinishMessage();
        finished = true;
    }

    /**
     * One attempt: executes the request and hands the response to the handler.
     */
    protected void a() throws IOException {
        if (c()) {
            return;
        }
        if (d.getURI().getScheme() == null) {
            throw new MalformedURLException("No valid URI scheme was provided");
        }
        HttpResponse response = b.execute(d, c_3);
        if (!c()) {
            e.onPreProcessResponse(e, response);
            if (!c()) {
                e.sendResponseMessage(response);
            }
            if (!c()) {
                e.onPostProcessResponse(e, response);
            }
        }
    }

    private void makeRequestWithRetries() throws IOException {
        HttpRequestRetryHandler retryHandler = b.getHttpRequestRetryHandler();
        while (true) {
            try {
                a();
                return;
            } catch (IOException ex) {
                if (c()) {
                    return;
                }
                if (retryHandler == null || !retryHandler.retryRequest(ex, ++executionCount, c_3)) {
                    throw ex;
                }
                e.sendRetryMessage(executionCount);
            }
        }
    }

    /** Whether the request was cancelled (loopj's isCancelled). */
    public boolean c() {
        return isCancelled();
    }

    /**
     * Readies the request to be submitted again (as when the server asks for it to be resent): its
     * attempts count and finished state start afresh.
     */
    public void e() {
        executionCount = 0;
        finished = false;
    }

    @Override
    public boolean isDone() {
        return c() || finished;
    }
}
