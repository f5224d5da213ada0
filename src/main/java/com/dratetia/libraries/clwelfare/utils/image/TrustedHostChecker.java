/*
 * Decides whether a URL points at one of three fixed image hosts by parsing it with Uri and
 * testing how the lowercased host ends; ImageUrls.getSizedUrl uses the answer to decide whether to
 * append size suffixes.
 */
package com.dratetia.libraries.clwelfare.utils.image;

import android.net.Uri;
import android.text.TextUtils;

public class TrustedHostChecker {

    private static final String ALPHA_DOMAIN = "alpha-cdn.example";
    private static final String BETA_DOMAIN  = "beta-cdn.example";
    private static final String GAMMA_DOMAIN = "gamma-cdn.example";

    /**
     * 判断是否为相关域名的图片
     */
    public static boolean isTrustedUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);

        return isTrustedHost(uri);
    }

    public static boolean isTrustedHost(Uri uri) {
        String host = uri.getHost();

        // A suffix match, so subdomains also pass; a URI with no host gives false.
        return !TextUtils.isEmpty(host) && (host.toLowerCase().endsWith(ALPHA_DOMAIN) || host.toLowerCase().endsWith(BETA_DOMAIN) || host.toLowerCase().endsWith(GAMMA_DOMAIN));
    }
}
