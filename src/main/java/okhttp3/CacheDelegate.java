package okhttp3;

import java.io.IOException;

import okhttp3.internal.cache.CacheRequest;

/**
 * Opens the package-private read, write and remove of an OkHttp {@link Cache} to the Retrofit
 * cache of cldata, which decides by itself when a cached response is used.
 */
public class CacheDelegate {

    private final Cache cache;

    public CacheDelegate(Cache cache) {
        this.cache = cache;
    }

    public Response get(Request request) {
        return cache.get(request);
    }

    public CacheRequest put(Response response) {
        return cache.put(response);
    }

    public void remove(Request request) throws IOException {
        cache.remove(request);
    }
}
