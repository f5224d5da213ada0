/*
 * Static helpers for the web view: deciding whether a host belongs to one of three known domains,
 * matching bridge URIs against a fixed allow list, and copying cookies into the WebView cookie
 * store. The chrome client uses the host check to decide geolocation permission.
 */
package com.dratetia.support.clwebview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.net.HttpCookie;
import java.util.List;

public class CLWebViewUtils {

    /**
     * The dotted suffixes match any subdomain, while the _ABS names below match only the bare
     * domain. For example, "m" followed by DRATETIA matches through the suffix, DRATETIA_ABS
     * itself matches exactly, and DRATETIA_ABS with a letter in front matches neither.
     */
    private static final String BRANONEX = ".carclub.example";
    private static final String DRATETIA = ".autoforum.example";
    private static final String AUTO98 = ".motorsite.example";

    private static final String BRANONEX_ABS = "carclub.example";
    private static final String DRATETIA_ABS = "autoforum.example";
    private static final String AUTO98_ABS = "motorsite.example";

    public static boolean isDratetiaHost(Uri uri) {
        boolean isDratetiaHost = false;
        if (uri != null) {
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                // The suffix test lowercases the host and the exact test ignores case, so case
                // never matters.
                if (host.toLowerCase().endsWith(BRANONEX)
                        || host.toLowerCase().endsWith(DRATETIA)
                        || host.toLowerCase().endsWith(AUTO98)
                        || host.equalsIgnoreCase(BRANONEX_ABS)
                        || host.equalsIgnoreCase(DRATETIA_ABS)
                        || host.equalsIgnoreCase(AUTO98_ABS)) {
                    isDratetiaHost = true;
                }
            }
        }
        return isDratetiaHost;
    }

    public static boolean isDratetiaHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            // A null or empty string gives false before any parsing.
            return isDratetiaHost(Uri.parse(url));
        } else {
            return false;
        }
    }

    /**
     * <ul>
     * <li>支付命令</li>
     * <li>页面标题</li>
     * </ul>
     */
    public static boolean isInWhitelist(Uri uri) {

        // Only the host and the last path segment are compared, so the scheme and earlier segments
        // are not checked.
        String host = uri.getHost();
        String action = uri.getLastPathSegment();

        return ("app".equals(host) && "pay".equals(action))
                || ("ui".equals(host) && "setTitle".equals(action))
                || ("ui".equals(host) && "setTitleBarMenu".equals(action));

    }

    public static void addCommonParamToCookie(WebView webView, List<HttpCookie> cookieList) {
        if (webView != null && cookieList != null) {

            // createInstance has to run before the CookieSyncManager.getInstance call below, which
            // throws if no instance exists.
            CookieSyncManager.createInstance(webView.getContext());

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.acceptCookie();

            // Each cookie is written for the first two domains only; the third domain is used only
            // in host matching.
            for (HttpCookie cookie : cookieList) {

                String branonexCookieValue = cookie.getName() + "=" + cookie.getValue() + ";" + "domain=" + ".carclub.example";
                cookieManager.setCookie(BRANONEX, branonexCookieValue);
                String dratetiaCookieValue = cookie.getName() + "=" + cookie.getValue() + ";" + "domain=" + ".autoforum.example";
                cookieManager.setCookie(DRATETIA, dratetiaCookieValue);
            }

            // sync writes the new cookies to persistent storage.
            CookieSyncManager.getInstance().sync();
        }
    }

}
