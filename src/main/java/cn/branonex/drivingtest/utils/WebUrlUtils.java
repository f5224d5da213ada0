/*
 * Adds the shared web parameters, filled by ApiConfig.fillWebSystemParam, to URLs on the app
 * domains and leaves the listed ad hosts as they are. It can also take the ac_token parameter out
 * of such URLs, and removes special characters from single values. appendSystemParamsExcludingAds
 * and removeAcToken both check the ad host first and isInAppDomain second. Only after both checks
 * do they rewrite the string. All members are static.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.branonex.drivingtest.api.ApiConfig;

import com.android.volley.extend.RequestParams;

import java.util.regex.Pattern;

public abstract class WebUrlUtils {

    private static final String QUERY_SEPARATOR = "?";
    private static final String PARAM_SEPARATOR = "&";
    private static final String FRAGMENT_SEPARATOR = "#";

    /**
     * 应用域名
     */
    private static final String AUTO98_DOMAIN = "vehicles.example";

    /**
     * 应用域名
     */
    private static final String BRANONEX_DOMAIN = "mainsite.example";

    /**
     * 应用域名
     */
    private static final String DRATETIA_DOMAIN = "community.example";

    private static final String PAY_DRATETIA_DOMAIN = "pay.community.example";

    private static final String[] AD_HOSTS = new String[]{"ad.mainsite.example"};

    /**
     * Matches #, %, &, +, =, ? and any whitespace.
     */
    private static final Pattern SPECIAL_CHARS_PATTERN = Pattern.compile("[#%&+=?\\s]");

    /**
     * 为url增加公共的参数
     *
     * @param context
     * @param url
     * @return
     */
    public static String appendSystemParamsExcludingAds(Context context, String url) {
        if (!TextUtils.isEmpty(url) && context != null) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                for (String adHost : AD_HOSTS) {
                    // The ad host must match exactly, ignoring case. A subdomain of an ad host is
                    // not caught here and goes on to the domain check.
                    if (adHost.equals(host.toLowerCase())) {
                        return url;
                    }
                }

                if (isInAppDomain(uri)) {
                    // 是App域名
                    String fragment = uri.getFragment();
                    if (!TextUtils.isEmpty(fragment)) {
                        // The fragment comes off before the parameters are added and goes back on
                        // at the end, so the parameters stay in the query.
                        url = url.replace(FRAGMENT_SEPARATOR + fragment, "");
                    }
                    StringBuilder buffer = new StringBuilder();
                    buffer.append(url);
                    if (url.contains(QUERY_SEPARATOR)) {
                        buffer.append(PARAM_SEPARATOR);
                    } else {
                        buffer.append(QUERY_SEPARATOR);
                    }
                    buffer.append(buildSystemParamString());
                    if (!TextUtils.isEmpty(fragment)) {
                        buffer.append(FRAGMENT_SEPARATOR).append(fragment);
                    }
                    url = buffer.toString();
                }
            }
        }
        return url;
    }

    public static boolean isInAppDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return isInAppDomain(Uri.parse(url));
    }

    public static boolean isInAppDomain(Uri uri) {
        String host = uri.getHost();

        return !TextUtils.isEmpty(host)
                && (matchesDomain(host.toLowerCase(), BRANONEX_DOMAIN)
                // 排除支付域名
                || matchesDomain(host.toLowerCase(), DRATETIA_DOMAIN) && !matchesDomain(host.toLowerCase(), PAY_DRATETIA_DOMAIN)
                || matchesDomain(host.toLowerCase(), AUTO98_DOMAIN)
        );
    }

    private static boolean matchesDomain(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * 构造H5公共参数格式
     *
     * @return
     */
    private static String buildSystemParamString() {
        RequestParams params = new RequestParams();
        ApiConfig.fillWebSystemParam(params);
        return params.getParamString();
    }

    /**
     * 安全过滤
     *
     * @param value
     * @return
     */
    public static String removeSpecialChars(String value) {
        if (!TextUtils.isEmpty(value)) {
            // 安全过滤
            value = SPECIAL_CHARS_PATTERN.matcher(value).replaceAll("")
                    // 去前后空格
                    .trim();
        }
        return value;

    }

    /**
     * 移除url中的ac_token参数
     *
     * @param url
     * @return
     */
    public static String removeAcToken(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                for (String adHost : AD_HOSTS) {
                    if (adHost.equals(host.toLowerCase())) {
                        return url;
                    }
                }

                if (isInAppDomain(uri)) {
                    String acToken = uri.getQueryParameter("ac_token");
                    if (!TextUtils.isEmpty(acToken)) {
                        // The form with the trailing "&" is removed first, so "?ac_token=t&x=1"
                        // becomes "?x=1" rather than keeping a stray "&". The bare form then
                        // handles a token that has no "&" after it.
                        url = url.replace(String.format("ac_token=%s&", acToken), "");
                        url = url.replace(String.format("ac_token=%s", acToken), "");
                    }
                }
            }
        }
        return url;
    }
}
