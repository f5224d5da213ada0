package com.network.async.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Stand-in for the async-http fork's client (the fork's AsyncHttpClient). The served loopj
 * AsyncHttpClient does the work; the fork exposes its parts to subclasses (httpClient, httpContext:
 * each request's thread's own over loopj's shared one, threadPool, requestMap: handles per context,
 * urlEncodingEnabled), runs its own requests (HttpRequest) and holds a listener
 * (rejectRequestListener) for requests that the server rejects.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    /**
     * Told when the server rejects a request and asks for it again (codes 15001 and 15002), with the
     * server's message and captcha and the request, which it may submit again.
     */
    public interface RejectRequestListener {
        void onRequestRejected(int code, String msg, Object captcha, HttpRequest request);
    }

    protected final DefaultHttpClient httpClient;
    protected final HttpContext httpContext;
    protected ExecutorService threadPool;
    protected final Map<Context, List<HttpRequestHandle>> requestMap;
    protected boolean urlEncodingEnabled;
    protected RejectRequestListener rejectRequestListener;

    public AsyncHttpClient() {
        super();
        httpClient = (DefaultHttpClient) getHttpClient();
        // a request reads its connection back from the context after the answer: with one context for all, it could
        // read another request's, just being released, and fail ("Connection has been shut down")
        httpContext = new HttpContext() {
            private final ThreadLocal<HttpContext> own = ThreadLocal.withInitial(() -> new BasicHttpContext(getHttpContext()));

            public Object getAttribute(String id) {
                return own.get().getAttribute(id);
            }

            public void setAttribute(String id, Object obj) {
                own.get().setAttribute(id, obj);
            }

            public Object removeAttribute(String id) {
                return own.get().removeAttribute(id);
            }
        };
        threadPool = getThreadPool();
        requestMap = Collections.synchronizedMap(new WeakHashMap<Context, List<HttpRequestHandle>>());
        urlEncodingEnabled = isUrlEncodingEnabled();
    }

    @Override
    public void setThreadPool(ExecutorService threadPool) {
        super.setThreadPool(threadPool);
        this.threadPool = threadPool;
    }

    @Override
    public void setURLEncodingEnabled(boolean enabled) {
        super.setURLEncodingEnabled(enabled);
        urlEncodingEnabled = enabled;
    }

    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
            HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return new HttpRequest(client, this.httpContext, uriRequest, responseHandler);
    }

    /** Cancels the context's requests, those that subclasses sent (requestMap) as well as loopj's own. */
    @Override
    public void cancelRequests(Context context, final boolean mayInterruptIfRunning) {
        if (context != null) {
            final List<HttpRequestHandle> requestList = requestMap.remove(context);
            if (requestList != null) {
                // cancelling may touch the network: not on the calling (main) thread
                threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        for (HttpRequestHandle handle : requestList) {
                            handle.cancel(mayInterruptIfRunning);
                        }
                    }
                });
            }
        }
        super.cancelRequests(context, mayInterruptIfRunning);
    }
}
