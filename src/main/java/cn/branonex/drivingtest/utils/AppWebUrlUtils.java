/*
 * Adds app and device query parameters to URLs whose host belongs to one of three app domains, and
 * keeps any fragment at the end of the URL. appendSystemParams parses the URL and checks its host
 * with isInAppDomain. It then takes the fragment off, adds "?" or "&", appends the string from
 * buildSystemParamString, and puts the fragment back. handleUrl passes a false flag to
 * handleUrlWithFlag, which returns false whatever its input. The two private path checks look for
 * fixed substrings in the URI path.
 */
package cn.branonex.drivingtest.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dratetia.support.clutils.utils.AndroidUtils;
import com.android.volley.extend.RequestParams;

import java.util.Locale;

public class AppWebUrlUtils {

	/**
	 * URL参数拼接符
	 */
	private static final String QUERY_SEPARATOR = "?";

	/**
	 * 参数间分隔符
	 */
	private static final String PARAM_SEPARATOR = "&";

	/**
	 * fragment符号
	 */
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

	public static String appendSystemParams(Context context, String url) {
		if (!TextUtils.isEmpty(url) && context != null) {
			Uri uri = Uri.parse(url);
			if (!TextUtils.isEmpty(uri.getHost()) && isInAppDomain(uri)) {
				// 对域名内的url添加系统参数
				String fragment = uri.getFragment();
				if (!TextUtils.isEmpty(fragment)) {
					url = url.replace(FRAGMENT_SEPARATOR + fragment, "");
				}
				StringBuilder buffer = new StringBuilder();
				buffer.append(url);
				// Any "?" left anywhere in the URL means a query already exists, so the parameters
				// are joined with "&".
				if (url.contains(QUERY_SEPARATOR)) {
					buffer.append(PARAM_SEPARATOR);
				} else {
					buffer.append(QUERY_SEPARATOR);
				}
				buffer.append(buildSystemParamString(context));
				if (!TextUtils.isEmpty(fragment)) {
					buffer.append(FRAGMENT_SEPARATOR).append(fragment);
				}
				url = buffer.toString();
			}
		}
		return url;
	}

	/**
	 * 判断一个链接是否属于应用的域名
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isInAppDomain(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		return isInAppDomain(Uri.parse(url));
	}
	

	public static boolean isInAppDomain(Uri uri) {
		String host = uri.getHost();

		// The host is lowercased before matching, so the domain check ignores case; an empty or
		// missing host is rejected.
		return !TextUtils.isEmpty(host)
				&& (matchesDomain(host.toLowerCase(), BRANONEX_DOMAIN)
						|| matchesDomain(host.toLowerCase(), DRATETIA_DOMAIN)
						|| matchesDomain(host.toLowerCase(), AUTO98_DOMAIN)
						);
	}

	private static boolean matchesDomain(String host, String domain) {
		// The suffix has to start at a dot, so "m.mainsite.example" matches and
		// "xmainsite.example" does not.
		return host.equals(domain) || host.endsWith("." + domain);
	}

	/**
	 * 不处理任何链接, 始终返回false
	 */
	public static boolean handleUrlWithFlag(Activity activity, String url,
			boolean flag) {
		return false;
	}

	public static boolean handleUrl(Activity activity, String url) {
		return handleUrlWithFlag(activity, url, false);
	}

	private static boolean isWebViewUrl(Uri uri) {
		if (uri == null || uri.getPath() == null) {
			return false;
		}
		String path = uri.getPath();

		// "web/view" may appear anywhere in the path, but "/web/byctime" must include its leading
		// slash.
		return path.contains("web/view") || path.contains("/web/byctime");
	}

	private static boolean isWebInformationUrl(Uri uri) {
		if (uri == null || uri.getPath() == null) {
			return false;
		}
		String path = uri.getPath();
		return path.contains("web/information");
	}

	/**
	 * The values are joined by RequestParams.getParamString. The model is lowercased with the
	 * default locale, and both the OS release and the model go through
	 * TextHelper.removeSpecialChars first.
	 */
	private static String buildSystemParamString(Context context) {
		RequestParams params = new RequestParams();
		params.put("appVersion", AndroidUtils.getAppVersionName(context));
		params.put("openUDID", DeviceIdentifier.getInstance(context)
				.getDeviceUuid().toString());
		params.put("appChannel", AndroidUtils.getUmengChannel(context));
		params.put("os", "android");
		params.put("app", "cn.branonex.drivingtest");
		params.put("systemVersion",
				TextHelper.removeSpecialChars(Build.VERSION.RELEASE));
		params.put("model",
				TextHelper.removeSpecialChars(Build.MODEL).toLowerCase(Locale.getDefault()));
		return params.getParamString();
	}

}
