/*
 * Lets each request reach the network first. For requests tagged through Utils whose response has
 * a body, it stores the response through CacheDelegate while the caller reads it. The body is
 * wrapped in a source that copies every byte read into the cache entry, so the entry is complete
 * only after the caller has consumed the whole body. Untagged requests, and responses without a
 * body, pass through unchanged.
 */
package com.dratetia.support.cldata.cache;

import com.dratetia.support.clutils.utils.L;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheDelegate;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;
import okio.Timeout;

/**
 * @desc okHttp cache Interceptor
 */
public class RetrofitCacheInterceptor implements Interceptor {
    private CacheDelegate cacheDelegate;

    public RetrofitCacheInterceptor(CacheDelegate cacheDelegate) {
        this.cacheDelegate = cacheDelegate;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A rebuilt copy of the URL is placed on the request stored with the response.
        HttpUrl url = request.url().newBuilder().build();
        Response networkResponse = chain.proceed(request);

        if (Utils.isNeedCacheByTag(request) && HttpHeaders.hasBody(networkResponse)) {
            Headers.Builder varyHeaders = networkResponse.headers().newBuilder();
            // The stored copy carries no Vary header, so the entry is not tied to the request
            // headers that Vary would name.
            varyHeaders.removeAll("Vary");

            Response forCache = networkResponse.newBuilder()
                    .headers(varyHeaders.build())
                    .request(request.newBuilder().url(url).build())
                    .build();
            // The caller gets the wrapped response, whose body also feeds the cache entry.
            networkResponse = cacheWritingResponse(maybeCache(forCache, request, cacheDelegate), forCache);
            L.d("写入缓存成功");
        }
        return networkResponse;
    }

    private CacheRequest maybeCache(Response userResponse, Request networkRequest, CacheDelegate cacheDelegate) throws IOException {
        if (cacheDelegate == null) return null;

        // OkHttp's check rejects, for example, uncacheable status codes and no-store. For methods
        // that invalidate the cache, such as POST, PUT or DELETE, the old entry is also removed.
        if (!okhttp3.internal.cache.CacheStrategy.isCacheable(userResponse, networkRequest)) {
            if (HttpMethod.invalidatesCache(networkRequest.method())) {
                try {
                    cacheDelegate.remove(networkRequest);
                } catch (IOException ignored) {
                    // The cache cannot be written.
                }
            }
            return null;
        }

        // The returned CacheRequest receives the body; null means nothing will be written.
        return cacheDelegate.put(userResponse);
    }

    private Response cacheWritingResponse(final CacheRequest cacheRequest, Response response) throws IOException {
        if (cacheRequest == null) return response;
        Sink cacheBodyUnbuffered = cacheRequest.body();
        if (cacheBodyUnbuffered == null) return response;

        final BufferedSource source = response.body().source();
        final BufferedSink cacheBody = Okio.buffer(cacheBodyUnbuffered);

        Source cacheWritingSource = new Source() {
            boolean cacheRequestClosed;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead;
                try {
                    bytesRead = source.read(sink, byteCount);
                } catch (IOException e) {
                    if (!cacheRequestClosed) {
                        cacheRequestClosed = true;
                        cacheRequest.abort(); // Failed to write a complete cache response.
                    }
                    throw e;
                }

                // At the end of the body, closing the cache sink finishes the entry, and
                // cacheRequestClosed makes sure this happens only once.
                if (bytesRead == -1) {
                    if (!cacheRequestClosed) {
                        cacheRequestClosed = true;
                        cacheBody.close(); // The cache response is complete!
                    }
                    return -1;
                }

                // The newest bytes sit at the end of sink: if it held 10 bytes and 4 more were
                // read, it now holds 14, and bytes 10 to 13 are copied.
                sink.copyTo(cacheBody.buffer(), sink.size() - bytesRead, bytesRead);
                // Only full segments are pushed to the cache sink now; the rest follows on a later
                // read or at close.
                cacheBody.emitCompleteSegments();
                return bytesRead;
            }

            @Override
            public Timeout timeout() {
                return source.timeout();
            }

            @Override
            public void close() throws IOException {
                // On early close it tries to drain the rest of the body within 100 ms; if that
                // fails, the partial entry is aborted.
                if (!cacheRequestClosed
                        && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
                    cacheRequestClosed = true;
                    cacheRequest.abort();
                }
                source.close();
            }
        };

        // Headers stay as they were; only the body source changes.
        return response.newBuilder()
                .body(new RealResponseBody(response.headers(), Okio.buffer(cacheWritingSource)))
                .build();
    }

}
