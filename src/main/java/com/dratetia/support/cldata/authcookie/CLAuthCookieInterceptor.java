/*
 * Adds the jar's cookie for each request's url to its Cookie header, then hands every response to
 * the jar to save.
 */
package com.dratetia.support.cldata.authcookie;

import java.io.IOException;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the jar's auth cookie with each request to the jar's hosts, and keeps the one a response sets.
 */
public class CLAuthCookieInterceptor implements Interceptor {

    private final CLAuthCookieJar cookieJar;

    public CLAuthCookieInterceptor(CLAuthCookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Cookie cookie = cookieJar.loadForRequest(request.url());
        if (cookie != null) {
            String header = request.header("Cookie");
            String pair = cookie.name() + "=" + cookie.value();
            request = request.newBuilder()
                    .header("Cookie", header == null || header.length() == 0 ? pair : header + "; " + pair)
                    .build();
        }
        Response response = chain.proceed(request);
        // Called on every response, including those for urls that had no cookie loaded.
        cookieJar.saveFromResponse(response);
        return response;
    }
}
