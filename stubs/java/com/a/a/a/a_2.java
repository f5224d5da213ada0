package com.a.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.network.async.http.HttpRequest;
import com.network.async.http.HttpRequestHandle;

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
 * Stand-in for the async-http fork's client (com.a.a.a.a_2, the fork's AsyncHttpClient). The served
 * loopj AsyncHttpClient does the work; the fork exposes its parts to subclasses (m client, n context,
 * each request's thread's own over loopj's shared one,
 * o thread pool, p_2 handles per context, q url encoding), runs its own requests (c) and holds a
 * listener (r) for requests that the server rejects.
 */
public class a_2 extends AsyncHttpClient {

    /**
     * Told when the server rejects a request and asks for it again (codes 15001 and 15002), with the
     * server's message and captcha and the request, which it may submit again.
     */
    public interface b_2 {
        void a(int code, String msg, Object captcha, HttpRequest request);
    }

    protected final DefaultHttpClient m;
    protected final HttpContext n;
    protected ExecutorService o;
    protected final Map<Context, List<HttpRequestHandle>> p_2;
    protected boolean q;
    protected b_2 r;

    public a_2() {
        super();
        m = (DefaultHttpClient) getHttpClient();
        // a request reads its connection back from the context after the answer: with one context for all, it could
        // read another request's, just being released, and fail ("Connection has been shut down")
        n = new HttpContext() {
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
        o = getThreadPool();
        p_2 = Collections.synchronizedMap(new WeakHashMap<Context, List<HttpRequestHandle>>());
        q = isUrlEncodingEnabled();
    }

    /** The url with the params' query string (loopj's getUrlWithQueryString). */
    public static String a(boolean shouldEncodeUrl, String url, RequestParams params) {
        return getUrlWithQueryString(shouldEncodeUrl, url, params);
    }

    @Override
    public void setThreadPool(ExecutorService threadPool) {
        super.setThreadPool(threadPool);
        o = threadPool;
    }

    @Override
    public void setURLEncodingEnabled(boolean enabled) {
        super.setURLEncodingEnabled(enabled);
        q = enabled;
    }

    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
            HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return new HttpRequest(client, n, uriRequest, responseHandler);
    }

    /** Cancels the context's requests, those that subclasses sent (p_2) as well as loopj's own. */
    @Override
    public void cancelRequests(Context context, final boolean mayInterruptIfRunning) {
        if (context != null) {
            final List<HttpRequestHandle> requestList = p_2.remove(context);
            if (requestList != null) {
                // cancelling may touch the network: not on the calling (main) thread
                o.submit(new Runnable() {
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
