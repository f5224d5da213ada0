/*
 * Decides whether a URL string is one the app handles itself. isAppUrl accepts web-view or
 * information paths, http/https/file and mailto/tel/sms prefixes, then falls back to isAppRoute's
 * scheme, host and path table, and finally to isNativeHost. The static mode field changes how
 * isNativeHost treats share and exam links. It is 0 until assigned, even though DEFAULT_MODE is 2.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class UrlRouter {
	private final static String USER_HOST = "user";
	private final static String TOPIC_HOST = "topic";
	public static final int DEFAULT_MODE = 2;
	/**
	 * Read only by isNativeHost: value 2 makes share links run a login check and passes 1 to the
	 * exam login check, and any other value passes 0.
	 */
	static int mode;

	public static boolean isAppUrl(String url, Context context) {
		Uri uri = Uri.parse(url);
		// Path matches win regardless of scheme, so they are checked before any prefix test.
		if (isWebViewPath(uri) || isInformationPath(uri)) {
			return true;
		}

		if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
			return true;
		}
		// Returns true if any of these tests passes. isNativeHost, with its possible login check,
		// runs only when every earlier test has failed.
		if (!url.startsWith("mailto:"))
			if (!url.startsWith("tel:"))
				if (!url.startsWith("sms:"))
					if (!isAppRoute(uri, context))
						if (!isNativeHost(uri, context))
							return false;
		return true;
	}

	public static boolean isWebViewPath(Uri uri) {
		if (uri != null && uri.getPath() != null) {

			String path = uri.getPath();
			// This is a substring match anywhere in the path, so "/a/web/viewer" also matches
			// because it contains "web/view".
			if (path.contains("web/view") || path.contains("/web/byctime")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isInformationPath(Uri uri) {
		if (uri != null && uri.getPath() != null) {
			String path = uri.getPath();
			if (path.contains("web/information")) {
				return true;
			}
		}
		return false;
	}

	private static boolean isNativeHost(Uri uri, Context context) {
		// Hosts here are compared case-sensitively, unlike the driving and kaojiazhao table in
		// isAppRoute.
		String host = uri.getHost();
		List<String> segments = uri.getPathSegments();
		if ("share".equals(host)) {
			// The login check runs in mode 2, but share links are accepted either way
			if (mode == 2) {
				LoginChecker.checkLogin(context, 1);
			}
			return true;
		}

		if ("exam".equals(host)) {
			// The login check's result decides acceptance for exam links.
			return LoginChecker.checkLogin(context, mode == 2 ? 1 : 0);
		}

		if ("login".equals(host)) {
			return true;
		}

		if ("apply".equals(host)) {
			// For apply: no segments, or a first segment of "main" or "back", is accepted, and any
			// other first segment is rejected. For example, "apply/back" returns the true computed
			// here, while "apply/foo" returns false.
			boolean isAppUrl = (segments == null) || (segments.size() == 0) || ("back".equalsIgnoreCase(segments.get(0)));

			if ((segments != null) && (segments.size() != 0) && (!"main".equalsIgnoreCase(segments.get(0)))) {
				return isAppUrl;
			}
			return true;

		}

		// Unknown hosts are rejected.
		return false;
	}

	/**
	 * Scheme matching is case-insensitive. Under "dratetia" the host compare is case-sensitive, but
	 * under the other schemes it is not.
	 */
	protected static boolean isAppRoute(Uri uri, Context context) {
		if (uri == null) {
			return false;
		}

		String schema = uri.getScheme();
		String host = uri.getHost();
		List<String> paths = uri.getPathSegments();
		String path1st = paths.size() > 0 ? paths.get(0) : "";
		String pathEnd = paths.size() > 1 ? paths.get(paths.size() - 1) : "";
		if ("dratetia".equalsIgnoreCase(schema)) {
			if ("topic".equals(host)) {
				if (!TextUtils.isEmpty(pathEnd)) {
					return true;
				}
			} else if ("user".equals(host)) {
				if ("center".equals(path1st)) {
					return true;
				}
				if ("detail".equals(path1st)) {
					return true;
				}
				if ("point".equals(path1st)) {
					return true;
				}
			} else if ("info".equals(host)) {
				if ("topic".equals(path1st)) {
					return true;
				}
			} else {
				// An unknown dratetia host is accepted only when the cn.branonex.dratetia package is
				// not installed.
				return !PackageUtils.isAvilible(context, "cn.branonex.dratetia");
			}
		} else if (("driving".equalsIgnoreCase(schema))
				|| ("kaojiazhao".equalsIgnoreCase(schema))) {
			// Both schemes share this one host table, and their hosts and paths match
			// case-insensitively.
			if ("testing".equalsIgnoreCase(host)) {
				if ("main".equalsIgnoreCase(path1st)) {
					return true;
				}
			} else {
				if ("practice".equalsIgnoreCase(host)) {
					if (("myWrong".equalsIgnoreCase(path1st))
							|| ("myFav".equalsIgnoreCase(path1st))
							|| ("random".equalsIgnoreCase(path1st))
							|| ("subjects".equalsIgnoreCase(path1st))
							|| ("argue".equalsIgnoreCase(path1st))
							|| ("wrongRank".equalsIgnoreCase(path1st))) {
						return true;
					}

				} else if ("mockExam".equalsIgnoreCase(host)) {
					if ("score".equalsIgnoreCase(path1st)) {
						return true;
					}
					if ("rank".equalsIgnoreCase(path1st)) {
						return true;
					}
				} else if ("baojia".equalsIgnoreCase(host)) {
					if ("main".equalsIgnoreCase(path1st)) {
						return true;
					}
					if ("collection".equalsIgnoreCase(path1st)) {
						return true;
					}
				} else if ("explore".equalsIgnoreCase(host)) {
					if ("main".equalsIgnoreCase(path1st)) {
						return true;
					}
				} else if ("user".equalsIgnoreCase(host)) {
					// A first segment of "msgCenter" under user is not accepted; only "main" is.
					if ("msgCenter".equalsIgnoreCase(path1st))
					{
					}
					else if ("main".equalsIgnoreCase(path1st)) {
						return true;
					}
				} else if ("apply".equalsIgnoreCase(host)) {
					if ("main".equalsIgnoreCase(path1st)) {
						return true;
					}

					if ("order".equalsIgnoreCase(path1st)) {
						return true;
					}

					if ("upgrade".equalsIgnoreCase(path1st)) {
						return true;
					}
					if ("class".equalsIgnoreCase(path1st)) {
						return true;
					}
					if ("school".equalsIgnoreCase(path1st)) {
						return true;
					}
					if ("viewupgradeclass".equalsIgnoreCase(path1st)) {
						return true;
					}
					if ("bindCoach".equalsIgnoreCase(path1st)) {
						return true;
					}
					if ("coachDetail".equalsIgnoreCase(path1st)) {
						return true;
					}
					if ("customer".equalsIgnoreCase(path1st)) {
						return true;
					}
					// Needs at least two segments whose last is "myappointment" or "myexam". For
					// example, "apply/supercoach/x/myexam" is accepted but "apply/supercoach" is
					// not.
					if ("supercoach".equalsIgnoreCase(path1st)) {
						if ((!TextUtils.isEmpty(pathEnd))
								&& ("myappointment".equalsIgnoreCase(pathEnd))) {
							return true;
						}
						if ((!TextUtils.isEmpty(pathEnd))
								&& ("myexam".equalsIgnoreCase(pathEnd))) {
							return true;
						}
					}
				} else {
					// These hosts are accepted with any path.
					if ("appointment".equalsIgnoreCase(host)) {
						return true;
					}
					if ("vip".equalsIgnoreCase(host)) {
						return true;
					}
					if ("vipCourse".equalsIgnoreCase(host)) {
						return true;
					}
					if ("commentApp".equalsIgnoreCase(host)) {
						return true;
					}
					if ("JumpToBizProfile".equalsIgnoreCase(host)) {
						return true;
					}
					if ("webview".equalsIgnoreCase(host)) {
						if ("close".equalsIgnoreCase(path1st)) {
							return true;
						}
					} else if ("course".equalsIgnoreCase(host)) {
						if (("yuyuekaoshi".equalsIgnoreCase(path1st))
								|| ("zixuezhikao".equalsIgnoreCase(path1st))) {
							return true;
						}
					} else if (("recommend".equalsIgnoreCase(host))
							&& ("succeed".equalsIgnoreCase(path1st))
							&& (!TextUtils.isEmpty(pathEnd))
							&& ("notification".equalsIgnoreCase(pathEnd))) {
						// This needs "succeed" as the first segment and "notification" as the
						// last, as in "recommend/succeed/notification".
						return true;
					}


					else if ("plate".equalsIgnoreCase(host)) {
						if ("open".equalsIgnoreCase(path1st)) {
							return true;
						}
					} else if ("ask".equalsIgnoreCase(host)) {
						if ("home".equalsIgnoreCase(path1st)) {
							return true;
						}
						if ("topic".equalsIgnoreCase(path1st)) {
							return true;
						}
					}


				}
			}
		} else if (("supercoach".equalsIgnoreCase(schema))
				&& ("appointment".equalsIgnoreCase(host))
				&& ("test".equalsIgnoreCase(path1st))) {
			// The supercoach scheme accepts only the appointment host with a first segment of
			// "test".
			return true;
		}

		// Any scheme or host that is not listed, such as a null scheme, ends here as not an app
		// route.
		return false;
	}
}
