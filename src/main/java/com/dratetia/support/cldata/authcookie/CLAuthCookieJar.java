package com.dratetia.support.cldata.authcookie;

import android.content.Context;

import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.clutils.utils.StringUtils;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * Keeps a single "dratetia_auth" cookie in memory and mirrors it to preferences, so a value received
 * earlier is reloaded when a new jar is built.
 */
public class CLAuthCookieJar {

    private CLAuthSharedPrefsCookiePersistor cookiePersistor;

    private Cookie cookie = null;

    public CLAuthCookieJar(Context context) {
        cookiePersistor = new CLAuthSharedPrefsCookiePersistor(context);
        cookie = cookiePersistor.load();
    }

    void saveFromResponse(Response response) {
        HttpUrl url = response.request().url();
        List<Cookie> cookies = Cookie.parseAll(url, response.headers());
        for (Cookie out : cookies) {
            // Only "dratetia_auth" from the listed hosts is kept. If one response carries it more
            // than once, the last one wins. An empty value drops both the memory copy and the
            // stored copy.
            if (isDratetiaHost(url.host()) && "dratetia_auth".equals(out.name())) {
                if (StringUtils.isNotEmpty(out.value())) {
                    cookie = out;
                    cookiePersistor.save(out);
                } else {
                    cookie = null;
                    cookiePersistor.clear();
                }
            }
        }

        if (L.isEnable()) {
            L.i("存入 cookie : " + cookies.size());
            for (Cookie out : cookies) {
                // Cookie values may carry credentials, so only names are logged
                L.i(out.name() + " : ***");
            }
        }
    }

    Cookie loadForRequest(HttpUrl url) {
        // Other hosts and expired or empty cookies get null, so nothing is attached.
        if (!isDratetiaHost(url.host()) || !hasValidityCookie()) {
            return null;
        }
        return cookie;
    }

    public boolean hasValidityCookie() {
        return cookie != null
                && !isCookieExpired(cookie)
                && StringUtils.isNotEmpty(cookie.value());
    }

    private static boolean isCookieExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * Suffixes start with a dot, so a bare "dratetia.com" host does not match.
     */
    private static boolean isDratetiaHost(String host) {
        return host != null &&
                (host.endsWith(".branonex.cn")
                        || host.endsWith(".dratetia.com")
                        || host.endsWith(".auto98.com")
                );
    }
}
